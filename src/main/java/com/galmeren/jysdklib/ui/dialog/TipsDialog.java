/*
 * A tips dialog with a title, a body and up to two buttons, configured through Builder before it
 * is shown. onCreate resolves the layout and ids by resource name, binds the views, and init
 * copies the stored texts into them, hiding each button whose text is empty. A click goes to that
 * button's listener when one is set and otherwise dismisses the dialog.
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
 * 提示类Dialog
 */
public class TipsDialog extends Dialog implements View.OnClickListener {

    // Each dialog keeps its own texts and listeners; a button that is never set is hidden.
    private CharSequence mPositiveButtonText = "";
    private CharSequence mNegativeButtonText = "";
    private CharSequence mTitle;
    private CharSequence mBody;
    private static String title;
    private static String body;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private TextView btn_tips_cancel;
    private TextView tv_tips_title;
    private TextView tv_tips_body;
    private TextView btn_tips_ok;
    private View v_tips_space;
    /**
     * The ids are kept as fields because onClick compares the clicked view against them.
     */
    private int btn_tips_cancel_id;
    private int tv_tips_title_id;
    private int tv_tips_body_id;
    private int btn_tips_ok_id;
    private int v_tips_space_id;
    private int jy_tips_dialog_id;

    public TipsDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jy_tips_dialog_id = ResourcesUtil.getLayoutId(getContext(), "jy_tips_dialog");
        setContentView(jy_tips_dialog_id);
        btn_tips_cancel_id = ResourcesUtil.getIdId(getContext(), "btn_tips_cancel");
        tv_tips_title_id = ResourcesUtil.getIdId(getContext(), "tv_tips_title");
        tv_tips_body_id = ResourcesUtil.getIdId(getContext(), "tv_tips_body");
        btn_tips_ok_id = ResourcesUtil.getIdId(getContext(), "btn_tips_ok");
        v_tips_space_id = ResourcesUtil.getIdId(getContext(), "v_tips_space");


        btn_tips_cancel = findViewById(btn_tips_cancel_id);
        tv_tips_title = findViewById(tv_tips_title_id);
        tv_tips_body = findViewById(tv_tips_body_id);
        btn_tips_ok = findViewById(btn_tips_ok_id);
        v_tips_space = findViewById(v_tips_space_id);
        // Must run after the views are bound; it reads the texts only once, when the dialog is
        // first created.
        init();
    }

    private void init() {
        btn_tips_cancel.setText(mNegativeButtonText);
        btn_tips_ok.setText(mPositiveButtonText);
        tv_tips_body.setText(mBody);
        tv_tips_title.setText(mTitle);
        btn_tips_cancel.setOnClickListener(this);
        btn_tips_ok.setOnClickListener(this);


        // If either button is hidden the spacer between them goes too. Example: with only a
        // positive button set, the cancel button and spacer are gone and the ok button stands
        // alone.
        if (mNegativeButtonText.equals("")) {
            v_tips_space.setVisibility(View.GONE);
            btn_tips_cancel.setVisibility(View.GONE);
        }

        if (mPositiveButtonText.equals("")) {
            v_tips_space.setVisibility(View.GONE);
            btn_tips_ok.setVisibility(View.GONE);
        }

    }

    /**
     * A button whose listener is null just closes the dialog.
     */
    @Override
    public void onClick(View v) {
        // With a listener, only the listener runs and the dialog stays open unless it dismisses
        // through the DialogInterface it receives; the which argument is the view id, not
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        if (v.getId() == btn_tips_cancel_id && mNegativeButtonListener != null) {
            mNegativeButtonListener.onClick(this, v.getId());
        } else if (v.getId() == btn_tips_ok_id && mPositiveButtonListener != null) {
            mPositiveButtonListener.onClick(this, v.getId());
        } else {
            dismiss();
        }
    }

    /**
     * Builds one dialog: it is made here, and every setter writes to it.
     */
    public static class Builder {
        /**
         * Each Builder owns one dialog, so create and show return the same instance every time.
         */
        private final TipsDialog tipsDialog;

        public Builder(Context context) {
            tipsDialog = new TipsDialog(context);
        }

        /**
         * Setters write straight into the dialog's fields; as init reads them only in onCreate,
         * changes made after the first show do not reach the views.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            tipsDialog.mPositiveButtonText = text;
            tipsDialog.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            tipsDialog.mNegativeButtonText = text;
            tipsDialog.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * 设置Dialog的标题
         */
        public Builder setTitle(CharSequence text) {
            tipsDialog.mTitle = text;
            return this;
        }


        public Builder setBody(CharSequence text) {
            tipsDialog.mBody = text;
            return this;
        }

        public TipsDialog create() {
            return tipsDialog;
        }

        public TipsDialog show() {
            create().show();
            return tipsDialog;
        }

        /**
         * Returns the dialog, not the Builder, so this call ends a chain.
         */
        public TipsDialog setCancelable(boolean flag) {
            tipsDialog.setCancelable(flag);
            return tipsDialog;
        }
    }

}
