/*
 * Groups related permissions into arrays, so one JyPermissions.permission call can ask for them
 * together; STORAGE asks for read and write at once.
 */
package com.galmeren.jypublictoolslib.permissions;

import android.Manifest;

/**
 * 危险权限组
 */
public final class Permission {

    public static final class Group {
        public static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
