/*
 * Shows a title-less confirmation dialog with a title, a body and up to two buttons, built from a
 * layout and view ids looked up by name at runtime. The nested Builder writes every setting into
 * static fields, and create() builds a new dialog from the stored context. onCreate then inflates
 * the layout, binds the views, and init() copies the static values onto them. Because the settings
 * are static, all instances share them, and a value carries over to the next Builder that leaves
 * it unset. Clicks go to the stored DialogInterface listeners, and the dialog does not dismiss
 * itself.
 */
package com.galmeren.addiction.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

public class ObsessionTipsDialog extends Dialog implements View.OnClickListener {

    private TextView tv_obsessiontips_title;
    private TextView tv_obessiontips_body;
    private TextView btn_obsessiontips_ok;
    private TextView btn_obsessiontips_cancel;
    private View v_obsessiontips_space;
    private int jy_obsessiontips_dialog_id;
    private int tv_obsessiontips_title_id;
    private int tv_obessiontips_body_id;
    private int btn_obsessiontips_ok_id;
    private int btn_obsessiontips_cancel_id;
    private int v_obsessiontips_space_id;
    /**
     * Static, so a value set by one Builder stays in place for every later dialog until it is
     * overwritten.
     */
    private static CharSequence mTitle;
    private static CharSequence mBody;
    private static CharSequence mNegativeButtonText;
    private static CharSequence mPositiveButtonText;
    private static DialogInterface.OnClickListener mNegativeButtonListener;
    private static DialogInterface.OnClickListener mPositiveButtonListener;
    /**
     * Holds the most recently created dialog so that Builder.show() can return it.
     */
    private static ObsessionTipsDialog tipsDialog;
    private static Context mContext;

    public ObsessionTipsDialog(Context context) {
        super(context);
        // The no-title feature must be requested here, before onCreate calls setContentView;
        // otherwise the window keeps its default title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the window background so only the inflated layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by resource name through ResourcesUtil, not through
        // generated R constants, so these names must match the resource files exactly.
        jy_obsessiontips_dialog_id = ResourcesUtil.getLayoutId(getContext(), "jy_addiction_obsessiontips_dialog");
        setContentView(jy_obsessiontips_dialog_id);
        tv_obsessiontips_title_id = ResourcesUtil.getIdId(getContext(), "tv_obsessiontips_title");
        tv_obsessiontips_title = findViewById(tv_obsessiontips_title_id);
        tv_obessiontips_body_id = ResourcesUtil.getIdId(getContext(), "tv_obessiontips_body");
        tv_obessiontips_body = findViewById(tv_obessiontips_body_id);
        btn_obsessiontips_ok_id = ResourcesUtil.getIdId(getContext(), "btn_obsessiontips_ok");
        btn_obsessiontips_ok = findViewById(btn_obsessiontips_ok_id);
        btn_obsessiontips_cancel_id = ResourcesUtil.getIdId(getContext(), "btn_obsessiontips_cancel");
        btn_obsessiontips_cancel = findViewById(btn_obsessiontips_cancel_id);
        v_obsessiontips_space_id = ResourcesUtil.getIdId(getContext(), "v_obsessiontips_space");
        v_obsessiontips_space = findViewById(v_obsessiontips_space_id);
        init();
    }

    private void init() {
        // Reads the static text set through the Builder, so setPositiveButton and
        // setNegativeButton are expected before show(), since both texts are compared below.
        btn_obsessiontips_ok.setText(mPositiveButtonText);
        btn_obsessiontips_ok.setOnClickListener(this);
        tv_obsessiontips_title.setText(mTitle);
        tv_obessiontips_body.setText(mBody);
        btn_obsessiontips_cancel.setText(mNegativeButtonText);
        btn_obsessiontips_cancel.setOnClickListener(this);
        // An empty text hides its button together with the spacer view. For example,
        // setNegativeButton("", null) leaves only the OK button, without the gap between the two
        // buttons.
        if (mPositiveButtonText.equals("")) {
            btn_obsessiontips_ok.setVisibility(View.GONE);
            v_obsessiontips_space.setVisibility(View.GONE);
        }
        if (mNegativeButtonText.equals("")) {
            btn_obsessiontips_cancel.setVisibility(View.GONE);
            v_obsessiontips_space.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        // The listener receives this dialog and the clicked view's id as its which argument, and
        // closing the dialog is left to the listener. The cancel listener is skipped when none was
        // given.
        if (v.getId() == btn_obsessiontips_ok_id) {
            mPositiveButtonListener.onClick(this, v.getId());
        } else if (v.getId() == btn_obsessiontips_cancel_id && mNegativeButtonListener != null) {
            mNegativeButtonListener.onClick(this, v.getId());
        }
    }


    /**
     * Each setter stores its value straight into the outer class's static fields and returns this
     * for chaining; nothing is held per Builder.
     */
    public static class Builder {
        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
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

        public ObsessionTipsDialog create() {
            // Each call makes a new dialog from the context passed to the latest Builder and
            // replaces tipsDialog.
            tipsDialog = new ObsessionTipsDialog(mContext);
            return tipsDialog;
        }

        public ObsessionTipsDialog show() {
            // Creates and shows the dialog in one step, returning the same instance that create()
            // stored.
            create().show();
            return tipsDialog;
        }
    }
}
