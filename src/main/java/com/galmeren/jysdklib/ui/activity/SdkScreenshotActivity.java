/*
 * Shows the credentials of a just-registered account and, when the confirm button is pressed,
 * saves a screenshot of that screen and closes. The username, password and a JSON login result
 * arrive as Intent extras. Views and their resource ids are looked up by name at runtime and kept
 * in fields. initViews must run before initListener and initData, because both use the TextViews
 * it assigns.
 */
package com.galmeren.jysdklib.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.ScreenShot;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.GameSdkLogic;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;

public class SdkScreenshotActivity extends SdkBaseActivity {
    private int tv_quick_login_success_title_id;
    private int btn_quick_login_success_ok_id;
    private int jy_quick_login_success_id;
    private int tv_quick_login_success_body_id;
    private TextView tv_quick_login_success_title;
    private TextView btn_quick_login_success_ok;
    private TextView tv_quick_login_success_body;
    private String userName;
    private String passWord;
    private String mResult;
    private JYSdkLoginBean registBean;

    @Override
    public int getLayoutId() {
        // The layout is found by its name in the app's resources, not through a generated R
        // constant, so a layout with this exact name must exist.
        jy_quick_login_success_id = ResourcesUtil.getLayoutId(this, "jy_quick_login_success");
        return jy_quick_login_success_id;
    }

    @Override
    public void initViews() {
        tv_quick_login_success_title_id = ResourcesUtil.getIdId(this,"tv_quick_login_success_title");
        // This id is kept in a field because processClick compares clicked views against it.
        btn_quick_login_success_ok_id = ResourcesUtil.getIdId(this,"btn_quick_login_success_ok");
        tv_quick_login_success_body_id = ResourcesUtil.getIdId(this,"tv_quick_login_success_body");

        tv_quick_login_success_title = (TextView) findViewById(tv_quick_login_success_title_id);
        btn_quick_login_success_ok = (TextView) findViewById(btn_quick_login_success_ok_id);
        tv_quick_login_success_body = (TextView) findViewById(tv_quick_login_success_body_id);

    }

    @Override
    public void initListener() {
        // The activity itself is the click listener, so every registered click reaches
        // processClick.
        btn_quick_login_success_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra gives null here, and String.valueOf below then shows the text "null".
        userName = intent.getStringExtra("username");
        passWord = intent.getStringExtra("password");
        mResult = intent.getStringExtra("result");
        registBean = GsonUtils.GsonToBean(mResult, JYSdkLoginBean.class);

        tv_quick_login_success_title.setText("注册成功");

        // htmlEncode escapes characters such as < or & in the credentials, so Html.fromHtml shows
        // them as text instead of reading them as markup.
        tv_quick_login_success_body.setText(Html.fromHtml("账号自动保存到相册 <br><br>" +
                "账号：<font color='#03C3AF'>" + TextUtils.htmlEncode(String.valueOf(userName)) + "</font><br>"
                + "密码：<font color='#03C3AF'>" + TextUtils.htmlEncode(String.valueOf(passWord)) + "</font>"));

        btn_quick_login_success_ok.setText("进入游戏");

    }

    @Override
    public void processClick(View view) {
        //登录完成
        if (view.getId() == btn_quick_login_success_ok_id) {
            // The capture runs before finish, while the credentials are still on screen. Its label
            // joins the app name and the parsed user_name, e.g. "MyGame:abc123".
            ScreenShot.shotScreen(this, AppInfo.getAppName() + ":" + registBean.getData().getUser_name());
            ToastUtil.showLongHideSoftInput(GameSdkLogic.getInstance().getContext(), "已截图保存！");
            finish();
        }
    }

    // Key and touch events are consumed so the screen can only be left via the button.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
