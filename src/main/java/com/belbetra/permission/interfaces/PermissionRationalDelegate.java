/*
 * Callback taking one PermissionRequest and an int, handed to onPermissionRationalShouldShow.
 */
package com.belbetra.permission.interfaces;

import com.belbetra.permission.PermissionRequest;

public interface PermissionRationalDelegate {
    void requestPermission(PermissionRequest permission, int request);
}
