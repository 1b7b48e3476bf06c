/*
 * Shows a two-button exit confirmation whose title, button texts and click listeners come from a
 * nested Builder. The Builder writes into static fields shared by every instance, so init()
 * applies whatever the last Builder call stored, not values tied to this instance. onCreate loads
 * the layout by name and looks up the title and both buttons by id name. init() then copies the
 * texts and registers this dialog as the buttons' click handler. A click on bt_exit_2 goes to the
 * positive listener and a click on bt_exit_1 goes to the negative one.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

/**
 * 游戏退出
 */

public class ExitGameDialog extends Dialog implements View.OnClickListener {
    /**
     * The title bar is removed before onCreate sets content, and the background is made
     * transparent. A tap outside the dialog does not dismiss it.
     */
    public ExitGameDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    /**
     * This is static so that the static nested Builder can set it without a dialog instance.
     * create() reads it when it constructs the dialog.
     */
    private static Context mContext;

    private static String title;
    private static String body;
    private static CharSequence mTitle;
    private static CharSequence mBody;
    private static CharSequence mPositiveButtonText;
    private static CharSequence mNegativeButtonText;
    private static DialogInterface.OnClickListener mPositiveButtonListener;
    private static DialogInterface.OnClickListener mNegativeButtonListener;

    private int jy_exit_dialog_id;
    private TextView tv_exit_title;
    private int tv_exit_title_id;
    private TextView bt_exit_1;
    private int bt_exit_1_id;
    private TextView bt_exit_2;
    private int bt_exit_2_id;
    private static ExitGameDialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jy_exit_dialog_id=ResourcesUtil.getLayoutId(getContext(), "jy_exit_dialog");
        setContentView(jy_exit_dialog_id);
        tv_exit_title_id=ResourcesUtil.getIdId(getContext(),"tv_exit_title");
        bt_exit_1_id=ResourcesUtil.getIdId(getContext(),"bt_exit_1");
        bt_exit_2_id=ResourcesUtil.getIdId(getContext(),"bt_exit_2");
        tv_exit_title=findViewById(tv_exit_title_id);
        bt_exit_1=findViewById(bt_exit_1_id);
        bt_exit_2=findViewById(bt_exit_2_id);
        init();
    }

    /**
     * bt_exit_2 carries the positive text and bt_exit_1 the negative text, matching the branches
     * in onClick.
     */
    private void init() {
        tv_exit_title.setText(mTitle);
        bt_exit_2.setText(mPositiveButtonText);
        bt_exit_2.setOnClickListener(this);
        bt_exit_1.setText(mNegativeButtonText);
        bt_exit_1.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // If no listener is set, the click is ignored and the dialog stays open. A listener
        // receives this dialog and the clicked view's id, so it must dismiss the dialog itself if
        // the dialog should close.
        if(view.getId()==bt_exit_2_id){
            if(mPositiveButtonListener==null){
                return;
            }
            mPositiveButtonListener.onClick(this,view.getId());
        } else if(view.getId()==bt_exit_1_id){
            if(mNegativeButtonListener==null){
                return;
            }
            mNegativeButtonListener.onClick(this,view.getId());
        }
    }

    public static class Builder {

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface
                .OnClickListener onClickListener) {
            mPositiveButtonText = positiveButtonText;
            mPositiveButtonListener = onClickListener;
            return this;
        }

        /**
         * The parameter named positiveButtonText is stored as the negative text, which init()
         * shows on bt_exit_1.
         */
        public Builder setNegativeButton(CharSequence positiveButtonText, DialogInterface
                .OnClickListener onClickListener) {
            mNegativeButtonText = positiveButtonText;
            mNegativeButtonListener = onClickListener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }


        /**
         * Each call replaces tipsDialog with a new instance built from the context that the
         * Builder constructor stored.
         */
        public ExitGameDialog create() {
            tipsDialog = new ExitGameDialog(mContext);
            return tipsDialog;
        }

        public ExitGameDialog show() {
            create().show();
            return tipsDialog;
        }
    }
}
