/*
 * Runs the SDK's login screen, which has three panels swapped in one activity:
 * account-and-password login, phone-and-SMS-code login, and registration with a server-supplied
 * random account. The base activity's lifecycle drives it: initViews resolves resource ids by name
 * and binds the widgets, initListener routes taps to processClick, and initData loads saved users
 * and attaches the three presenters. Each submit method checks its input locally, shows the
 * progress overlay and hands a request to a presenter, which answers through the MVPLoginView,
 * MVPRegistView or VerificationCodeView callbacks below. Those callbacks hide the overlay and may
 * finish the activity; onDestroy detaches every presenter.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.EditTextUtil;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.callback.DropdownAdapterCallback;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jysdklib.mvp.Imp.LoginPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.RegistPresenterImp;
import com.galmeren.jysdklib.mvp.Imp.VerificationCodePresenterImp;
import com.galmeren.jysdklib.mvp.adapter.JYLoginDropdownAdapter;
import com.galmeren.jysdklib.mvp.cons.SmsType;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginRequestData;
import com.galmeren.jysdklib.mvp.model.JYSdkRegisterRequestData;
import com.galmeren.jysdklib.mvp.view.MVPLoginView;
import com.galmeren.jysdklib.mvp.view.MVPRegistView;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkLoginActivity extends SdkBaseActivity implements MVPLoginView, MVPRegistView, VerificationCodeView {
    /**
     * Resource ids in this block are looked up by name in initViews rather than taken from
     * generated constants, and processClick matches the clicked view's id against them, so each
     * must be set before any click arrives.
     */
    private int tv_title_id;
    private int tv_vip_id;
    private int actv_account_id;
    private int iv_more_id;
    private int et_pwd_id;
    private int iv_pwd_eye_id;
    private int btn_account_login_id;
    private int et_phone_id;
    private int et_code_id;
    private int tv_code_id;
    private int btn_phone_login_id;
    private int cb_phone_agreement_id;
    private int cb_user_agreement_id;
    private int tv_agreement_id;
    private int tv_phone_agreement_id;
    private int cb_regist_agreement_id;
    private int tv_regist_agreement_id;
    private int tv_register_account_id;
    private int tv_register_pwd_id;
    private int btn_regist_id;
    private int tv_forget_pwd_id;
    private int tv_phone_login_id;
    private int tv_account_login_id;
    private int tv_register_id;
    private int rl_progress_login_id;
    private int iv_loading_id;
    private int code_orange_bg;
    private int code_gray_bg;
    private int ll_phone_id;
    private int ll_account_id;
    private int ll_regist_id;
    private int icon_eye_open;
    private int icon_eye_hide;

    private TextView tv_title;
    private TextView tv_vip;
    private EditText et_pwd;
    private ImageView iv_pwd_eye;
    private Button btn_account_login;
    private AutoCompleteTextView actv_account;
    private ImageView iv_more;
    private EditText et_code;
    private TextView tv_code;
    private EditText et_phone;
    private Button btn_phone_login;
    private TextView tv_register_account;
    private TextView tv_register_pwd;
    private Button btn_regist;
    private CheckBox cb_regist_agreement;
    private TextView tv_regist_agreement;
    private CheckBox ck_user_agreement;
    private TextView tv_agreement;
    private TextView tv_forget_pwd;
    private TextView tv_phone_login;
    private TextView tv_account_login;
    private TextView tv_register;
    private CheckBox cb_phone_agreement;
    private TextView tv_phone_agreement;
    private LinearLayout ll_regist;
    private LinearLayout ll_account;
    private LinearLayout ll_phone;
    private RelativeLayout rl_progress_login;

    private TextView tv_load_des;
    private AnimationDrawable animationDrawable;

    /**
     * Saved accounts, one map per user, read through the keys "username", "passwd" and
     * "updatetime"; initData replaces this list, sorted newest first.
     */
    List<Map<String, String>> allUsers = new ArrayList<>();
    /**
     * {用户名 , 密码}
     */
    HashMap<String, String> userpassMap = new HashMap<>();

    private LoginPresenterImp loginPresenterImp;
    private VerificationCodePresenterImp verificationCodePresenterImp;
    private RegistPresenterImp registPresenterImp;
    private boolean pwd_show = false;
    /**
     * Usernames in the same newest-first order as allUsers, given to the dropdown adapter and
     * trimmed by its delete callback.
     */
    private List<String> usernameList;
    private String accountStr;
    private String pwdStr;
    /**
     * Both bounds are exclusive in the checks below, so an account must be 6 to 12 characters and
     * a password 6 to 20.
     */
    private final int ACCOUNT_MAX_LENGTH = 13;
    private final int ACCOUNT_MIN_LENGTH = 5;
    private final int PASSWORD_MAX_LENGTH = 21;
    private final int PASSWORD_MIN_LENGTH = 5;
    private final String LOGIN_FORMERROR = "帐号/密码长度格式错误";
    private final String LENGTH_EMPTY = "请检查帐号/密码输入";
    private final String LOGIN_FORMERROR_PHONE  = "手机号/验证码长度格式错误";
    private final String LENGTH_EMPTY_PHONE  = "请检查手机号/验证码输入";

    /**
     * Launches the screen from any host activity; no extras are passed, so the first panel shown
     * depends only on whether accounts are saved locally.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SdkLoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_login_activity");
    }

    @Override
    public void initViews() {
        tv_title_id = ResourcesUtil.getIdId(this, "tv_title");
        tv_vip_id = ResourcesUtil.getIdId(this, "tv_vip");
        actv_account_id = ResourcesUtil.getIdId(this, "actv_account");
        iv_more_id = ResourcesUtil.getIdId(this, "iv_more");
        et_pwd_id = ResourcesUtil.getIdId(this, "et_pwd");
        iv_pwd_eye_id = ResourcesUtil.getIdId(this, "iv_pwd_eye");
        btn_account_login_id = ResourcesUtil.getIdId(this, "btn_account_login");
        et_phone_id = ResourcesUtil.getIdId(this, "et_phone");
        et_code_id = ResourcesUtil.getIdId(this, "et_code");
        tv_code_id = ResourcesUtil.getIdId(this, "tv_code");
        btn_phone_login_id = ResourcesUtil.getIdId(this, "btn_phone_login");
        cb_phone_agreement_id = ResourcesUtil.getIdId(this, "cb_phone_agreement");
        tv_phone_agreement_id = ResourcesUtil.getIdId(this, "tv_phone_agreement");
        tv_register_account_id = ResourcesUtil.getIdId(this, "tv_register_account");
        tv_register_pwd_id = ResourcesUtil.getIdId(this, "tv_register_pwd");
        btn_regist_id = ResourcesUtil.getIdId(this, "btn_regist");
        cb_regist_agreement_id = ResourcesUtil.getIdId(this, "cb_regist_agreement");
        tv_regist_agreement_id = ResourcesUtil.getIdId(this, "tv_regist_agreement");
        cb_user_agreement_id = ResourcesUtil.getIdId(this, "cb_user_agreement");
        tv_agreement_id = ResourcesUtil.getIdId(this, "tv_agreement");
        tv_forget_pwd_id = ResourcesUtil.getIdId(this, "tv_forget_pwd");
        tv_phone_login_id = ResourcesUtil.getIdId(this, "tv_phone_login");
        tv_account_login_id = ResourcesUtil.getIdId(this, "tv_account_login");
        tv_register_id = ResourcesUtil.getIdId(this, "tv_register");
        rl_progress_login_id = ResourcesUtil.getIdId(this, "rl_progress_login");
        iv_loading_id = ResourcesUtil.getIdId(this, "iv_loading");
        code_orange_bg = ResourcesUtil.getDrawableId(this, "jy_login_or_stroke_btn_full_shape");
        code_gray_bg = ResourcesUtil.getDrawableId(this, "jy_code_gray_stroke_btn_full_shape");
        icon_eye_open = ResourcesUtil.getMipmapId(this, "jy_eye");
        icon_eye_hide = ResourcesUtil.getMipmapId(this, "jy_eye_hide");
        ll_phone_id = ResourcesUtil.getIdId(this, "ll_phone");
        ll_account_id = ResourcesUtil.getIdId(this, "ll_account");
        ll_regist_id = ResourcesUtil.getIdId(this, "ll_regist");
        int tv_load_des_id = ResourcesUtil.getIdId(this, "tv_load_des");
        // $ returns the bound view typed to the field it is assigned to, so a wrong name in the
        // lookups above surfaces here or on first use.
        tv_title = $(tv_title_id);
        tv_vip = $(tv_vip_id);
        et_pwd = $(et_pwd_id);
        iv_pwd_eye = $(iv_pwd_eye_id);
        btn_account_login = $(btn_account_login_id);
        actv_account = $(actv_account_id);
        iv_more = $(iv_more_id);
        et_code = $(et_code_id);
        tv_code = $(tv_code_id);
        et_phone = $(et_phone_id);
        btn_phone_login = $(btn_phone_login_id);
        tv_register_account = $(tv_register_account_id);
        tv_register_pwd = $(tv_register_pwd_id);
        tv_register_account = $(tv_register_account_id);
        btn_regist = $(btn_regist_id);
        cb_regist_agreement = $(cb_regist_agreement_id);
        tv_regist_agreement = $(tv_regist_agreement_id);
        ck_user_agreement = $(cb_user_agreement_id);
        tv_agreement = $(tv_agreement_id);
        tv_forget_pwd = $(tv_forget_pwd_id);
        tv_phone_login = $(tv_phone_login_id);
        tv_account_login = $(tv_account_login_id);
        tv_register = $(tv_register_id);
        cb_phone_agreement = $(cb_phone_agreement_id);
        tv_phone_agreement = $(tv_phone_agreement_id);
        ll_regist = $(ll_regist_id);
        ll_account = $(ll_account_id);
        ll_phone = $(ll_phone_id);
        tv_load_des = $(tv_load_des_id);
        rl_progress_login = $(rl_progress_login_id);
        ImageView iv_loading = $(iv_loading_id);
        // The loading image is swapped for the animation drawable before the cast below, which
        // needs the view's drawable to be an AnimationDrawable.
        iv_loading.setImageResource(ResourcesUtil.getDrawableId(this, "jy_animation_loading"));
        animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();
        // Applies the shared filter to the account field; what it blocks is defined in
        // EditTextUtil.
        EditTextUtil.setEditTextInhibitInputSpeChat(actv_account);
        // The overlay starts hidden and is shown only by registerLoginMethod and loginMethod when
        // a submit begins.
        rl_progress_login.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // The three agreement checkboxes and the phone, code and password fields get no click
        // handler; only the views listed here reach processClick.
        setOnClick(tv_vip);
        setOnClick(iv_more);
        setOnClick(iv_pwd_eye);
        setOnClick(tv_agreement);
        setOnClick(tv_regist_agreement);
        setOnClick(tv_phone_agreement);
        setOnClick(tv_forget_pwd);
        setOnClick(btn_account_login);
        setOnClick(tv_phone_login);
        setOnClick(tv_account_login);
        setOnClick(tv_register);
        setOnClick(tv_code);
        setOnClick(btn_regist);
        setOnClick(btn_phone_login);
    }

    @Override
    public void initData() {
        // Resets the visibility flag but does not call pwdShow, so the field keeps whatever input
        // type the layout sets until the eye is tapped.
        pwd_show = false;
        allUsers = LocalDataStore.getAllLocalUsers();
        String lastLoginUser = LocalDataStore.getLastLoginUser().getUser_name();
        if (allUsers == null || allUsers.size() == 0) {
            allUsers = new ArrayList<>();
        } else {// 排序（通过修改时间排序）
            // 扫描allUsers ，比较修改时间
            Collections.sort(allUsers, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                    Long lhsModtime = Long.parseLong(lhs.get("updatetime"));
                    Long rhsModtime = Long.parseLong(rhs.get("updatetime"));
                    return rhsModtime.compareTo(lhsModtime);
                }
            });
        }
        usernameList = new ArrayList<>();
        userpassMap = new HashMap<>();
        // For a username stored twice, the later, older entry's password overwrites the earlier
        // one in userpassMap, while the name appears twice in usernameList.
        for (int i = 0; i < allUsers.size(); i++) {
            Map<String, String> map = allUsers.get(i);
            usernameList.add(map.get("username"));
            userpassMap.put(map.get("username"), map.get("passwd"));
        }
        // Prefills the last logged-in user, else the newest saved one; the password is whatever
        // userpassMap holds for that name and is null when the name is not among the saved users.
        if (!TextUtils.isEmpty(lastLoginUser) && usernameList.size() > 0) {
            String passwd = userpassMap.get(lastLoginUser);
            actv_account.setText(lastLoginUser);
            et_pwd.setText(passwd);
        } else if (usernameList.size() > 0) {
            String first = usernameList.get(0);
            String passwd = userpassMap.get(first);
            actv_account.setText(first);
            et_pwd.setText(passwd);
        }
        // 加入适配器，传入数据
        JYLoginDropdownAdapter wanDropdownAdapter = new JYLoginDropdownAdapter(SdkLoginActivity.this, ResourcesUtil.getLayoutId(this, "jy_login_dropdown_item"), usernameList, new DropdownAdapterCallback() {
            @Override
            public void clickItem(String name) {
                actv_account.setText(name);
                et_pwd.setText(userpassMap.get(name));
                actv_account.dismissDropDown();
            }

            @Override
            public void deleteItem(String name) {
                // 按用户名删除项
                LocalDataStore.removeLocalUser(name);
                LocalDataStore.removeLastLoginUser(name);
                usernameList.remove(name);
                userpassMap.remove(name);
                if (usernameList.size() == 0) {
                    actv_account.setText("");
                    et_pwd.setText("");
                }
            }
        });
        actv_account.setAdapter(wanDropdownAdapter);

        // Each presenter is attached to this activity as its view and detached in onDestroy;
        // initData must run before any click, because the submit methods use these presenters.
        loginPresenterImp = new LoginPresenterImp();
        loginPresenterImp.attachView(this);
        verificationCodePresenterImp = new VerificationCodePresenterImp();
        verificationCodePresenterImp.attachView(this);
        registPresenterImp = new RegistPresenterImp(this);
        registPresenterImp.attachView(this);
        // With no saved accounts the registration panel opens first instead of the layout's
        // default panel.
        if (allUsers == null || allUsers.size() == 0) {// 默认进入注册界面
            registerUI();
        }
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        // Customer service is opened with type 1 and this screen is finished, as it is for the
        // forgotten-password screen, whereas the agreement screen is opened on top so that back
        // returns here.
        if (id == tv_vip_id) {
            Intent intent = new Intent(SdkLoginActivity.this, CustomerServiceActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        } else if (id == iv_more_id) {
            actv_account.showDropDown();
        } else if (id == iv_pwd_eye_id) {
            // Flips the flag first so pwdShow applies the new state.
            pwd_show = !pwd_show;
            pwdShow();
        } else if (id == tv_agreement_id || id == tv_regist_agreement_id || tv_phone_agreement_id == id) {
            startActivity(new Intent(SdkLoginActivity.this, JYSdkUserAgreementActivity.class));
        } else if (id == tv_forget_pwd_id) {
            startActivity(new Intent(SdkLoginActivity.this, PasswordBackActivity.class));
            finish();
        } else if (id == btn_account_login_id) {
            loginMethod();
        } else if (id == tv_phone_login_id) {
            phoneUi();
        } else if (id == tv_account_login_id) {
            accountUI();
        } else if (id == tv_register_id) {
            registerUI();
        } else if (id == tv_code_id) {
            getCodeMethod();
        } else if (id == btn_regist_id) {
            registerLoginMethod();
        } else if (id == btn_phone_login_id) {
            phoneLoginMethod();
        }
    }

    /**
     * The presenter receives the tv_code view itself along with the raw, untrimmed phone text and
     * the LOGIN sms type; its result comes back through getCodeSuccess, getCodeFailed, codeTiming
     * and codeRecovery.
     */
    private void getCodeMethod() {
        String phone = et_phone.getText().toString();
        verificationCodePresenterImp.getCode(tv_code, phone, SmsType.LOGIN, this);
    }

    /**
     * Overriding without calling super swallows the back key, so this screen closes only through
     * finish in the login, registration, customer-service or forgotten-password paths.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 注册界面
     */
    private void registerUI() {
        // 将此value设置到注册的View中去
        tv_register_account.setText("");
        // Fields are cleared before the asynchronous request so an old pair is not shown while the
        // new one is loading.
        tv_register_pwd.setText("");
        registPresenterImp.getRandomUserPasswd(new JYGCallback<Map<String, String>>() {
            @Override
            public void callback(int code, Map<String, String> map) {
                // The register button is enabled only when both random values are present and
                // non-empty, so a failed fetch leaves registration blocked; the callback's code
                // argument is not examined.
                if (map.containsKey("randomAccount") && !map.get("randomAccount").isEmpty() && map.containsKey("randomPasswd") && !map.get("randomPasswd").isEmpty()) {
                    String userName = map.get("randomAccount");
                    String userPwd = map.get("randomPasswd");
                    tv_register_account.setText(userName);
                    tv_register_pwd.setText(userPwd);
                    btn_regist.setEnabled(true);
                } else {
                    btn_regist.setEnabled(false);
                }
            }
        });
        tv_title.setText("账号注册");
        ll_regist.setVisibility(View.VISIBLE);
        ll_account.setVisibility(View.GONE);
        ll_phone.setVisibility(View.GONE);
    }

    /**
     * 账号登陆
     */
    private void accountUI() {
        tv_title.setText("账号登录");
        ll_account.setVisibility(View.VISIBLE);
        ll_regist.setVisibility(View.GONE);
        ll_phone.setVisibility(View.GONE);
    }

    /**
     * 手机登陆
     */
    private void phoneUi() {
        tv_title.setText("手机登录");
        ll_phone.setVisibility(View.VISIBLE);
        ll_account.setVisibility(View.GONE);
        ll_regist.setVisibility(View.GONE);
    }

    /**
     * 密码显示模式
     */
    private void pwdShow() {
        // The eye icon and the input type change together: visible-password shows plain text,
        // password masks it.
        if (pwd_show) {
            iv_pwd_eye.setBackgroundResource(icon_eye_open);
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            iv_pwd_eye.setBackgroundResource(icon_eye_hide);
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Presenter messages are shown as a toast with no other state change.
     */
    @Override
    public void showAppInfo(String code, String msg) {
        showToast(msg);
    }

    @Override
    public void loginSuccess(String code, String msg) {
        // Overlay and animation are stopped before finishing; finish is the only exit, since back
        // is swallowed.
        rl_progress_login.setVisibility(View.GONE);
        animationDrawable.stop();
        finish();
    }

    @Override
    public void loginFailed(String code, String msg) {
        rl_progress_login.setVisibility(View.GONE);
        animationDrawable.stop();
        // Shows the code argument rather than msg, and logs the same code.
        ToastUtil.showLong(code);
        LogUtil.d("================msg:" + code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are detached after super.onDestroy, once for each attachView made in
        // initData.
        loginPresenterImp.detachView();
        verificationCodePresenterImp.detachView();
        registPresenterImp.detachView();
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
        // Gray background with white text marks the code button while it is timing; codeRecovery
        // restores the orange look.
        tv_code.setTextColor(Color.parseColor("#ffffff"));
        tv_code.setBackgroundResource(code_gray_bg);
    }

    @Override
    public void codeRecovery() {
        tv_code.setTextColor(Color.parseColor("#FFA02A"));
        tv_code.setBackgroundResource(code_orange_bg);
    }

    @Override
    public void registSuccess(String code, String msg) {
        rl_progress_login.setVisibility(View.GONE);
        animationDrawable.stop();
        // The Handler is bound to the calling thread's looper and finishes the screen one second
        // after success.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void registFailed(String code, String msg) {
        // Failure only hides the overlay and stops the animation, leaving the registration panel
        // and its values in place.
        rl_progress_login.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    /**
     * 注册登录
     */
    private void registerLoginMethod() {
        // The overlay is shown before validation, so every rejecting branch below must hide it
        // again.
        rl_progress_login.setVisibility(View.VISIBLE);
        tv_load_des.setText("");
        // This local accountStr shadows the field of the same name, so registration does not
        // change the values loginMethod stores.
        String accountStr = tv_register_account.getText().toString().trim();
        String passwordStr = tv_register_pwd.getText().toString().trim();

        boolean loginFlagA = accountStr.length() > ACCOUNT_MIN_LENGTH && accountStr.length() < ACCOUNT_MAX_LENGTH;
        boolean loginFlagP = passwordStr.length() > PASSWORD_MIN_LENGTH && passwordStr.length() < PASSWORD_MAX_LENGTH;
        // Only when both fields are empty is the empty message shown; a single empty field has
        // length 0 and falls into the length branch, for example account "user01" with password ""
        // gives LOGIN_FORMERROR.
        if (TextUtils.isEmpty(accountStr) && TextUtils.isEmpty(passwordStr)) {// 提示空
            rl_progress_login.setVisibility(View.GONE);
            showToast(LENGTH_EMPTY);
        } else if (!(loginFlagA && loginFlagP)) {// 长度不合理
            showToast(LOGIN_FORMERROR);
            rl_progress_login.setVisibility(View.GONE);
        } else {
            // The agreement is checked after the length checks, so an invalid length is reported
            // even when the box is unchecked.
            if (!cb_regist_agreement.isChecked()) {
                showToast("请先同意用户协议");
                rl_progress_login.setVisibility(View.GONE);
                return;
            }
            // 请求注册
            JYSdkRegisterRequestData jySdkRegisterRequestData = new JYSdkRegisterRequestData(accountStr, passwordStr);
            // The outcome arrives through registSuccess or registFailed, which hide the overlay.
            registPresenterImp.regist(jySdkRegisterRequestData,SdkLoginActivity.this);
        }
    }

    /**
     * 账号登录
     */
    private void loginMethod() {
        rl_progress_login.setVisibility(View.VISIBLE);
        tv_load_des.setText("");
        // Unlike registration, the trimmed values are kept in the accountStr and pwdStr fields.
        accountStr = actv_account.getText().toString().trim();
        pwdStr = et_pwd.getText().toString().trim();

        // Trace: account "abcde" has length 5, which is not greater than 5, so it fails; "abcdef"
        // (6) through a 12-character name pass, and a 13-character one fails.
        boolean loginFlagA = accountStr.length() > ACCOUNT_MIN_LENGTH && accountStr.length() < ACCOUNT_MAX_LENGTH;
        boolean loginFlagP = pwdStr.length() > PASSWORD_MIN_LENGTH && pwdStr.length() < PASSWORD_MAX_LENGTH;
        if (TextUtils.isEmpty(accountStr) && TextUtils.isEmpty(pwdStr)) {// 提示空
            rl_progress_login.setVisibility(View.GONE);
            showToast(LENGTH_EMPTY);
        } else if (!(loginFlagA && loginFlagP)) {// 长度不合理
            showToast(LOGIN_FORMERROR);
            rl_progress_login.setVisibility(View.GONE);
        } else {
            // Uses the account panel's own agreement checkbox, separate from the registration and
            // phone ones.
            if (!ck_user_agreement.isChecked()) {
                showToast("请先同意用户协议");
                rl_progress_login.setVisibility(View.GONE);
                return;
            }
            // 请求登录
            JYSdkLoginRequestData jySdkLoginRequestData = new JYSdkLoginRequestData().setUserName(accountStr).setPassWord(pwdStr);
            // The request carries the context from GameSdkLogic rather than this activity; the
            // result returns through loginSuccess or loginFailed.
            loginPresenterImp.login(jySdkLoginRequestData, GameSdkLogic.getInstance().getContext());
        }
    }

    /**
     * 手机登录
     */
    private void phoneLoginMethod() {
        // This path never sets the overlay visible; the branches below only hide it.
        String phoneNum = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        // Lengths must match exactly: an 11-character phone and a 6-character code, for example
        // "13800000000" with "123456" passes, while a 10-character phone fails; the characters
        // themselves are not checked.
        boolean loginFlagA = phoneNum.length() == 11;
        boolean loginFlagP = code.length() == 6;
        // As in the other forms, only both fields empty gives the empty message; one empty field
        // gives the length message.
        if (TextUtils.isEmpty(phoneNum) && TextUtils.isEmpty(code)) {// 提示空
            showToast(LENGTH_EMPTY_PHONE);
            rl_progress_login.setVisibility(View.GONE);
            return;
        }
        if (!(loginFlagA && loginFlagP)) {// 长度不合理
            showToast(LOGIN_FORMERROR_PHONE);
            rl_progress_login.setVisibility(View.GONE);
            return;
        }
        // The phone panel has its own agreement checkbox, checked last after both length checks.
        if (!cb_phone_agreement.isChecked()) {
            showToast("请先同意用户协议");
            rl_progress_login.setVisibility(View.GONE);
            return;
        }
        // 请求登录
        loginPresenterImp.phoneLogin(phoneNum, code, this);
    }
}
