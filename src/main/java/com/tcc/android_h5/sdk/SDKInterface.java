/*
 * Defines the calls a host Activity makes into the SDK layer. These are init, login, logout, pay,
 * three role reports and exit. There is also one method for each forwarded Activity callback, from
 * onCreate through onDestroy, and every method takes that Activity as its first argument.
 */
package com.tcc.android_h5.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface SDKInterface {

    void onInit(Activity activity);

    void onLogin(Activity activity);

    void onLogout(Activity activity);
    void onPay(Activity activity, PayParam payParam);
    void onEnterGame(Activity activity, RoleParam roleParam);

    void onCreateRole(Activity activity, RoleParam roleParam);

    void onRoleUp(Activity activity, RoleParam roleParam);
    void onExit(Activity activity);
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
