/*
 * Password-recovery screen: the user enters a phone number, requests an SMS code, then submits the
 * phone, a new password and the code. Code requests go to VerificationCodePresenterImp with
 * SmsType.EDITPWD, and the reset goes to PasswordBackPresenterlmp. Both presenters are attached to
 * this activity in initData, and their VerificationCodeView and PasswordBackView callbacks write
 * messages into tv_tips through showToast. A successful reset, or the back control, reopens
 * SdkLoginActivity and finishes. The contact link opens customer service or a work-order web page,
 * depending on LoadConfig.JY_WORK_ORDER_URL.
 */
package com.galmeren.jysdklib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.PasswordBackPresenterlmp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.cons.SmsType;
import com.galmeren.jysdklib.mvp.view.PasswordBackView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

import java.util.List;

public class PasswordBackActivity extends SdkBaseActivity implements VerificationCodeView, PasswordBackView {

    /**
     * Both bounds are exclusive: a trimmed password passes only with 6 to 20 characters, so 5 or
     * 21 characters are rejected.
     */
    private final int PASSWORD_MAX_LENGTH = 21;
    private final int PASSWORD_MIN_LENGTH = 5;
    /**
     * The verification code must have exactly this many characters after trimming.
     */
    private final int CODE_LENGTH = 6;
    private final String LOGIN_FORMERROR = "密码长度格式错误";

    private TextView goback;
    private EditText edt_phone;
    private EditText edt_code;
    private EditText edt_password;
    private TextView btn_get_code;
    private TextView btn_find_password;
    private TextView tv_password_back_bind;
    private ImageView iv_clear_password_back;
    private ImageView iv_clear_code_back;
    private TextView tv_tips;
    private String phone;
    private String code;
    private String mPassWord;
    /**
     * The view ids are kept in fields so processClick can compare the clicked view's id against
     * them.
     */
    private int goback_id;
    private int edt_phone_id;
    private int btn_get_code_id;
    private int edt_code_id;
    private int edt_password_id;
    private int btn_find_password_id;
    private int iv_clear_password_back_id;
    private int iv_clear_code_back_id;
    private int tv_password_back_bind_id;
    private VerificationCodePresenterImp verificationCodePresenterImp;
    private PasswordBackPresenterlmp passwordBackPresenterlmp;
    /**
     * Drawable ids for the code button: gray is set by codeTiming and orange is restored by
     * codeRecovery.
     */
    private int code_orange_bg;
    private int code_gray_bg;
    /**
     * These hold the result of the last check in processClick and are overwritten on every
     * find-password click.
     */
    protected boolean codeTag;
    protected boolean passwordTag;

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_password_back");
    }

    @Override
    public void initViews() {
        goback_id = ResourcesUtil.getIdId(this, "goback");
        edt_phone_id = ResourcesUtil.getIdId(this, "edt_phone");
        btn_get_code_id = ResourcesUtil.getIdId(this, "btn_get_code");
        edt_code_id = ResourcesUtil.getIdId(this, "edt_code");
        edt_password_id = ResourcesUtil.getIdId(this, "edt_password");
        btn_find_password_id = ResourcesUtil.getIdId(this, "btn_find_password");
        iv_clear_password_back_id = ResourcesUtil.getIdId(this, "iv_clear_password_back");
        iv_clear_code_back_id = ResourcesUtil.getIdId(this, "iv_clear_code_back");
        tv_password_back_bind_id = ResourcesUtil.getIdId(this, "tv_password_back_bind");
        int tv_tips_id = ResourcesUtil.getIdId(this, "tv_tips");
        code_orange_bg = ResourcesUtil.getDrawableId(this, "jy_login_or_stroke_btn_full_shape");
        code_gray_bg = ResourcesUtil.getDrawableId(this, "jy_code_gray_stroke_btn_full_shape");

        goback = $(goback_id);
        edt_phone = $(edt_phone_id);
        edt_code = $(edt_code_id);
        edt_password = $(edt_password_id);
        iv_clear_code_back = $(iv_clear_code_back_id);
        tv_password_back_bind = $(tv_password_back_bind_id);
        // An empty work-order URL changes the link text to contacting customer service, which
        // matches the branch chosen when the link is clicked.
        if(LoadConfig.JY_WORK_ORDER_URL.equals("")){
            tv_password_back_bind.setText("联系客服找回密码");
        }
        btn_get_code = $(btn_get_code_id);
        btn_find_password = $(btn_find_password_id);
        tv_tips = $(tv_tips_id);
    }

    @Override
    public void initListener() {
        setOnClick(btn_get_code);
        setOnClick(btn_find_password);
        setOnClick(goback);
        setOnClick(iv_clear_code_back);
        setOnClick(tv_password_back_bind);
    }

    @Override
    public void initData() {
        verificationCodePresenterImp = new VerificationCodePresenterImp();
        verificationCodePresenterImp.attachView(this);
        passwordBackPresenterlmp = new PasswordBackPresenterlmp();
        passwordBackPresenterlmp.attachView(this);
    }

    @Override
    public void processClick(View v) {
        // All three inputs are read and trimmed on every click, whichever view was tapped, so each
        // branch sees the current text.
        phone = edt_phone.getText().toString().trim();
        code = edt_code.getText().toString().trim();
        mPassWord = edt_password.getText().toString().trim();

        int vId = v.getId();
        // The button itself goes to the presenter along with the phone number, which is not
        // checked here, and the EDITPWD SMS type.
        if (vId == btn_get_code_id) {
//          获取验证码
            verificationCodePresenterImp.getCode(btn_get_code, phone, SmsType.EDITPWD, PasswordBackActivity.this);

        } else if (vId == btn_find_password_id) {
//          找回密码
            tv_tips.setText("");
            // Example: "abc123" has length 6, which is above 5 and below 21, so it passes; "abc12"
            // fails and shows the length-format message.
            passwordTag = mPassWord.length() <= PASSWORD_MIN_LENGTH || mPassWord.length() >= PASSWORD_MAX_LENGTH ? false : true;
            if (!passwordTag) {
                showToast(LOGIN_FORMERROR);
                return;
            }
            // The password is checked before the code, so when both are invalid only the password
            // error appears.
            codeTag = code.length() == CODE_LENGTH ? true : false;
            if (!codeTag) {
                showToast("验证码格式有误！");
                return;
            }
            // Reached only when both checks pass; the presenter is given this activity, which
            // implements PasswordBackView with the success and failure callbacks below.
            passwordBackPresenterlmp.passwordBack(phone, mPassWord, code, PasswordBackActivity.this);

        } else if (vId == goback_id) {
            // This goes back to SdkLoginActivity directly instead of using the back stack, since
            // the hardware back key is ignored below.
            startActivity(new Intent(PasswordBackActivity.this, SdkLoginActivity.class));
            finish();

        } else if (vId == iv_clear_code_back_id) {
            edt_code.setText("");

        }else if (vId == tv_password_back_bind_id) {
            // With no work-order URL, type 2 is passed to CustomerServiceActivity; otherwise the
            // URL goes to JYSDKUserCenterActivity as h5_url. In both cases this screen then
            // finishes.
            if(LoadConfig.JY_WORK_ORDER_URL.equals("")){
                Intent intentService = new Intent(this, CustomerServiceActivity.class);
                intentService.putExtra("type",2);
                startActivity(intentService);
            }else {
                Intent intentWorkOrder = new Intent(this, JYSDKUserCenterActivity.class);
                intentWorkOrder.putExtra("h5_url", LoadConfig.JY_WORK_ORDER_URL);
                startActivity(intentWorkOrder);
            }
            finish();
        }
    }

    @Override
    public void showToast(String text) {
        // Messages are shown in the tv_tips text view, not as system toasts, so every callback
        // below replaces that one line of text.
        tv_tips.setText(text);
    }

    @Override
    public void getCodeSuccess(String codeMsg, String codeAction) {
        showToast(codeAction);
    }

    @Override
    public void getCodeFailed(String codeMsg, String codeAction) {
        showToast(codeAction);
    }

    @Override
    public void codeTiming() {
        // White text on gray for the code button; codeRecovery restores the orange text and
        // background.
        btn_get_code.setTextColor(Color.parseColor("#ffffff"));
        btn_get_code.setBackgroundResource(code_gray_bg);
    }

    @Override
    public void codeRecovery() {
        btn_get_code.setTextColor(Color.parseColor("#FFA02A"));
        btn_get_code.setBackgroundResource(code_orange_bg);
    }

    @Override
    public void showAppInfo(String issue, String appInfo) {
        showToast(appInfo);
    }

    @Override
    public void passwordBackSuccess(String mPassWordMessage, String mPassWordAction) {
        // The message is set just before this screen finishes and the login screen opens.
        showToast(mPassWordMessage);

        startActivity(new Intent(PasswordBackActivity.this, SdkLoginActivity.class));
        finish();
    }

    @Override
    public void passwordBackFailed(String mPassWordMessage, String mPassWordAction) {
        showToast(mPassWordMessage);
    }

    /*
    * 跳转到指定QQ号的聊天页面
    */

    private void jumpToqq(String qq) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (!isQQInstall(this)) {
                ToastUtil.showLongHideSoftInput(this, "请安装QQ客户端");
            }
        }
    }
    /**
     * 判断是否安装qq
     */
    private boolean isQQInstall(Context context) {
        // Returns false when the package list is null or no entry matches the package name; the
        // loop stops at the first match.
        PackageManager packageManager = context.getPackageManager();
        //获取手机所有安装包的信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        boolean isNeedPg = false;
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    isNeedPg = true;
                    break;
                }
            }
        }
        return isNeedPg;
    }

    /**
     * The back key does nothing; this screen is left through the back control, a successful reset,
     * or the contact link.
     */
    @Override
    public void onBackPressed() {
    }
}
