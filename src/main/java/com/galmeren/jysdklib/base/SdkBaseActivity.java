/*
 * Base screen for SDK activities. Subclasses supply a layout and three setup hooks, and the
 * activity itself acts as the single click listener for every view passed to setOnClick. It also
 * offers a typed findViewById and a toast that may be called from any thread.
 */
package com.galmeren.jysdklib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * SDK 页面基类: onCreate sets the layout from getLayoutId, then runs initViews, initListener and
 * initData in that order; clicks on views registered with setOnClick go to processClick.
 */
public abstract class SdkBaseActivity extends Activity implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract void processClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; called afterwards, the framework
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews();
        initListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    protected void setOnClick(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
