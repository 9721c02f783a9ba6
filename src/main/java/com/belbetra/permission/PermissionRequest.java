package com.belbetra.permission;

/**
 * One runtime permission to check or ask for, by its name, such as
 * android.Manifest.permission.CAMERA.
 */
public class PermissionRequest {
    private final String permission;

    public PermissionRequest(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
