/*
 * Shows a one-button confirmation dialog whose layout is loaded by resource name and whose button
 * passes its click to a listener supplied through the nested Builder. The Builder writes its
 * context, texts and listeners into static fields, so every instance reads whatever the most
 * recent Builder call stored, and create() also records the new dialog in a static field. The
 * button is looked up and wired in onCreate, so it becomes clickable only once the dialog is first
 * shown.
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

public class EditidcheckSuccessDialog extends Dialog implements View.OnClickListener {
    /**
     * requestWindowFeature runs here in the constructor, before onCreate sets the content view,
     * which Android requires. The transparent background leaves only the layout's own drawing
     * visible, and touches outside the dialog do not close it.
     */
    public EditidcheckSuccessDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    private static Context mContext;

    private static String title;
    private static String body;
    private static CharSequence mTitle;
    private static CharSequence mBody;
    private static CharSequence mPositiveButtonText;
    private static CharSequence mNegativeButtonText;
    private static DialogInterface.OnClickListener mPositiveButtonListener;
    private static DialogInterface.OnClickListener mNegativeButtonListener;

    private int jy_editidcheck_success_id;
    private TextView btn_idcheck_success;
    private int btn_idcheck_success_id;
    private static EditidcheckSuccessDialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name through ResourcesUtil rather than a generated constant,
        // so the name must match a layout reachable from this context.
        jy_editidcheck_success_id= ResourcesUtil.getLayoutId(getContext(), "jy_editidcheck_success");
        setContentView(jy_editidcheck_success_id);
        btn_idcheck_success_id= ResourcesUtil.getIdId(getContext(),"btn_idcheck_success");
        btn_idcheck_success=findViewById(btn_idcheck_success_id);
        init();
    }

    private void init() {
        btn_idcheck_success.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the button whose id was resolved in onCreate is handled. That id is passed as the
        // which argument to the positive listener set through Builder.setPositiveButton.
        if(view.getId()==btn_idcheck_success_id){
            mPositiveButtonListener.onClick(this,view.getId());
        }
    }

    public static class Builder {

        /**
         * Stores the context statically so that create() can build the dialog from it later.
         */
        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Only the listener is read by this class, in onClick. The stored text is not applied to
         * any view here.
         */
        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface
                .OnClickListener onClickListener) {
            mPositiveButtonText = positiveButtonText;
            mPositiveButtonListener = onClickListener;
            return this;
        }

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



        public EditidcheckSuccessDialog create() {
            tipsDialog = new EditidcheckSuccessDialog(mContext);
            return tipsDialog;
        }

        /**
         * Each call builds a fresh dialog through create(), shows it and returns it.
         */
        public EditidcheckSuccessDialog show() {
            create().show();
            return tipsDialog;
        }
    }

}
