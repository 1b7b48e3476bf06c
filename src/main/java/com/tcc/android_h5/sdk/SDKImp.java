/*
 * Bridges the H5 game page and the JYG SDK. Each SDKInterface call is forwarded to the JYGLogicImp
 * singleton, and results go back to the page through SdkBackGame. SDK code 0 (success) is sent to
 * the page as 1 and code 1 as 0, and other codes are ignored. Pay and role calls copy the caller's
 * fields into the SDK's own parameter types, while lifecycle methods pass through unchanged.
 * SdkBackGame must already have its WebView set before any result arrives.
 */
package com.tcc.android_h5.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;

public class SDKImp implements SDKInterface{
    @Override
    public void onInit(final Activity activity) {
        // The activity parameter is final so the anonymous callbacks in these methods can capture
        // it.
        JYGLogicImp.getInstance().init(activity, new JYGCallback<String>() {
            @Override
            public void callback(int code, String info) {
                switch (code) {
                    case 0://成功
                        SdkBackGame.getInstance().backGameInit(1);
                        break;
                    case 1://返回
                        SdkBackGame.getInstance().backGameInit(0);
                        break;
                    default:
                        break;
                }
            }

        });
        // Registered right after init, so any logout the SDK reports, whatever its type, reloads
        // the page through backGameLogout.
        JYGLogicImp.getInstance().setLogoutCallback(new JYGCallback() {
            @Override
            public void callback(int type, Object param) {
                SdkBackGame.getInstance().backGameLogout();
            }

        });

    }

    @Override
    public void onLogin(final Activity activity) {
        JYGLogicImp.getInstance().login(activity, new JYGCallback<Bundle>() {
            @Override
            public void callback(int code, Bundle bundle) {
                switch (code) {
                    case 0://成功
                        // On success the bundle supplies the token and uid. The time is in whole
                        // seconds, because integer division drops the milliseconds, e.g. 12,345 ms
                        // gives "12".
                        String oauth_token = bundle.getString("oauth_token");
                        String uid = bundle.getString("uid");
                        String time = String.valueOf(System.currentTimeMillis() / 1000);
                        SdkBackGame.getInstance().backGameLogin(1,uid,oauth_token,time);
                        break;
                    case 1://返回
                        // On SDK code 1 the SDK's message is shown as a toast and the page gets
                        // status 0 with empty strings.
                        String returnMessage = bundle.getString("message");
                        Toast.makeText(activity, returnMessage, Toast.LENGTH_LONG).show();
                        SdkBackGame.getInstance().backGameLogin(0,"","","");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onLogout(final Activity activity) {
        JYGLogicImp.getInstance().logout(activity, new JYGCallback<String>() {
            @Override
            public void callback(int code, String info) {
                switch (code) {
                    case 0://成功
                        SdkBackGame.getInstance().backGameLogout();
                        break;
                    case 1:
                        // A failed logout only shows the SDK's info text, and the page is not
                        // told.
                        Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();

                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    public void onPay(final Activity activity, PayParam payParam) {
        // Field-by-field copy into the SDK's pay type, so a field added to PayParam reaches the
        // SDK only if it is also copied here.
        JYPayParam jyPayParam = new JYPayParam();
        jyPayParam.setCp_order_sn(payParam.getCp_order_sn());
        jyPayParam.setProduct_id(payParam.getProduct_id());
        jyPayParam.setProduct_name(payParam.getProduct_name());
        jyPayParam.setProduct_desc(payParam.getProduct_desc());
        jyPayParam.setProduct_price(payParam.getProduct_price());
        jyPayParam.setRole_server_id(payParam.getRole_server_id());
        jyPayParam.setRole_server_name(payParam.getRole_server_name());
        jyPayParam.setRole_id(payParam.getRole_id());
        jyPayParam.setRole_name(payParam.getRole_name());
        jyPayParam.setExtension(payParam.getExtension());
        jyPayParam.setRole_level(payParam.getRole_level());
        JYGLogicImp.getInstance().pay(activity, jyPayParam, new JYGCallback() {
            @Override
            public void callback(int code, Object param) {
                switch (code) {
                    case 0://成功
                        SdkBackGame.getInstance().backGamePay(1);
                        break;
                    case 1://返回
                        SdkBackGame.getInstance().backGamePay(0);
                        // The page is told first, then the fixed payment-failure toast appears.
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }

        });

    }

    @Override
    public void onEnterGame(Activity activity, RoleParam roleParam) {
        //进入游戏
        JYRoleParam jyRoleParam = new JYRoleParam();
        jyRoleParam.setRole_id(roleParam.getRole_id());
        jyRoleParam.setRole_name(roleParam.getRole_name());
        jyRoleParam.setRole_level(roleParam.getRole_level());
        jyRoleParam.setRole_server_id(roleParam.getRole_server_id());
        jyRoleParam.setRole_server_name(roleParam.getRole_server_name());
        JYGLogicImp.getInstance().enterGame(activity, jyRoleParam);
        // Reports 1 to the page right after handing the role to the SDK, without waiting on an SDK
        // result, because enterGame takes no callback.
        SdkBackGame.getInstance().backGameReport(1);
    }

    @Override
    public void onCreateRole(Activity activity, RoleParam roleParam) {
        JYRoleParam jyRoleParam = new JYRoleParam();
        jyRoleParam.setRole_id(roleParam.getRole_id());
        jyRoleParam.setRole_name(roleParam.getRole_name());
        jyRoleParam.setRole_level(roleParam.getRole_level());
        jyRoleParam.setRole_server_id(roleParam.getRole_server_id());
        jyRoleParam.setRole_server_name(roleParam.getRole_server_name());
        JYGLogicImp.getInstance().createRole(activity, jyRoleParam);
        // As with entering the game, the report to the page does not depend on any outcome of
        // createRole.
        SdkBackGame.getInstance().backGameReport(1);
    }

    @Override
    public void onRoleUp(Activity activity, RoleParam roleParam) {
        //角色升级
        JYRoleParam jyRoleParam = new JYRoleParam();
        jyRoleParam.setRole_id(roleParam.getRole_id());
        jyRoleParam.setRole_name(roleParam.getRole_name());
        jyRoleParam.setRole_level(roleParam.getRole_level());
        jyRoleParam.setRole_server_id(roleParam.getRole_server_id());
        jyRoleParam.setRole_server_name(roleParam.getRole_server_name());
        JYGLogicImp.getInstance().roleUpLevel(activity, jyRoleParam);
        // The level-up report is likewise sent right after the SDK call, whatever that call did.
        SdkBackGame.getInstance().backGameReport(1);
    }

    @Override
    public void onExit(final Activity activity) {
        JYGLogicImp.getInstance().exitGame(activity, new JYGCallback() {
            @Override
            public void callback(int type, Object param) {
                // Only type 0 ends the app: the activity is finished, then the process is killed,
                // with System.exit following as a further stop.
                if (type == 0) {
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
    }

    /**
     * activity生命周期
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Passes the Activity lifecycle event straight to the SDK with the same arguments.
        JYGLogicImp.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        JYGLogicImp.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onStart(Activity activity) {
        JYGLogicImp.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        JYGLogicImp.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code, result code and data are passed to the SDK unchanged.
        JYGLogicImp.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onResume(Activity activity) {
        JYGLogicImp.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        JYGLogicImp.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        JYGLogicImp.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        JYGLogicImp.getInstance().onDestroy(activity);
    }
}
