/*
 * Hosts a game SDK inside one Android activity. Every lifecycle callback, new intent and activity
 * result is forwarded to the JYGLogicImp singleton. Creation starts SDK initialisation, and a
 * successful init goes straight on to login. Buttons send fixed sample role, payment, ad and
 * logout calls to the same singleton. A static field shared by all instances records which
 * instance currently hosts the SDK, so a second instance hands its intent over and closes.
 */
package com.velbedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.constants.JYGStatusCode;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.vivosdklib.R;

/**
 * Implements the click listener itself, so the single onClick method serves every button wired in
 * findView.
 */
public class JYSdkDemoActivity extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added. The fullscreen flag is also set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.velbedex_activity_main);
        // A second instance starting while another is still the host forwards its launch intent to
        // the SDK as a new intent and finishes. It never calls the SDK's onCreate, so only one
        // instance is registered with the SDK. The return also skips findView and init for the
        // discarded instance.
        if(mActivity != null && !mActivity.equals(this)){
            Log.d(LOG_TAG,"Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            JYGLogicImp.getInstance().onNewIntent(this, getIntent());
            finish();
            return;
        }
        // The SDK sees onCreate before this instance becomes the host and before init, which is
        // the first call that starts SDK work.
        JYGLogicImp.getInstance().onCreate(this,savedInstanceState);
        mActivity = this;
        findView();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the SDK see intents delivered to an activity that is being reused rather than
        // recreated.
        JYGLogicImp.getInstance().onNewIntent(this,intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result whatever its requestCode, so the SDK can pick out the requests it
        // started itself.
        JYGLogicImp.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then the matching SDK method with this
        // activity.
        JYGLogicImp.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JYGLogicImp.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JYGLogicImp.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JYGLogicImp.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JYGLogicImp.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is told about the destroy before the host reference is cleared.
        JYGLogicImp.getInstance().onDestroy(this);
        // A later instance, after rotation or a relaunch, becomes the SDK host again.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /**
     * Only the duplicate-instance warning uses this tag. The exit callback logs under its
     * anonymous class's name instead.
     */
    private static String LOG_TAG = "XMSdkDemoActivity";
    /**
     * Static, so it outlives any single instance for the whole process. It is set only after a
     * successful onCreate and cleared only by the same instance, so a duplicate that finishes
     * early never clears the real host.
     */
    private static Activity mActivity;
    private Button initButton, loginButton,payButton,createRole,enterGame,roleUpLevel;
    private Button adFlowsButton,logout;
    private Button bt_share;

    private Button another_activiey;

    /*
     * 初始化
     */
    private void init() {
        // State 0 starts login before showing the success toast, state 1 only shows a toast, and
        // any other state does nothing. The init button can call this again, and each call
        // registers new callbacks.
        JYGLogicImp.getInstance().init(this, new JYGCallback<String>() {
            @Override
            public void callback(int state, String message) {
                switch (state) {
                    case 0:
                        //初始化成功  自动调用一下登录
                        loginMethod();
                        Toast.makeText(JYSdkDemoActivity.this, "初始化成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        //初始化失败
                        Toast.makeText(JYSdkDemoActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // This handles logouts that the SDK starts on its own, separately from the callback passed
        // in logoutMethod. Because the callback type is raw, the message arrives as Object.
        JYGLogicImp.getInstance().setLogoutCallback(new JYGCallback() {
            @Override
            public void callback(int state, Object message) {
                Toast.makeText(getApplicationContext(),"SDK内部调用注销",Toast.LENGTH_LONG).show();
            }
        });
    }

    /*
     * 登录
     */
    private void loginMethod() {
        JYGLogicImp.getInstance().login(JYSdkDemoActivity.this, new JYGCallback<Bundle>() {
            @Override
            public void callback(int state, Bundle message) {
                // The Bundle is read before the state is checked. Success shows the token, failure
                // shows the "message" value, and any other state shows nothing.
                String oauth_token = message.getString("oauth_token");
                message.getString("uid");
                String errorMsg = message.getString("message");
                switch (state) {
                    case 0:
                        Toast.makeText(JYSdkDemoActivity.this, oauth_token, Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Toast.makeText(JYSdkDemoActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

        /*
         * 角色创建
         */
        private void createRoleMethod() {
            // createRoleMethod, enterGameMethod and roleUpLevelMethod all build the same fixed
            // role: id "1", level 1, server "302". They differ only in which SDK method receives
            // it, so the level-up call still reports level 1.
            JYRoleParam roleParam = new JYRoleParam();
            roleParam.setRole_id("1");//角色Id
            roleParam.setRole_name("风雨逍遥");//角色名
            roleParam.setRole_level(1);//角色等级
            roleParam.setRole_server_id("302");//服务器id
            roleParam.setRole_server_name("服务器1");
            JYGLogicImp.getInstance().createRole(JYSdkDemoActivity.this,roleParam);
        }
        /*
         * 角色进入游戏
         */
        private void enterGameMethod() {
            JYRoleParam roleParam = new JYRoleParam();
            roleParam.setRole_id("1");//角色Id
            roleParam.setRole_name("风雨逍遥");//角色名
            roleParam.setRole_level(1);//角色等级
            roleParam.setRole_server_id("302");//服务器id
            roleParam.setRole_server_name("服务器1");
            JYGLogicImp.getInstance().enterGame(JYSdkDemoActivity.this,roleParam);
        }
        /*
         * 角色升级
         */
        private void roleUpLevelMethod() {
            JYRoleParam roleParam = new JYRoleParam();
            roleParam.setRole_id("1");//角色Id
            roleParam.setRole_name("风雨逍遥");//角色名
            roleParam.setRole_level(1);//角色等级
            roleParam.setRole_server_id("302");//服务器id
            roleParam.setRole_server_name("服务器1");
            JYGLogicImp.getInstance().roleUpLevel(JYSdkDemoActivity.this,roleParam);
        }

    /*
         * 支付
         */
    private void payMethod(){
        JYPayParam jyPayParam=new JYPayParam();
        // The order number is the current time in milliseconds turned into text, for example
        // 1234567890123 becomes "1234567890123". Each press gets a new number unless two presses
        // land in the same millisecond.
        jyPayParam.setCp_order_sn(System.currentTimeMillis()+"");
        jyPayParam.setProduct_id("1");
        jyPayParam.setProduct_name("一分钱的钻石");
        jyPayParam.setProduct_desc("首充100送100");
        jyPayParam.setProduct_price("1");
        jyPayParam.setRole_server_id("302");
        jyPayParam.setRole_server_name("风起云涌");
        jyPayParam.setRole_id("1");
        jyPayParam.setRole_name("风雨逍遥");
        // Payment takes the role level and price as strings, whereas JYRoleParam takes the level
        // as an int.
        jyPayParam.setRole_level("1");

        JYGLogicImp.getInstance().pay(JYSdkDemoActivity.this,jyPayParam, new JYGCallback() {
            @Override
            public void callback(int code, Object data) {
                // Only the SUCCESS and FAILURE status codes show a toast; any other code is
                // ignored.
                switch (code){
                    case JYGStatusCode.SUCCESS:
                        Toast.makeText(JYSdkDemoActivity.this,"支付成功",Toast.LENGTH_LONG).show();
                        break;
                    case JYGStatusCode.FAILURE:
                        Toast.makeText(JYSdkDemoActivity.this,"支付失败",Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }


    /*
     * 注销
     */
    private void logoutMethod() {
        JYGLogicImp.getInstance().logout(JYSdkDemoActivity.this, new JYGCallback<String>() {
            @Override
            public void callback(int state, String message) {
                // Both states show the text the SDK supplies, so the toast alone does not tell
                // success from failure. Other states show nothing.
                switch (state) {
                    case 0:
                        Toast.makeText(JYSdkDemoActivity.this, message, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(JYSdkDemoActivity.this, message, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /*
     * 广告流
     */
    private void adFlowsMethod() {
        // Sends the same fixed role together with ad event type 1 and a fixed ad code id. No
        // callback is passed, so nothing reports the result here.
        JYRoleParam roleParam = new JYRoleParam();
        roleParam.setRole_id("1");//角色Id
        roleParam.setRole_name("风雨逍遥");//角色名
        roleParam.setRole_level(1);//角色等级
        roleParam.setRole_server_id("302");//服务器id
        roleParam.setRole_server_name("服务器1");
        AdFlowsBean adFlowsBean=new AdFlowsBean();
        adFlowsBean.setEvent_type(1);
        adFlowsBean.setAd_code_id("testste");
        JYGLogicImp.getInstance().adFlows(JYSdkDemoActivity.this,adFlowsBean,roleParam);
    }

    /**
     * This must run after setContentView. Otherwise findViewById returns null and the
     * setOnClickListener calls throw NullPointerException.
     */
    private void findView() {
        initButton = (Button) findViewById(R.id.gameInitBtn);
        loginButton = (Button) findViewById(R.id.gameLoginBtn);
        payButton = (Button) findViewById(R.id.gamePayBtn);
        createRole = (Button) findViewById(R.id.createRole);
        enterGame = (Button) findViewById(R.id.enterGame);
        roleUpLevel = (Button) findViewById(R.id.roleUpLevel);
        adFlowsButton = (Button) findViewById(R.id.adFlows);
        logout = (Button) findViewById(R.id.logout);
        another_activiey = (Button)findViewById(R.id.another_activiey);
        initButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        createRole.setOnClickListener(this);
        enterGame.setOnClickListener(this);
        roleUpLevel.setOnClickListener(this);
        logout.setOnClickListener(this);
        another_activiey.setOnClickListener(this);
        adFlowsButton.setOnClickListener(this);
        bt_share = (Button) findViewById(R.id.bt_share);
        bt_share.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the activity directly; the SDK's exit
        // flow decides instead. The callback only logs state 0 (exit confirmed) or state 1
        // (cancelled).
        JYGLogicImp.getInstance().exitGame(JYSdkDemoActivity.this, new JYGCallback() {
            @Override
            public void callback(int state, Object object) {
                switch (state) {
                    case 0:
                        Log.d(getClass().getName(), "退出游戏成功");
                        break;
                    case 1:
                        Log.d(getClass().getName(), "取消退出游戏");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids are compared with if/else rather than switch, which works whether or not R ids are
        // compile-time constants. An id that matches no branch does nothing.
        int buttonViewId = view.getId();
        if (buttonViewId == R.id.gameInitBtn) {
            init();
        } else if (buttonViewId == R.id.gameLoginBtn) {
            loginMethod();
        } else if (buttonViewId == R.id.gamePayBtn) {
            payMethod();
        } else if (buttonViewId == R.id.createRole) {
            createRoleMethod();
        } else if (buttonViewId == R.id.enterGame) {
            enterGameMethod();
        } else if (buttonViewId == R.id.roleUpLevel) {
            roleUpLevelMethod();
        } else if (buttonViewId == R.id.logout) {
            logoutMethod();
        } else if (buttonViewId == R.id.adFlows) {
            adFlowsMethod();
        } else if (buttonViewId == R.id.bt_share) {
        }
    }

}
