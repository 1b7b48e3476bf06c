/*
 * Callback handing over the authorized permission list with an isAll flag.
 */
package com.galmeren.jypublictoolslib.permissions;

import java.util.List;

public interface PermissionCallBack {
    void AuthorizationSuccess(List<String> permissions, boolean isAll);
}
