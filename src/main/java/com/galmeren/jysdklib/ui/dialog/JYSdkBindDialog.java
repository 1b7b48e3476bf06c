/*
 * Binds a phone number to the last logged-in account: the user enters a phone number and an SMS
 * code, can request a code, and submits both. The dialog is the view for two presenters,
 * BindPresenterImp for binding and VerificationCodePresenterImp for code requests. Both are
 * attached in initData during onCreate and detached in cancel. Messages from either presenter and
 * local input errors are written into the tv_tips text view, even through the method named
 * showToast. A successful bind cancels the dialog, which also detaches both presenters.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.mvp.Imp.BindPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.cons.SmsType;
import com.galmeren.jysdklib.mvp.view.BindView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

/**
 * Description: 绑定页面
 */
public class JYSdkBindDialog extends Dialog implements BindView, VerificationCodeView, View.OnClickListener {


    private RelativeLayout rl_bind_close;
    private int rl_bind_close_id;
    private TextView text_bind_title_jy;
    private TextView tv_title;
    private TextView tv_tips;
    private ImageView goback;
    protected boolean phoneTag;
    protected boolean codeTag;
    protected boolean passwordTag;
    int goback_id = 0;
    private ImageView close;
    int close_id = 0;
    private EditText edt_phone;
    int edt_phone_id = 0;
    private EditText edt_code;
    int edt_code_id = 0;
    private TextView btn_get_code;
    int btn_get_code_id = 0;
    private LinearLayout ll_edt_password;
    int ll_edt_password_id = 0;
    private EditText edt_passWord;
    int edt_password_id = 0;
    private TextView btn_bind;
    int btn_bind_id = 0;
    private final int PASSWORD_MAX_LENGTH = 20;
    private final int PASSWORD_MIN_LENGTH = 4;
    private final String LOGIN_FORMERROR = "密码长度格式错误";
    private final String LENGTH_EMPTY = "请检查密码输入";
    private final String LOGIN_FORMERROR_PHONE = "手机号/验证码长度格式错误";
    private final String LENGTH_EMPTY_PHONE = "请检查手机号/验证码输入";
    private String mPhone;
    private String mCode;
    private String mPassWord;
    private BindPresenterImp bindPresenterImp;
    private VerificationCodePresenterImp verificationCodePresenterImp;
    private int code_orange_bg;
    private int code_gray_bg;
    private Context mContext;


    /**
     * The context is kept for resolving resource ids in initView and for creating
     * BindPresenterImp. The title bar is removed before content is set, and an outside tap does
     * not close the dialog.
     */
    public JYSdkBindDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(getContext(), "jy_bind"));
        initView();
        initEven();
        initData();
    }


    private void initView() {

        // Ids are looked up by resource name from the constructor's context. The title view is
        // resolved inline with the name "title", and its id is not stored.
        goback_id = ResourcesUtil.getIdId(mContext, "goback");
        close_id = ResourcesUtil.getIdId(mContext, "close");
        edt_phone_id = ResourcesUtil.getIdId(mContext, "edt_phone");
        edt_code_id = ResourcesUtil.getIdId(mContext, "edt_code");
        btn_get_code_id = ResourcesUtil.getIdId(mContext, "btn_get_code");
        ll_edt_password_id = ResourcesUtil.getIdId(mContext, "ll_edt_password");
        edt_password_id = ResourcesUtil.getIdId(mContext, "edt_password");
        btn_bind_id = ResourcesUtil.getIdId(mContext, "btn_bind");
        rl_bind_close_id = ResourcesUtil.getIdId(mContext,"rl_bind_close");

        // These two drawable ids let codeTiming and codeRecovery switch the get-code button
        // between its gray and orange looks.
        code_orange_bg = ResourcesUtil.getDrawableId(mContext, "jy_login_or_stroke_btn_full_shape");
        code_gray_bg = ResourcesUtil.getDrawableId(mContext, "jy_code_gray_stroke_btn_full_shape");
        int tv_tips_id = ResourcesUtil.getIdId(mContext, "tv_tips");

        tv_title = findViewById(ResourcesUtil.getIdId(mContext, "title"));
        tv_tips = findViewById(tv_tips_id);
        goback = findViewById(goback_id);
        close = findViewById(close_id);
        ll_edt_password = findViewById(ll_edt_password_id);
        edt_passWord = findViewById(edt_password_id);
        edt_phone = findViewById(edt_phone_id);
        edt_code = findViewById(edt_code_id);
        btn_get_code = findViewById(btn_get_code_id);
        btn_bind = findViewById(btn_bind_id);
        rl_bind_close = findViewById(rl_bind_close_id);

    }

    private void initEven() {
        goback.setOnClickListener(this);
        close.setOnClickListener(this);
        btn_bind.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        rl_bind_close.setOnClickListener(this);
    }

    private void initData() {
        // The title shows the user id of the last logged-in user from LocalDataStore.
        // getLastLoginUser() is used directly, so a stored user must exist before the dialog is
        // shown.
        String user_id = LocalDataStore.getLastLoginUser().getUser_id();
        tv_title.setText("账号ID:" + user_id);

        bindPresenterImp = new BindPresenterImp(mContext);
        bindPresenterImp.attachView(this);

        verificationCodePresenterImp = new VerificationCodePresenterImp();
        verificationCodePresenterImp.attachView(this);

    }

    @Override
    public void bindSuccess(String code, String msg) {
        // A successful bind closes the dialog through the overridden cancel(), which detaches both
        // presenters first.
        cancel();
    }

    @Override
    public void bindFailed(String code, String msg) {

    }

    @Override
    public void getCodeSuccess(String code, String msg) {
        showToast(msg);
    }

    @Override
    public void getCodeFailed(String code, String msg) {
        showToast(msg);
    }

    @Override
    public void codeTiming() {
        btn_get_code.setTextColor(Color.parseColor("#ffffff"));
        btn_get_code.setBackgroundResource(code_gray_bg);
    }

    @Override
    public void codeRecovery() {
        btn_get_code.setTextColor(Color.parseColor("#FFA02A"));
        btn_get_code.setBackgroundResource(code_orange_bg);
    }

    @Override
    public void showAppInfo(String code, String msg) {
        showToast(msg);
    }


    private void showToast(String msg) {
        tv_tips.setText(msg);
    }


    /**
     * After trimming, the phone number must be exactly 11 characters and the code exactly 6. The
     * empty-input message appears only when both fields are empty; if just one is empty, the
     * length check fails and the format message appears instead. For example, an 11-digit phone
     * with a 5-digit code shows LOGIN_FORMERROR_PHONE and sends nothing.
     */
    private void bindPhoneMethod() {
        mPhone = edt_phone.getText().toString().trim();
        mCode = edt_code.getText().toString().trim();
        phoneTag = mPhone.length() == 11;
        codeTag = mCode.length() == 6;
        if (TextUtils.isEmpty(mPhone) && TextUtils.isEmpty(mCode)) {
            showToast(LENGTH_EMPTY_PHONE);
            return;
        }
        if (!(phoneTag && codeTag)) {
            showToast(LOGIN_FORMERROR_PHONE);
            return;
        }
        // Binding uses the token stored in JYSDKConfig.Token and the context from GameSdkLogic,
        // not the dialog's own context.
        bindPresenterImp.bindPhone(mPhone, mCode, JYSDKConfig.Token, GameSdkLogic.getInstance().getContext());
    }

    private void getCodeMethod(TextView v) {
        mPhone = edt_phone.getText().toString().trim();
        // The phone number is sent without a local check. The presenter receives the button view
        // itself and the BIND SMS type.
        verificationCodePresenterImp.getCode(v, mPhone, SmsType.BIND, GameSdkLogic.getInstance().getContext());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == btn_bind_id) {
            bindPhoneMethod();
        } else if (id == btn_get_code_id) {
            getCodeMethod(btn_get_code);
        } else if (id == rl_bind_close_id || id == close_id || id == goback_id) {
            cancel();
        }
    }

    /**
     * Both presenters are detached before the base cancel. This path covers the close views,
     * bindSuccess, and the back key while the dialog is cancelable.
     */
    @Override
    public void cancel() {
        bindPresenterImp.detachView();
        verificationCodePresenterImp.detachView();
        super.cancel();
    }
}
