/*
 * String keys grouped in the nested Bundle class; some values are lower-case words, while
 * DENIED_PERMISSIONS, GRANTED_PERMISSIONS and RATIONAL_PERMISSIONS equal their own names, so
 * changing a value changes the key used to store or read under it.
 */
package com.belbetra.permission;

public class PermissionConstant {
    public static class Bundle{
        public static final String REQUEST_CODE = "request_code";
        public static final String PERMISSIONS = "permissions";
        public static final String RESULT_RECEIVER = "result_receiver";
        public static final String PERMISSION = "permission";
        public static final String DENIED_PERMISSIONS = "DENIED_PERMISSIONS";
        public static final String GRANTED_PERMISSIONS = "GRANTED_PERMISSIONS";
        public static final String PERMISSIONS_RESULT = "permission_result";
        public static final String RATIONAL_PERMISSIONS = "RATIONAL_PERMISSIONS";
    }
}
