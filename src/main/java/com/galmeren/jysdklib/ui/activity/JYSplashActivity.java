/*
 * Full-screen splash screen that shows a background image chosen by screen orientation for three
 * seconds, then starts the host app's main screen through an implicit intent and finishes itself.
 * Its layout is a LinearLayout built in code, so it needs no layout resource, only the drawables
 * jy_splash_port and jy_splash_land.
 */
package com.galmeren.jysdklib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

/**
 * 开屏页
 */
public class JYSplashActivity extends Activity {

    private int splashTime = 3;  //开屏页的展示时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this has to come before the
        // content setup below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        // 设置全屏（去掉头部信息栏）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(lp);
        setContentView(linearLayout);
        //读取屏幕旋转方向，设置不同的开屏页背景
        if (getScreenOrientation() == 1) {  //竖屏
            linearLayout.setBackgroundResource(ResourcesUtil.getDrawableId(this, "jy_splash_port"));
        } else {  //横屏
            linearLayout.setBackgroundResource(ResourcesUtil.getDrawableId(this, "jy_splash_land"));
        }
        // splashTime is in seconds, so 3 * 1000 gives a 3000 ms delay before the main screen
        // starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                //通过 包名 + ".MAINID" 的 action 启动主页面
                intent.setAction(getPackageName() + ".MAINID");
                startActivity(intent);
                JYSplashActivity.this.finish();
            }
        }, splashTime * 1000);
        setFinishOnTouchOutside(false); //点击界面不关闭Activity
    }

    /**
     * 手机屏幕方向
     *
     * @return 屏幕方向 1 portrait，2 landscape
     */
    public int getScreenOrientation() {
        return this.getResources().getConfiguration().orientation;
    }

    /**
     * Back is ignored so the splash cannot be closed before the delayed launch runs.
     */
    @Override
    public void onBackPressed() {
    }
}
