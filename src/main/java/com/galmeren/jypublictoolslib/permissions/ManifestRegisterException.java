/*
 * Unchecked exception naming the permission missing from the manifest, or giving a general message
 * when it is null.
 */
package com.galmeren.jypublictoolslib.permissions;

/**
 * 当权限没有在清单文件中注册会抛出此异常
 */
final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file" : permission + ": Permissions are not registered in the manifest file");
    }
}
