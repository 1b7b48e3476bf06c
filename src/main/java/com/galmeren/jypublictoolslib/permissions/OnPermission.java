/*
 * Callback pair receiving granted permissions with a flag all, or denied ones with a flag quick.
 */
package com.galmeren.jypublictoolslib.permissions;

import java.util.List;

public interface OnPermission {

    //有权限
    void hasPermission(List<String> granted, boolean all);
    //无权限
    void noPermission(List<String> denied, boolean quick);
}
