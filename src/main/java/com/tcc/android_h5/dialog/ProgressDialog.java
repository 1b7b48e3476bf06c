/*
 * Provides a themed loading dialog whose text is set through setMessage. The static show methods
 * build the dialog, store the message, set whether it can be cancelled and display it. onCreate
 * later inflates the layout by resource name, finds the text view and applies the stored message
 * again. This is needed because a message set before the view exists is only kept in mMessage. The
 * layout, the view id and the style are all looked up by name at run time through ResourcesUtil.
 */
package com.tcc.android_h5.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

public class ProgressDialog extends Dialog {
    /**
     * Kept for the by-name resource lookups in onCreate.
     */
    private Context context;
    TextView textView;
    public ProgressDialog(Context context) {
        // The dialog style id is resolved from its name rather than from a generated R constant.
        this(context, ResourcesUtil.getStyleId(context,"TCCDialogStyle.Progress"));
        this.context = context;
    }

    ProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    ProgressDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener){
        super(context, flag, listener);
        this.context = context;
    }

    public static ProgressDialog show(Context context, CharSequence message) {
        return show(context, message, false);
    }

    /**
     * Resolves the string resource first, then shows a dialog that cannot be cancelled, like the
     * CharSequence variant.
     */
    public static ProgressDialog show(Context context, int idMessage) {
        String strMessage = context.getResources().getString(idMessage);
        return show(context, strMessage, false);
    }

    public static ProgressDialog show(Context context, CharSequence message, boolean cancelable) {
        // The cast means context must be an Activity, otherwise a ClassCastException is thrown.
        // A finishing Activity has no window left, so the dialog is then not shown.
        Activity owner = ((Activity)context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);//点击空白关闭loading框，为假不能关闭
        if (!owner.isFinishing()) {
            dialog.show();
        }
        // The dialog is returned even when it was not shown, so callers always get an instance.
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        this.getWindow().setAttributes(params);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(ResourcesUtil.getLayoutId(context,"tcc_h5_progress_dialog"), null);
        textView = contentView.findViewById(ResourcesUtil.getIdId(context, "tv_load_des"));
        // Applies a message that was stored before the view existed.
        setMessage(mMessage);
        // The content view fills the dialog window in both directions.
        setContentView(contentView, new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private CharSequence mMessage;

    /**
     * Shows a non-empty message in the dialog's text, once its view is made.
     */
    public void setMessage(CharSequence message) {
        mMessage = message;
        // An empty or null message is still stored but does not clear text already on screen, and
        // nothing is drawn until textView is found.
        if (!TextUtils.isEmpty(mMessage) && textView != null)
            textView.setText(mMessage);
    }


}
