/*
 * Three callbacks, each receiving an ArrayList of PermissionRequest for the granted, denied or
 * rationale case; the last two also carry a delegate the receiver can call to act further.
 */
package com.belbetra.permission.interfaces;

import com.belbetra.permission.PermissionRequest;

import java.util.ArrayList;

public interface PermissionResultCallback {
    public void onPermissionGranted(ArrayList<PermissionRequest> grantedAllPermission);
    public void onPermissionDenied(ArrayList<PermissionRequest> denied, PermissionDeniedDelegate deniedDelegate);
    public void onPermissionRationalShouldShow(ArrayList<PermissionRequest> rationaledPermission, PermissionRationalDelegate rationalDelegate);
}
