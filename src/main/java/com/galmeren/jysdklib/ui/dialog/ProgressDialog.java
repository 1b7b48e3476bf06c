/*
 * A loading dialog with one line of message text. The static show helpers create it, set its
 * message and cancelability, and show it unless the Activity is finishing. The message is kept in
 * mMessage, so text set before onCreate is applied once the view exists.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

public class ProgressDialog extends Dialog {
    private CharSequence mMessage;
    TextView textView;

    private Context context;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    /**
     * Passes cancelability and the cancel listener straight to Dialog; unlike the public
     * constructor it keeps the default title and background.
     */
    ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Not cancelable by default.
     */
    public static ProgressDialog show(Context context, CharSequence message) {
        return show(context, message, false);
    }

    public static ProgressDialog show(Context context, int resId) {
        return show(context, context.getResources().getString(resId), false);
    }

    /**
     * @param context    所在的Activity
     * @param message    显示内容
     * @param cancelable 是否能被其他点击或触摸时能被关闭
     * @return ProgressDialog
     */
    public static ProgressDialog show(Context context, CharSequence message, boolean cancelable) {
        // The cast requires an Activity; any other Context throws ClassCastException.
        Activity activity = (Activity) context;
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A finishing Activity has no window left to show the dialog in.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        // The dialog is returned either way; when the Activity is finishing it is never shown.
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setAttributes(getWindow().getAttributes());
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(ResourcesUtil.getLayoutId(context, "jy_progress_dialog"), null);
        textView = view.findViewById(ResourcesUtil.getIdId(context, "tv_load_des"));
        // Applies a message stored before onCreate, now that textView has been bound.
        setMessage(mMessage);
        setContentView(view,
                new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }


    /**
     * A null or empty message is stored but leaves the shown text unchanged, so "Loading" followed
     * by "" still shows "Loading".
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
        if (!TextUtils.isEmpty(mMessage)) {
            if (textView != null) {
                textView.setText(message);
            }
        }
    }

}
