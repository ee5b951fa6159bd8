package com.cydenex.utility;

/**
 * The rights of the user signed in to a camera with user management, as CameraInfo keeps them
 * in currentAuthority: an administrator, a user who may change settings and devices, or a viewer
 * who may only watch. Any other value (-1: not known) grants nothing.
 */
public class AuthorityUtils {
    private static final int AUTHORITY_ADMIN = 0;
    private static final int AUTHORITY_USER = 1;

    /**
     * Administrators and users may change things; viewers and unknown authorities may not.
     */
    public static boolean isUserCanModify(int authority) {
        return authority == AUTHORITY_ADMIN || authority == AUTHORITY_USER;
    }

    public static boolean hasAdminAuthority(int authority) {
        return authority == AUTHORITY_ADMIN;
    }
}
