/*
 * Shows a tip with a title, a body and up to two buttons. The Builder setters write static fields,
 * create makes a new dialog, and onCreate reads those statics to fill the views, hide empty
 * buttons and route clicks to the stored listeners. Because all settings are static, the latest
 * Builder calls apply to the next TipsDialog created, so they must be made before show. The
 * constructor removes the title bar, makes the background transparent and stops touches outside
 * from closing the dialog.
 */
package com.galmeren.jypaylib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

public class TipsDialog extends Dialog implements View.OnClickListener {



    private TextView tv_tips_title;
    private TextView tv_tips_body;
    private TextView btn_tips_ok;
    private TextView btn_tips_cancel;
    private View v_tips_space;

    /**
     * Static, so values left from one tip carry over to the next unless a setter overwrites them.
     */
    private static Context mContext;
    private static DialogInterface.OnClickListener mPositiveButtonListener;
    private static DialogInterface.OnClickListener mNegativeButtonListener;
    private static CharSequence mPositiveButtonText;
    private static CharSequence mNegativeButtonText;
    private static CharSequence mTitle;
    private static CharSequence mBody;
    private static String title;
    private static String body;
    private static TipsDialog tipsDialog;

    private int jy_tips_dialog_id;

    private int tv_tips_title_id;
    private int tv_tips_body_id;
    private int btn_tips_ok_id;
    private int btn_tips_cancel_id;
    private int v_tips_space_id;

    public TipsDialog(Context context) {
        super(context);
        // The window feature request is made here because it must come before setContentView,
        // which runs later in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//使背景为透明
        this.setCanceledOnTouchOutside(false);//touch屏幕不自动消失
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and view ids are looked up by name at runtime rather than through the R
        // class.
        jy_tips_dialog_id = ResourcesUtil.getLayoutId(getContext(),"jy_pay_tips");
        setContentView(jy_tips_dialog_id);

        tv_tips_title_id = ResourcesUtil.getIdId(getContext(),"tv_pay_tisp_title");
        tv_tips_body_id = ResourcesUtil.getIdId(getContext(),"iv_pay_tisp_body");
        btn_tips_ok_id = ResourcesUtil.getIdId(getContext(),"btn_pay_tisp_ok");
        btn_tips_cancel_id = ResourcesUtil.getIdId(getContext(),"btn_pay_tisp_cancel");
        v_tips_space_id = ResourcesUtil.getIdId(getContext(),"v_pay_tips_space");

        tv_tips_title = (TextView) findViewById(tv_tips_title_id);
        tv_tips_body = (TextView) findViewById(tv_tips_body_id);
        btn_tips_ok = (TextView) findViewById(btn_tips_ok_id);
        btn_tips_cancel = (TextView) findViewById(btn_tips_cancel_id);
        v_tips_space = findViewById(v_tips_space_id);



        // init runs only after every view has been found, since it writes text and listeners into
        // them.
        init();


    }

    private void init() {
        btn_tips_cancel.setText(mNegativeButtonText);
        btn_tips_ok.setText(mPositiveButtonText);

        tv_tips_body.setText(mBody);
        tv_tips_title.setText(mTitle);

        btn_tips_cancel.setOnClickListener(this);
        btn_tips_ok.setOnClickListener(this);
        // Null or empty text hides that button together with the spacer, so a single remaining
        // button shows without a gap.
        if (mNegativeButtonText == null || mNegativeButtonText.equals("")) {
            v_tips_space.setVisibility(View.GONE);
            btn_tips_cancel.setVisibility(View.GONE);
        }
        if (mPositiveButtonText == null || mPositiveButtonText.equals("")) {
            v_tips_space.setVisibility(View.GONE);
            btn_tips_ok.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener receives this dialog and the view id as its "which" value; nothing here
        // dismisses the dialog, so the listener has to.
        if (v.getId() == btn_tips_cancel_id) {
             mNegativeButtonListener.onClick(this, v.getId());
        } else if (v.getId() == btn_tips_ok_id) {
             mPositiveButtonListener.onClick(this, v.getId());
        }
    }

    /**
     * Builder class for building a TipsDialog.
     *
     */
    public static class Builder {

        /**
         * The context is kept statically for create, which builds the dialog on it.
         */
        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Set the positive button text and it listener
         */
        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            // Text and listener are set together; a visible button calls whatever listener was
            // given here.
            mPositiveButtonText = positiveButtonText;
            mPositiveButtonListener = listener;

            return this;
        }


        /**
         * Set the negative button text and it listener
         */
        public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = negativeButtonText;
            mNegativeButtonListener = listener;

            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setBody(CharSequence body) {
            mBody = body;
            return this;
        }

        public TipsDialog create() {

            // Each call makes a new dialog and replaces the static tipsDialog that show and
            // setCancelable return.
            tipsDialog = new TipsDialog(mContext);
            return tipsDialog;
        }

        public TipsDialog show() {

            create().show();
            return tipsDialog;
        }

        /**
         * This acts on the last dialog made by create or show, so it has to follow one of them.
         */
        public TipsDialog setCancelable(boolean cancelable) {
            tipsDialog.setCancelable(cancelable);
            return tipsDialog;
        }

    }
}
