/*
 * Customer service contact screen. initViews puts up a progress dialog, and initData asks
 * CustomServicePresenterImp for the contact data. The show and hide callbacks fill in or remove
 * each contact row, and showAppInfo or customerServiceFailed closes the dialog and shows or hides
 * the whole contact block. Tapping the QQ or WeChat row copies its text to the clipboard, the
 * phone row opens the dialer, and two buttons open pages in H5WebViewActivity. The system back key
 * is ignored; only the goback view leaves, choosing its target from the type extra.
 */
package com.galmeren.jysdklib.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.base.SdkBaseActivity;
import com.galmeren.jysdklib.mvp.Imp.CustomServicePresenterImp;
import com.galmeren.jysdklib.mvp.view.CustomerServiceView;
import com.galmeren.jysdklib.ui.dialog.ProgressDialog;

public class CustomerServiceActivity extends SdkBaseActivity implements CustomerServiceView {
    private int ll_qq_id;
    private LinearLayout ll_qq;
    private int ll_call_id;
    private LinearLayout ll_call;
    private int ll_wechat_id;
    private LinearLayout ll_wechat;
    private int tv_qq_id;
    private TextView tv_qq;
    private int tv_call_id;
    private TextView tv_call;
    private int tv_wechat_id;
    private TextView tv_wechat;
    private int btn_online_id;
    private Button btn_online;
    private CustomServicePresenterImp customServicePresenterImp;
    private int goback_id;
    private TextView goback;
    /**
     * Progress dialog shown while contact data loads; showAppInfo or customerServiceFailed cancels
     * it.
     */
    private ProgressDialog show;
    private LinearLayout ll_customer;
    /**
     * Read in initData; it defaults to 1 when the extra is absent, and it picks goback's target.
     */
    private int type;
    private int btn_q_id;
    private Button btn_q;

    @Override
    public int getLayoutId() {
        return ResourcesUtil.getLayoutId(this, "jy_customer_service_activity");
    }

    @Override
    public void initViews() {
        ll_qq_id = ResourcesUtil.getIdId(this, "ll_qq");
        ll_call_id = ResourcesUtil.getIdId(this, "ll_call");
        ll_wechat_id = ResourcesUtil.getIdId(this, "ll_wechat");
        tv_qq_id = ResourcesUtil.getIdId(this, "tv_qq");
        tv_call_id = ResourcesUtil.getIdId(this, "tv_call");
        tv_wechat_id = ResourcesUtil.getIdId(this, "tv_wechat");
        btn_online_id = ResourcesUtil.getIdId(this, "btn_online");
        goback_id = ResourcesUtil.getIdId(this, "goback");
        btn_q_id = ResourcesUtil.getIdId(this, "btn_q");
        int ll_customer_id = ResourcesUtil.getIdId(this, "ll_customer");

        ll_customer = $(ll_customer_id);
        ll_qq = $(ll_qq_id);
        ll_call = $(ll_call_id);
        ll_wechat = $(ll_wechat_id);
        tv_qq = $(tv_qq_id);
        tv_call = $(tv_call_id);
        tv_wechat = $(tv_wechat_id);
        btn_online = $(btn_online_id);
        goback = $(goback_id);
        btn_q = $(btn_q_id);

        // Shown as soon as views are set up; it stays up until one of the two result callbacks
        // cancels it.
        show = ProgressDialog.show(this,"");

    }

    @Override
    public void initListener() {
        setOnClick(ll_call);
        setOnClick(ll_qq);
        setOnClick(ll_wechat);
        setOnClick(btn_online);
        setOnClick(goback);
        setOnClick(btn_q);
    }

    @Override
    public void initData() {
        //获取上个页面所传type(1为从登陆页传来，其他为从找回密码页传来)
        type = getIntent().getIntExtra("type",1);
        customServicePresenterImp = new CustomServicePresenterImp(this);
        customServicePresenterImp.attachView(this);

        // Starts the contact data request; the dialog from initViews covers the wait.
        customServicePresenterImp.getCustomerService();

    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == ll_qq_id) {
            //复制
            copyMsg(tv_qq.getText().toString());
        } else if (id == ll_wechat_id) {
            //复制
            copyMsg(tv_wechat.getText().toString());
        } else if (id == ll_call_id) {
            callNum();
        } else if (id == btn_online_id) {
            //打开在线客服页面
            Intent intent = new Intent(this, H5WebViewActivity.class);
            intent.putExtra("h5_url", "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1");
            // Both web buttons pass the page address as h5_url, which H5WebViewActivity reads and
            // loads.
            intent.putExtra("load_type", 1);
            startActivity(intent);

        } else if (id == goback_id) {
            goback();
        } else if (id == btn_q_id) {
            //常见问题
            Intent intent = new Intent(this, H5WebViewActivity.class);
            intent.putExtra("h5_url", "https://usercenter.sdk.example/page/agreement/qa.html");
            intent.putExtra("load_type", 1);
            startActivity(intent);
        }
    }

    private void goback() {
        // type 1 returns to SdkLoginActivity and any other value to PasswordBackActivity; this
        // screen is finished either way.
        if (type == 1) {
            startActivity(new Intent(this, SdkLoginActivity.class));
        } else {
            startActivity(new Intent(this, PasswordBackActivity.class));
        }
        finish();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in as a tel: URI, so text 12345 becomes
     * tel:12345. The user still places the call.
     */
    private void callNum() {
        //去拨打电话
        String num = tv_call.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        startActivity(intent);

    }

    /**
     * Replaces the primary clip with s as plain text under the label Label, then confirms with a
     * toast.
     */
    private void copyMsg(String s) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", s));
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        customServicePresenterImp.detachView();
    }

    @Override
    public void showQQ(String qq) {
        // Only sets the text; the visibility of ll_qq is changed only by hideQQ.
        tv_qq.setText(qq);
    }

    @Override
    public void hideQQ() {
        // The click listener sits on ll_qq, so hiding the row also removes its copy action.
        ll_qq.setVisibility(View.GONE);
    }

    @Override
    public void showWechat(String wechat) {
        tv_wechat.setText(wechat);
    }

    @Override
    public void hideWecaht() {
        ll_wechat.setVisibility(View.GONE);

    }

    @Override
    public void showPhone(String phone) {
        tv_call.setText(phone);
    }

    @Override
    public void hidePhone() {
        ll_call.setVisibility(View.GONE);

    }

    @Override
    public void showOnline() {
        // Online chat is the only channel whose show call changes visibility.
        btn_online.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOnline() {
        btn_online.setVisibility(View.GONE);
    }

    @Override
    public void customerServiceFailed(String code, String msg) {
        // Failure hides the contact block and the online button, and toasts the code, not msg.
        if (show != null) {
            show.cancel();
        }
        ll_customer.setVisibility(View.GONE);
        // 获取失败
        btn_online.setVisibility(View.GONE);

        showToast(code);
    }

    @Override
    public void showAppInfo(String title, String appinfo) {
        if (show != null) {
            show.cancel();
        }
        // Success path: reveals the contact block that customerServiceFailed would hide.
        ll_customer.setVisibility(View.VISIBLE);
    }

    /**
     * Does not call super, so the back key leaves the screen open; the goback view is the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
