/*
 * Shows a title-less notice dialog with a description line and a close icon that cancels it.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

public class NoticeInfoDialog extends Dialog {
    private TextView tv_des;

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * An outside touch does not close this dialog; back still does unless setCancelable(false) is
     * called.
     */
    public NoticeInfoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by resource name through ResourcesUtil.
        setContentView(ResourcesUtil.getLayoutId(getContext(), "jy_notice_dialog"));
        initView();
        initEven();
        initData();
    }

    private void initView() {
        tv_des = findViewById(ResourcesUtil.getIdId(getContext(), "tv_des"));
        ImageView close = findViewById(ResourcesUtil.getIdId(getContext(), "close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeInfoDialog.this.cancel();
            }
        });
    }

    private void initEven() {


    }

    private void initData() {

    }

    /**
     * tv_des is bound only in onCreate, so text set before the dialog is first shown is dropped
     * rather than stored.
     */
    public void setTv_des(String des) {
        if (tv_des != null) {
            tv_des.setText(des);
        }
    }
}
