/*
 * Base for dialogs that keeps the context and sets up a title-less window with a transparent
 * background, which touches outside do not dismiss.
 */
package com.galmeren.jypaylib.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
        // Android requires window features before content is set, so this runs in the constructor
        // ahead of any subclass setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }
}
