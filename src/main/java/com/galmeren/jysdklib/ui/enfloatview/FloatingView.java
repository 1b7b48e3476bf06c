/*
 * Keeps one floating ball for the whole process and moves it between the content frames of
 * Activities. add builds the ball once on the application Context: a 50 dp square holding an icon,
 * placed at the start edge and centred vertically. listener, attach and detach all act on that
 * same ball, so add must run before any of them. attach first takes the ball from any other
 * parent, so the ball sits in at most one Activity at a time. detach removes it only from the
 * Activity it is given.
 */
package com.galmeren.jysdklib.ui.enfloatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmeren.jypublictoolslib.common.Common;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;

/**
 * 悬浮窗管理: one floating ball, put on the content of whichever game Activity it is attached to.
 */
public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();
    private FloatingMagnetView magnetView;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView add() {
        if (magnetView == null) {
            // The ball is built on the application Context rather than an Activity, so the same
            // view can be moved from one Activity to the next.
            magnetView = new FloatingMagnetView(Common.getInstance().getApplication());
            ImageView icon = new ImageView(magnetView.getContext());
            icon.setImageResource(ResourcesUtil.getMipmapId(magnetView.getContext(), "jy_fuchuang"));
            magnetView.addView(icon);
            int size = DeviceUtil.getPixelsFromDp(magnetView.getContext(), 50);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            // The gravity takes effect inside the FrameLayout content frame the ball is added to.
            // There it puts the ball at the start edge, halfway down.
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            magnetView.setLayoutParams(params);
        }
        return this;
    }

    /**
     * This must follow add, because the ball is used here without a null check.
     */
    public FloatingView listener(MagnetViewListener listener) {
        magnetView.setMagnetViewListener(listener);
        return this;
    }

    public FloatingView attach(Activity activity) {
        if (activity == null || magnetView == null) {
            return this;
        }
        FrameLayout container = activity.findViewById(android.R.id.content);
        // The ball is already in this Activity. Adding it again would throw, since a view can have
        // only one parent.
        if (magnetView.getParent() == container) {
            return this;
        }
        // A view that still has a parent cannot be added elsewhere, so it is first taken out of
        // the previous Activity's content.
        if (magnetView.getParent() != null) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        container.addView(magnetView);
        return this;
    }

    public FloatingView detach(Activity activity) {
        // The ball is removed only when it sits in this Activity's content. Detaching from an
        // Activity that no longer holds it leaves the ball where it is.
        if (activity != null && magnetView != null && magnetView.getParent() == activity.findViewById(android.R.id.content)) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return magnetView;
    }
}
