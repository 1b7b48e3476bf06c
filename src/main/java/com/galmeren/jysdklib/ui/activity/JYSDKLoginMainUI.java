/*
 * Login entry screen with three image buttons. The quick button starts a guest login through
 * LoginPresenterImp, while the phone and account buttons both open SdkLoginActivity and close this
 * screen. The presenter is attached in initData and detached in onDestroy. loginSuccess finishes
 * the screen, loginFailed shows a fixed toast, and showAppInfo toasts its appinfo text.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;

public class JYSDKLoginMainUI extends SdkBaseActivity implements MVPLoginView {
    /**
     * These ids stay 0 until initViews resolves them by resource name.
     */
    int quick_login_id = 0;
    int phone_login_id = 0;
    int account_login_id = 0;
    private ImageView quick_login;
    private ImageView phone_login;
    private ImageView account_login;
    private LoginPresenterImp loginPresenterImp;

    /**
     * Static launcher callable from any Activity; it adds no extras.
     */
    public static void startActivity(Activity owner) {
        owner.startActivity(new Intent(owner, JYSDKLoginMainUI.class));
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_login_main_ui");
    }

    @Override
    public void initViews() {
        quick_login_id = ResourcesUtil.getIdId(this, "quick_login");
        phone_login_id = ResourcesUtil.getIdId(this, "phone_login");
        account_login_id = ResourcesUtil.getIdId(this, "account_login");
        quick_login = $(quick_login_id);
        phone_login = $(phone_login_id);
        account_login = $(account_login_id);
    }

    @Override
    public void initListener() {
        setOnClick(quick_login);
        setOnClick(phone_login);
        setOnClick(account_login);
    }

    @Override
    public void initData() {
        loginPresenterImp = new LoginPresenterImp();
        loginPresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == quick_login_id) {//游客登录
            guestLoginMethod();
        } else if (id == phone_login_id) {//跳转到登录页面
            // The phone and account buttons lead to the same screen.
            SdkLoginActivity.startActivity(this);
            finish();
        } else if (id == account_login_id) {//跳转到登录页面
            SdkLoginActivity.startActivity(this);
            finish();
        }
    }

    /**
     * Passes the context held by the GameSdkLogic singleton rather than this activity.
     */
    private void guestLoginMethod() {
        //游客登录
        loginPresenterImp.guestLogin(GameSdkLogic.getInstance().getContext());
    }

    @Override
    public void showAppInfo(String title, String appinfo) {
        showToast(appinfo);
    }

    @Override
    public void loginSuccess(String code, String msg) {
        //登录完成，关闭acdtivity
        finish();
    }

    @Override
    public void loginFailed(String code, String msg) {
        // code and msg are not shown; the user sees only the fixed text.
        ToastUtil.showLongHideSoftInput(this, "登录失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        loginPresenterImp.detachView();
    }
}
