/*
 * Holds the string values that name an SMS purpose; with SOURCE retention, only these constants
 * survive compilation.
 */
package com.galmeren.jysdklib.mvp.cons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 短信类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SmsType {
    String BIND = "bind";
    String LOGIN = "login";
    String REG = "reg";
    String EDITPWD = "edit_pwd";
    String GENERAL = "general";
}
