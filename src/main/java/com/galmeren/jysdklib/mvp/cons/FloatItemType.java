/*
 * Groups the string keys for floating-item entries; SOURCE retention means only the constants
 * themselves reach compiled code.
 */
package com.galmeren.jysdklib.mvp.cons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FloatItemType {
    String CS = "customer_service";
    String USER_CENTER = "user_center";
    String VIP = "super_vip";
    String OA = "official_accounts";
}
