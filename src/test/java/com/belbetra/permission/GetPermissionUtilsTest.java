/*
 * Checks under Robolectric that GetPermissionUtils.hasPermissions answers for the whole list: true
 * once both permissions are granted, and false once one of them is denied.
 */
package com.belbetra.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GetPermissionUtilsTest {

    @Test
    public void trueWhenAllAreGrantedFalseWhenOneIsDenied() {
        Application context = RuntimeEnvironment.getApplication();
        ArrayList<PermissionRequest> requests = new ArrayList<PermissionRequest>(Arrays.asList(
                new PermissionRequest(Manifest.permission.CAMERA),
                new PermissionRequest(Manifest.permission.RECORD_AUDIO)));
        // Robolectric's application shadow holds the grant state, so the same context answers
        // differently before and after the deny below.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertTrue(GetPermissionUtils.hasPermissions(context, requests));
        // Only the second request changes and the first stays granted, which shows that one denial
        // is enough for false.
        shadowOf(context).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(GetPermissionUtils.hasPermissions(context, requests));
    }
}
