/*
 * Lazily created singleton that passes SDK results to the X5WebView set by setGameOBJ. Every
 * method dereferences that view, so setGameOBJ must run first. Statuses become strings such as
 * "1", login data becomes a JSON object with status, userId and token, and logout reloads the
 * page.
 */
package com.tcc.android_h5.sdk;

import com.google.gson.JsonObject;
import com.tcc.android_h5.x5WebView.X5WebView;

public class SdkBackGame {
    private X5WebView webView;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SdkBackGame backGameImp;

    private SdkBackGame() {

    }

    public static SdkBackGame getInstance() {
        if (backGameImp == null) {
            synchronized (SdkBackGame.class) {
                if (backGameImp == null) {
                    backGameImp = new SdkBackGame();
                }
            }
        }
        return backGameImp;
    }


    public void setGameOBJ(X5WebView webView) {
        this.webView = webView;
    }

    public void backGameInit(int type){
        String strData = String.valueOf(type);
        webView.backGameInit(strData);
    }

    public void backGameLogin(int type,String userId,String token,String time){
        JsonObject obj = new JsonObject();
        obj.addProperty("status",String.valueOf(type));
        obj.addProperty("userId",userId);
        obj.addProperty("token",token);
        webView.backGameLogin(obj.toString());
    }

    public void backGameLogout(){
        webView.reload();
    }

    public void backGamePay(int type){
        String strData = String.valueOf(type);
        webView.backGamePay(strData);

    }

    public void backGameReport(int type){
        String strData = String.valueOf(type);
        webView.backGameReport(strData);
    }
}
