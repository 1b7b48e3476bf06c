/*
 * Binds a phone number to the last logged-in account. The user types a phone number and an SMS
 * code, asks VerificationCodePresenterImp for a code with SmsType.BIND, and submits through
 * BindPresenterImp with JYSDKConfig.Token. initViews resolves every view id by resource name and
 * keeps the ids in fields, and processClick compares the clicked view's id against them. showToast
 * is overridden to write into the tv_tips text view, so all presenter messages appear on the
 * screen instead of as popups. codeTiming and codeRecovery swap the code button between a gray and
 * an orange style. Both presenters are created in initData and detached in onDestroy.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.BindPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.cons.SmsType;
import com.galmeren.jysdklib.mvp.view.BindView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

/**
 * 绑定手机号
 */

public class JYSdkBindActivity extends SdkBaseActivity implements BindView, VerificationCodeView {

    private TextView tv_title;
    private TextView text_bind_title_jy;
    private ImageView goback;
    private ImageView close;
    private RelativeLayout rl_bind_close;
    private LinearLayout ll_edt_password;
    private EditText edt_passWord;
    private EditText edt_phone;
    private TextView btn_get_code;
    private TextView btn_bind;
    private EditText edt_code;
    private int code_gray_bg;
    /**
     * Drawable ids resolved in initViews. codeTiming applies the gray one and codeRecovery the
     * orange one.
     */
    private int code_orange_bg;
    private TextView tv_tips;
    private BindPresenterImp bindPresenterImp;
    private VerificationCodePresenterImp verificationCodePresenterImp;
    private final int PASSWORD_MAX_LENGTH = 20;
    private final int PASSWORD_MIN_LENGTH = 4;
    protected boolean passwordTag;
    protected boolean codeTag;
    protected boolean phoneTag;
    private String mPhone;
    private String mPassWord;
    private String mCode;
    private final String LOGIN_FORMERROR = "密码长度格式错误";
    private final String LENGTH_EMPTY = "请检查密码输入";
    private final String LOGIN_FORMERROR_PHONE = "手机号/验证码长度格式错误";
    private final String LENGTH_EMPTY_PHONE = "请检查手机号/验证码输入";
    /**
     * This and the ids below stay 0 until initViews resolves them by name, so processClick must
     * not run before that.
     */
    private int rl_bind_close_id;
    int goback_id = 0;
    int close_id = 0;
    int edt_phone_id = 0;
    int edt_code_id = 0;
    int btn_get_code_id = 0;
    int ll_edt_password_id = 0;
    int edt_password_id = 0;
    int btn_bind_id = 0;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, JYSdkBindActivity.class));
    }


    @Override
    public void showAppInfo(String code, final String message) {
        showToast(message);
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this,"jy_bind");
    }

    @Override
    public void initViews() {
        goback_id = ResourcesUtil.getIdId(this, "goback");
        close_id = ResourcesUtil.getIdId(this, "close");
        edt_phone_id = ResourcesUtil.getIdId(this, "edt_phone");
        edt_code_id = ResourcesUtil.getIdId(this, "edt_code");
        btn_get_code_id = ResourcesUtil.getIdId(this, "btn_get_code");
        ll_edt_password_id = ResourcesUtil.getIdId(this, "ll_edt_password");
        edt_password_id = ResourcesUtil.getIdId(this, "edt_password");
        btn_bind_id = ResourcesUtil.getIdId(this, "btn_bind");
        rl_bind_close_id = ResourcesUtil.getIdId(this, "rl_bind_close");
        // A failed name lookup in ResourcesUtil would leave the button with whatever background
        // that id gives.
        code_orange_bg=ResourcesUtil.getDrawableId(this,"jy_login_or_stroke_btn_full_shape");
        code_gray_bg=ResourcesUtil.getDrawableId(this,"jy_code_gray_stroke_btn_full_shape");
        int tv_tips_id = ResourcesUtil.getIdId(this, "tv_tips");
        tv_title = $(ResourcesUtil.getIdId(this, "title"));
        tv_tips = $(tv_tips_id);
        goback = $(goback_id);
        close = $(close_id);
        ll_edt_password = $(ll_edt_password_id);
        edt_passWord =  $(edt_password_id);
        edt_phone = $(edt_phone_id);
        edt_code = $(edt_code_id);
        btn_get_code = $(btn_get_code_id);
        btn_bind = $(btn_bind_id);
        rl_bind_close = $(rl_bind_close_id);
    }

    @Override
    public void initListener() {
        setOnClick(goback);
        setOnClick(close);
        setOnClick(btn_bind);
        setOnClick(btn_get_code);
        setOnClick(rl_bind_close);

    }
    @Override
    public void initData() {
        // The title shows the user id of the last stored login. getLastLoginUser must return a
        // user here, since its result is dereferenced directly.
        String user_id = LocalDataStore.getLastLoginUser().getUser_id();
        tv_title.setText("账号ID:" + user_id);
        // The presenter gets this activity both as a constructor argument and as its attached
        // view.
        bindPresenterImp = new BindPresenterImp(this);
        bindPresenterImp.attachView(this);
        verificationCodePresenterImp = new VerificationCodePresenterImp();
        verificationCodePresenterImp.attachView(this);

    }

    @Override
    public void processClick(View v) {
        int viewId = v.getId();
        // goback and close close the screen, like the close square around close.
        if (viewId == btn_bind_id) {
                bindPhoneMethod();
         }else if (viewId == btn_get_code_id) {
             // The button itself is handed to the presenter together with the trimmed phone text.
             getCodeMethod(btn_get_code);

        }else if (viewId == rl_bind_close_id || viewId == close_id || viewId == goback_id) {
            finish();
        }
    }

    @Override
    public void bindSuccess(String code, String message) {
        // The message is ignored. Success only closes the screen.
        finish();
    }

    @Override
    public void bindFailed(String code, String message) {

    }

    @Override
    public void getCodeSuccess(String code, final String message) {
        showToast(message);
    }

    @Override
    public void getCodeFailed(String code, final String message) {
        showToast(message);
    }

    @Override
    public void codeTiming() {
        // While a code countdown is running, the button shows white text on the gray drawable.
        btn_get_code.setTextColor(Color.parseColor("#ffffff"));
        btn_get_code.setBackgroundResource(code_gray_bg);
    }

    @Override
    public void codeRecovery() {
        // When the countdown ends, the button goes back to orange text on the orange drawable.
        btn_get_code.setTextColor(Color.parseColor("#FFA02A"));
        btn_get_code.setBackgroundResource(code_orange_bg);
    }

    @Override
    public void showToast(String str) {
        // Overriding showToast sends showAppInfo, getCodeSuccess, getCodeFailed and the validation
        // messages into tv_tips. Each new message replaces the last one.
        tv_tips.setText(str);
    }

    private void bindPhoneMethod(){
        mPhone= edt_phone.getText().toString().trim();
        mCode = edt_code.getText().toString().trim();
        // The phone is valid only at exactly 11 characters after trimming, and the code only at
        // exactly 6. For example, "13800000000" with "123456" passes, while a 5-digit code fails.
        phoneTag = mPhone.length() == 11;
        codeTag = mCode.length() == 6;
        // The blank-input message needs both fields empty. A filled phone with an empty code fails
        // the length check and gets LOGIN_FORMERROR_PHONE instead.
        if (TextUtils.isEmpty(mPhone) && TextUtils.isEmpty(mCode)){
        showToast(LENGTH_EMPTY_PHONE);
        }else {
            if (phoneTag && codeTag) {
                // The bind request uses the token held in JYSDKConfig and the game context, not
                // this activity.
                bindPresenterImp.bindPhone(mPhone, mCode, JYSDKConfig.Token, GameSdkLogic.getInstance().getContext());
            } else {
                showToast(LOGIN_FORMERROR_PHONE);
            }
        }

    }
    //获取验证码
    private void getCodeMethod(TextView tv) {
        mPhone=edt_phone.getText().toString().trim();
        // The phone is not validated here. Even an empty string is passed to the presenter as it
        // is.
        verificationCodePresenterImp.getCode(tv,mPhone,SmsType.BIND,GameSdkLogic.getInstance().getContext());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This relies on initData having created both presenters.
        bindPresenterImp.detachView();
        verificationCodePresenterImp.detachView();
    }
}
