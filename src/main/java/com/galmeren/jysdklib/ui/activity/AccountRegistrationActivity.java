/*
 * Registration choice screen. The fast button runs a one-step register-and-login through
 * QuickLoginPresenterImp, but only while the user agreement box is ticked, and closes this screen
 * when that succeeds. The phone button replaces this screen with JYSdkEditPasswordActivity. The
 * agreement link opens JYSdkUserAgreementActivity on top, and the back view returns to
 * SdkLoginActivity. The presenter is built and attached in initData and detached in onDestroy.
 */
package com.galmeren.jysdklib.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.QuickLoginPresenterImp;
import com.galmeren.jysdklib.mvp.view.QickLoginView;

public class AccountRegistrationActivity extends SdkBaseActivity implements QickLoginView {
    /**
     * Each view is paired with an int id that is looked up by resource name at runtime.
     * processClick compares v.getId() against these ids with an if-else chain, because Java switch
     * labels must be compile-time constants.
     */
    private int btn_fast_login_register_id;
    private TextView btn_fast_login_register;
    private int register_user_agreement_id;
    private TextView register_user_agreement;
    private int btn_mobile_phone_register_id;
    private TextView btn_mobile_phone_register;

    private int register_user_agreement_check_box_id;
    private CheckBox register_user_agreement_check_box;
    private int goback_id;
    private ImageView goback;
    private QuickLoginPresenterImp quickLoginPresenterImp;

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_account_registration");
    }

    @Override
    public void initViews() {
        // Ids must be resolved before the $ lookups below, which take them as arguments.
        btn_fast_login_register_id = ResourcesUtil.getIdId(this, "btn_fast_login_register");
        btn_mobile_phone_register_id = ResourcesUtil.getIdId(this, "btn_mobile_phone_register");
        register_user_agreement_check_box_id = ResourcesUtil.getIdId(this, "register_user_agreement_check_box");
        register_user_agreement_id = ResourcesUtil.getIdId(this, "register_user_agreement");
        goback_id = ResourcesUtil.getIdId(this, "goback");

        btn_fast_login_register = $(btn_fast_login_register_id);
        btn_mobile_phone_register = $(btn_mobile_phone_register_id);
        register_user_agreement_check_box = $(register_user_agreement_check_box_id);
        register_user_agreement = $(register_user_agreement_id);
        goback = $(goback_id);
    }

    @Override
    public void initListener() {
        setOnClick(btn_fast_login_register);
        setOnClick(btn_mobile_phone_register);
        // The checkbox toggles itself. Its click matches no branch in processClick, and the fast
        // button reads only its checked state.
        setOnClick(register_user_agreement_check_box);
        setOnClick(register_user_agreement);
        setOnClick(goback);
    }


    @Override
    public void initData() {
        quickLoginPresenterImp = new QuickLoginPresenterImp(this);
        quickLoginPresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {

        int i = v.getId();
        if (i == btn_fast_login_register_id) {
            // Unticked box: no request is made, only a reminder toast.
            if (register_user_agreement_check_box.isChecked()){
                quickLoginPresenterImp.quickLogin();
            }else {
                showToast("请先同意用户协议");
            }
        } else if (i == btn_mobile_phone_register_id) {
            startActivity(new Intent(this, JYSdkEditPasswordActivity.class));
            finish();
        } else if (i == register_user_agreement_id) {
            // No finish here, so closing the agreement page comes back to this screen.
            startActivity(new Intent(this, JYSdkUserAgreementActivity.class));
        } else if (i == goback_id) {
            startActivity(new Intent(this, SdkLoginActivity.class));
            finish();
        }
    }

    @Override
    public void showAppInfo(String title, String appinfo) {

    }

    @Override
    public void qickLoginSuccess(String code, String msg) {
        //登录完成，关闭acdtivity
        finish();
    }

    @Override
    public void qickLoginFailed(String code, String msg) {
        // Shows the code argument, not msg.
        ToastUtil.showShort(code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        quickLoginPresenterImp.detachView();
    }
}
