/*
 * Singleton receiver for the online timer's broadcast, registered against one context at a time.
 * registerReceiver first drops any earlier registration, then stores the new context, which
 * onReceive also uses to build the dialog and to log out. Broadcasts whose is_timeout extra is not
 * 1 are ignored.
 */
package com.galmeren.jysdklib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.galmeren.addiction.manager.OnLineTimerManager;
import com.galmeren.addiction.ui.dialog.ObsessionTipsDialog;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jysdklib.callback.CallbackManager;

/**
 * 防沉迷: receives the online timer's heartbeat results. When the server says the player's time is
 * up, the tips dialog shows its message and its only button logs the player out.
 */
public class AntiAddictionBroadcast extends BroadcastReceiver {
    private static final AntiAddictionBroadcast INSTANCE = new AntiAddictionBroadcast();
    /**
     * Context of the current registration, or null. Only this context can be unregistered.
     */
    private Context registered;

    public static AntiAddictionBroadcast getInstance() {
        return INSTANCE;
    }

    public void registerReceiver(Context context) {
        unregisterReceiver(registered);
        IntentFilter filter = new IntentFilter(OnLineTimerManager.JY_TIMERMANAGER_ACTION);
        // From API 33 a receiver for non-system broadcasts must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED delivers only this app's broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = context;
    }

    public void unregisterReceiver(Context context) {
        // A null or different context is ignored, so a second call does nothing. The field is
        // cleared before unregistering, so it stays cleared even when the system throws because
        // the receiver was not registered.
        if (context != null && context == registered) {
            registered = null;
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getIntExtra("is_timeout", 0) != 1) {
            return;
        }
        ObsessionTipsDialog dialog = new ObsessionTipsDialog.Builder(registered)
                .setTitle("防沉迷提示")
                .setBody(intent.getStringExtra("msg"))
                .setNegativeButton("", null)
                .setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        JYGLogicImp.getInstance().logout(registered, CallbackManager.logoutCallBack);
                    }
                }).create();
        // Not cancelable, so back and outside touches cannot dismiss it; the logout button is the
        // only way to close it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
