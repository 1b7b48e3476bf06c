/*
 * Shows toasts from any thread by posting each Toast creation to a Handler bound to the main
 * looper. showShort and showLong use the Application held by Common; the other two use the
 * caller's context. showLongHideSoftInput closes the keyboard before posting its toast.
 */
package com.galmeren.jypublictoolslib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galmeren.jypublictoolslib.common.Common;

/**
 * Toasts from any thread: each one is posted to the main looper.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(Common.getInstance().getApplication(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(Common.getInstance().getApplication(), msg, Toast.LENGTH_LONG);
    }

    public static void showCustomToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongHideSoftInput(final Context context, CharSequence msg) {
        // The keyboard is hidden right away on the calling thread, and only when the context is an
        // Activity with a focused view; the toast is still posted either way.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final CharSequence msg, final int duration) {
        // Posting defers the toast until the main looper runs it, so show returns at once even on
        // the main thread; context and msg stay referenced by the Runnable until then.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
