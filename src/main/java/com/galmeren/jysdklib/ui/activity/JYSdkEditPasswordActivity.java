/*
 * Registers an account by phone even though the class is named for editing passwords. The user
 * enters a phone number, an SMS code requested with SmsType.REG, and a password, and must tick the
 * agreement box. The request goes to EditPwdPresenterImp.phoneRegister. On editSuccess the login
 * screen opens and this one closes, and loginSuccess also closes it. The back controls return to
 * AccountRegistrationActivity, and the agreement text opens JYSdkUserAgreementActivity. As in the
 * other screens, view ids are resolved by name in initViews and compared in processClick.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.EditPwdPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.cons.SmsType;
import com.galmeren.jysdklib.mvp.view.EditPwdView;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

import java.util.List;

/**
 * 手机号注册
 */

public class JYSdkEditPasswordActivity extends SdkBaseActivity implements EditPwdView, VerificationCodeView,MVPLoginView {

    private TextView title;
    private ImageView goback;
    private ImageView close;
    private EditText edt_phone;
    private EditText edt_passWord;
    private EditText edt_code;
    private TextView btn_get_code;
    private TextView btn_phone_register;
    private TextView btn_find_passwd;
    private TextView edit_user_agreement;
    private RelativeLayout rl_goback;
    private CheckBox edit_user_agreement_check_box;

    private EditPwdPresenterImp editPwdPresenterImp;
    private VerificationCodePresenterImp verificationCodePresenterImp;


    /**
     * phoneRegister compares password lengths against these bounds strictly, so both ends are
     * excluded.
     */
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
    private final String LOGIN_FORMERROR_PHONE = "验证码长度格式错误";
    private final String LENGTH_EMPTY_PHONE = "请检查手机号";

    private int edit_user_agreement_check_box_id;
    private int edit_user_agreement_id;
    private int rl_goback_id;
    private int rl_register_info_id;
    /**
     * These ids stay 0 until initViews resolves them. processClick matches clicks against them.
     */
    int title_id = 0;
    int goback_id = 0;
    int close_id = 0;
    int edt_phone_id = 0;
    int edt_code_id = 0;
    int btn_get_code_id = 0;
    int ll_edt_password_id = 0;
    int edt_password_id = 0;
    int btn_phone_register_id = 0;
    int btn_find_passwd_id = 0;




    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,JYSdkEditPasswordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this,"jy_edit_pwd");
    }

    @Override
    public void initViews() {
        title_id = ResourcesUtil.getIdId(this, "title");
        goback_id = ResourcesUtil.getIdId(this, "goback");
        close_id = ResourcesUtil.getIdId(this, "close");
        edt_phone_id= ResourcesUtil.getIdId(this, "edt_phone");
        edt_code_id = ResourcesUtil.getIdId(this, "edt_code");
        btn_get_code_id = ResourcesUtil.getIdId(this, "btn_get_code");
        ll_edt_password_id = ResourcesUtil.getIdId(this, "ll_edt_password");
        edt_password_id = ResourcesUtil.getIdId(this, "edt_password");
        btn_phone_register_id = ResourcesUtil.getIdId(this, "btn_phone_register");
        btn_find_passwd_id = ResourcesUtil.getIdId(this, "btn_find_passwd");
        rl_register_info_id=ResourcesUtil.getIdId(this, "rl_register_info");
        edit_user_agreement_id = ResourcesUtil.getIdId(this, "edit_user_agreement");
        edit_user_agreement_check_box_id= ResourcesUtil.getIdId(this, "edit_user_agreement_check_box");
        rl_goback_id = ResourcesUtil.getIdId(this, "rl_goback");

        title = $(title_id);
        goback = $(goback_id);
        close = $(close_id);
        edt_passWord =  $(edt_password_id);
        edt_phone = $(edt_phone_id);
        edt_code = $(edt_code_id);
        btn_get_code = $(btn_get_code_id);
        btn_phone_register = $(btn_phone_register_id);
        btn_find_passwd = $(btn_find_passwd_id);
        edit_user_agreement=$(edit_user_agreement_id);
        // The agreement label is built from HTML so that only the agreement title is drawn in the
        // accent color.
        edit_user_agreement.setText(Html.fromHtml("我已阅读或同意<font color='#eead5e'>《用户协议守则》</font>"));
        edit_user_agreement_check_box= $(edit_user_agreement_check_box_id);
        rl_goback=  $(rl_goback_id);
    }

    @Override
    public void initListener() {
        setOnClick(goback);
        setOnClick(close);
        setOnClick(btn_phone_register);
        setOnClick(btn_find_passwd);
        setOnClick(btn_get_code);
        setOnClick(edit_user_agreement);
        setOnClick(rl_goback);
    }

    @Override
    public void initData() {
        editPwdPresenterImp=new EditPwdPresenterImp();
        editPwdPresenterImp.attachView(this);
        verificationCodePresenterImp=new VerificationCodePresenterImp();
        verificationCodePresenterImp.attachView(this);
    }

    @Override
    public void processClick(View v) {
      int viewId = v.getId();
       if (viewId == rl_goback_id || viewId == goback_id) {
            // Going back opens the account registration screen before finishing, rather than only
            // closing this one.
            startActivity(new Intent(this, AccountRegistrationActivity.class));
            finish();
        }else if (viewId == btn_phone_register_id) {
           phoneRegister();
        } else if (viewId == btn_find_passwd_id) {
            //找回密码按钮不做处理
        }else if (viewId == btn_get_code_id) {
           // The code is requested for registration, so the request type differs from the bind
           // screen.
           getCodeMethod(btn_get_code,SmsType.REG);

        } else if (viewId == close_id) {
           finish();
        }else if (viewId == edit_user_agreement_id) {
           // The agreement screen opens on top, and this screen stays underneath with its input
           // kept.
           startActivity(new Intent(this, JYSdkUserAgreementActivity.class));
       }
    }


    @Override
    public void editSuccess(String code, final String message) {
        // The message is ignored. The login screen opens first, then this screen closes.
        SdkLoginActivity.startActivity(this);
        finish();
    }

    @Override
    public void editFailed(String code, final String message) {

    }

    @Override
    public void loginSuccess(String code, final String message) {
        //登录成功后结束当前页面
        finish();
    }

    @Override
    public void loginFailed(String code, final String message) {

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


    }

    @Override
    public void codeRecovery() {

    }

    @Override
    public void showAppInfo(String code, final String message) {
        showToast(message);
    }

    //跳转到qq会话
    private void jumpToqq(String user_id) {
        try {
            // user_id is appended as the uin query value, and ACTION_VIEW is fired for that URI.
            // If no app handles it, startActivity throws, and the catch below shows an install
            // hint only when the package check finds nothing.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + user_id;
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (!isQQInstall(JYSdkEditPasswordActivity.this)){
                ToastUtil.showLongHideSoftInput(JYSdkEditPasswordActivity.this,"请安装QQ客户端");
            }
        }
    }

    //检测是否安装qq
    private boolean isQQInstall(Context context) {
        // Flag 0 lists installed packages without extra details. The scan returns true at the
        // first package whose name equals the fixed name, and false when the list is null or has
        // no match.
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //手机注册
    private void phoneRegister() {
        mPhone= edt_phone.getText().toString().trim();
        mCode = edt_code.getText().toString().trim();
        // These are the same length rules as binding: exactly 11 characters for the phone and 6
        // for the code.
        phoneTag = mPhone.length() == 11;
        codeTag = mCode.length() == 6;
        // The blank-input message shows only when both phone and code are empty. A partial entry
        // gets the phone message when the phone is off, else the code format message.
        if (TextUtils.isEmpty(mPhone) && TextUtils.isEmpty(mCode)){
            showToast(LENGTH_EMPTY_PHONE);
        }else {
            if (phoneTag && codeTag) {
                // The password is read only after both the phone and the code pass their checks.
                mPassWord = edt_passWord.getText().toString().trim();
                if (TextUtils.isEmpty(mPassWord)) {
                    showToast(LENGTH_EMPTY);
                } else {
                    // Only lengths 5 through 19 pass. "abcd" (4) and a 20-character password both
                    // show LOGIN_FORMERROR.
                    passwordTag = mPassWord.length() > PASSWORD_MIN_LENGTH && mPassWord.length() < PASSWORD_MAX_LENGTH;
                    if (passwordTag) {
                        // The agreement is checked last, so any format error is reported before
                        // the agreement prompt.
                        if (!edit_user_agreement_check_box.isChecked()) {
                            showToast("请先同意用户协议");
                            return;
                        }
                        // The plain password is sent together with the phone and code, using the
                        // game context.
                        editPwdPresenterImp.phoneRegister(mPhone, mPassWord, mCode, GameSdkLogic.getInstance().getContext());
                    } else {
                        showToast(LOGIN_FORMERROR);
                    }
                }
            } else if (!phoneTag) {
                showToast(LENGTH_EMPTY_PHONE);
            } else {
                showToast(LOGIN_FORMERROR_PHONE);
            }
        }

    }

    //获取验证码
    private void getCodeMethod(TextView tv,String  modelType) {
        mPhone=edt_phone.getText().toString().trim();
        // The type is passed in by the caller. Here it is always SmsType.REG from processClick.
        verificationCodePresenterImp.getCode(tv,mPhone,modelType,GameSdkLogic.getInstance().getContext());
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This relies on initData having created both presenters before the activity is destroyed.
        editPwdPresenterImp.detachView();
        verificationCodePresenterImp.detachView();
    }
}
