/*
 * Callback with a single no-argument method, handed to onPermissionDenied with the denied list.
 */
package com.belbetra.permission.interfaces;

public interface PermissionDeniedDelegate {
     void openSetting();
}
