/*
 * Runs the H5 game in a web view that is the Activity's whole content view. Each lifecycle method
 * it overrides, along with new intents and activity results, is passed on to one SDKImp. Nothing
 * is loaded until the project config answers. A loading dialog covers that wait, and only a
 * successful answer with the expected fields loads the game and shows the tip.
 */
package com.tcc.android_h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.config.LoadConfig;
import com.tcc.android_h5.api.H5ConfigPresenterImp;
import com.tcc.android_h5.dialog.ProgressDialog;
import com.tcc.android_h5.dialog.TipDialog;
import com.tcc.android_h5.sdk.SDKImp;
import com.tcc.android_h5.sdk.SdkBackGame;
import com.tcc.android_h5.x5WebView.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 游戏壳: the page runs in an X5WebView joined to the SDK (SDKImp, SdkBackGame). The config for
 * this project (H5ConfigPresenterImp) gives the game page (data.game_url), which is loaded, and the
 * privacy page (data.h5_url), shown with TipDialog. Lifecycle and results go to the SDK, back to
 * its exit dialog.
 */
public class H5GameActivity extends Activity {
    private final SDKImp sdkImp = new SDKImp();
    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new X5WebView(this);
        setContentView(webView);
        // The SDK object and the game object are wired up before sdkImp.onCreate runs, so both are
        // in place by the time the SDK is created.
        webView.setSdkImp(sdkImp);
        SdkBackGame.getInstance().setGameOBJ(webView);
        sdkImp.onCreate(this, savedInstanceState);
        // The loading dialog is dismissed as soon as the config callback runs, whatever the code,
        // so a failure does not leave it on screen.
        final ProgressDialog loading = ProgressDialog.show(this, "");
        new H5ConfigPresenterImp().config(this, LoadConfig.JY_PROJECT_ID, new JYGCallback<String>() {
            @Override
            public void callback(int code, String body) {
                loading.dismiss();
                // Any non-zero code leaves the web view empty: no game page is loaded and no tip
                // is shown.
                if (code != 0) {
                    return;
                }
                try {
                    // getString throws JSONException on a missing key. Without data or game_url
                    // nothing loads. Without only h5_url the game loads but the tip is skipped,
                    // because the exception comes after loadUrl.
                    JSONObject data = new JSONObject(body).getJSONObject("data");
                    webView.loadUrl(data.getString("game_url"));
                    new TipDialog(H5GameActivity.this).SetUrl(data.getString("h5_url")).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkImp.onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkImp.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkImp.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkImp.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkImp.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkImp.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkImp.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkImp.onActivityResult(this, requestCode, resultCode, data);
        // The SDK sees each result first, then the web view.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish the Activity by itself;
        // whether the game closes is left to the SDK's exit flow.
        sdkImp.onExit(this);
    }
}
