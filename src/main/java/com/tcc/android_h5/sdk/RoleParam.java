package com.tcc.android_h5.sdk;

import com.galmeren.general.model.JYRoleParam;

/**
 * 页面传来的角色参数
 */
public class RoleParam extends JYRoleParam {
}
