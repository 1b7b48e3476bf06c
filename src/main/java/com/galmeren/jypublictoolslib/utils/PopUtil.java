/*
 * Builds a welcome banner in code and shows it as a PopupWindow, top-centred on the Activity's
 * decor view. Its button forwards clicks to PopOnCall.onClick without closing the banner. After
 * SHOW_MILLIS a main-thread timer closes the banner and calls onFinish, but only if it is still
 * showing, so a caller that runs dismiss() first never gets onFinish. Each get() makes a new
 * instance with its own window.
 */
package com.galmeren.jypublictoolslib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;

/**
 * 欢迎回来提示条: a banner at the top of the game's screen with the account name and one button;
 * it closes by itself after a few seconds and then calls onFinish.
 */
public class PopUtil {
    private static final long SHOW_MILLIS = 3000;
    private final Activity activity;
    private PopupWindow popupWindow;

    public interface PopOnCall {
        void onClick(View view);

        void onFinish();
    }

    private PopUtil(Activity activity) {
        this.activity = activity;
    }

    public static PopUtil get(Activity activity) {
        return new PopUtil(activity);
    }

    public void showHasButton(String username, final PopOnCall call) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // In #AARRGGBB form, the leading E6 gives a mostly opaque dark grey.
        bar.setBackgroundColor(Color.parseColor("#E6333333"));
        // 10 dp converted to pixels, so spacing looks the same across screen densities; the same
        // value also offsets the banner from the top.
        int pad = DeviceUtil.getPixelsFromDp(activity, 10);
        bar.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setText("欢迎回来，" + (username == null ? "" : username));
        // Width 0 with weight 1 lets the text take the space the button leaves, which keeps the
        // button at the right edge.
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(activity);
        button.setText("切换账号");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.onClick(v);
            }
        });
        bar.addView(button);
        // popupWindow is replaced on each call, so dismiss() and the timer act on the latest
        // banner.
        popupWindow = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, pad);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checking isShowing keeps onFinish from firing after the banner has already been
                // closed some other way.
                if (popupWindow.isShowing()) {
                    dismiss();
                    call.onFinish();
                }
            }
        }, SHOW_MILLIS);
    }

    /**
     * Does nothing before showHasButton has run or once the banner is already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
