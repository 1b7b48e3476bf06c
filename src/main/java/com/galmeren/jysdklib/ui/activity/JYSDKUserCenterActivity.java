/*
 * Shows a web page for the user center inside this screen, taking its address from the configured
 * float menu list. startActivity scans that JSON for an item whose type equals FloatItemType.VIP
 * and passes its url as the "h5_url" extra. initData then hands that url and this view to
 * UserCenterPresenterImp, which reaches the WebView through getWebView. Closing the screen through
 * wrap_container, or destroying it after a presenter was created, attaches the floating view again
 * to the game context when JYSDKConfig.IS_LOGIN is set.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.UserCenterPresenterImp;
import com.galmeren.jysdklib.mvp.cons.FloatItemType;
import com.galmeren.jysdklib.mvp.user.UserAccountManager;
import com.galmeren.jysdklib.mvp.view.UserCenterView;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYSDKUserCenterActivity extends SdkBaseActivity implements UserCenterView {

    WebView jy_user_center_webview;
    LinearLayout wrap_container;
    UserCenterPresenterImp userCenterPresenterImp;

    public static void startActivity(Activity activity) {
        String url;
        // With an empty or null list nothing is parsed and no screen opens.
        if (!TextUtils.isEmpty(JYSDKConfig.FLOAT_MENUITEM_LIST)) {
            try {
                JSONArray jsonArray = new JSONArray(JYSDKConfig.FLOAT_MENUITEM_LIST);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String type = object.getString("type");
                    // Every item's url is read before its type is checked. A missing "type" or
                    // "url" key throws JSONException, which ends the scan without opening
                    // anything. For [{"type":"a","url":"u1"},{"type":VIP,"url":"u2"}], only the
                    // second item matches, so u2 is sent.
                    url = object.getString("url");
                    if(type.equals(FloatItemType.VIP)){
                        Intent intent=new Intent(activity,JYSDKUserCenterActivity.class);
                        intent.putExtra("h5_url",url);
                        activity.startActivity(intent);
                        // Only the first matching item opens a screen. If no item matches, the
                        // method returns without doing anything.
                        break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void showAppInfo(String code, final String message) {
        showToast(message);
    }

    @Override
    public int getLayoutId() {
        return  ResourcesUtil.getLayoutId(this,"jy_user_center_activity");
    }

    @Override
    public void initViews() {
        wrap_container=$(ResourcesUtil.getIdId(this,"wrap_container"));
        jy_user_center_webview=$(ResourcesUtil.getIdId(this,"jy_user_center_webview"));
    }

    @Override
    public void initListener() {
        setOnClick(wrap_container);

    }

    @Override
    public void initData() {
        // Without logged-in user data, the method returns before a presenter is created, so
        // userCenterPresenterImp stays null. onDestroy checks for that.
        if (UserAccountManager.getUserData() == null){
            ToastUtil.showLongHideSoftInput(this,"您还没登录不可用哦");
            return;
        }
        userCenterPresenterImp=new UserCenterPresenterImp();
        userCenterPresenterImp.attachView(this);
        // The url may be null if the screen was started without the "h5_url" extra.
        userCenterPresenterImp.userCenter("0",this,getIntent().getStringExtra("h5_url"));
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == ResourcesUtil.getIdId(this,"wrap_container")) {
            finish();
            // The cast assumes the context held by GameSdkLogic is an Activity. The floating view
            // is attached only while JYSDKConfig.IS_LOGIN is true.
            if (JYSDKConfig.IS_LOGIN)
            FloatingView.get().attach((Activity) GameSdkLogic.getInstance().getContext());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in initData. In that case no detach happens and
        // the floating view is not attached here.
        if (userCenterPresenterImp!=null) {
            userCenterPresenterImp.detachView();
            if (JYSDKConfig.IS_LOGIN)
            FloatingView.get().attach((Activity) GameSdkLogic.getInstance().getContext());
        }

    }
    @Override
    public WebView getWebView(){
        return jy_user_center_webview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        userCenterPresenterImp.onActivityResult(requestCode,resultCode,data);
    }
    //未登录时返回前先打开PasswordBackActivity
    @Override
    public void onBackPressed() {
        if (!JYSDKConfig.IS_LOGIN)
        startActivity(new Intent(this, PasswordBackActivity.class));
        // The default back handling still runs in both cases, so this screen always closes.
        super.onBackPressed();
    }

}
