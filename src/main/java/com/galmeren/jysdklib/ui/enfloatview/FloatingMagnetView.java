package com.galmeren.jysdklib.ui.enfloatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 悬浮球: dragged inside its parent and snapped to the nearer side edge when let go; a tap that is
 * not a drag goes to the listener.
 */
public class FloatingMagnetView extends FrameLayout {
    /** Whether the ball last snapped to the left edge. */
    public static boolean isNearestLeft = true;

    private MagnetViewListener listener;
    private float downX, downY, startX, startY;
    private boolean dragging;

    public FloatingMagnetView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // Consumes the down event; without it this view would not receive the move and up
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Distance is |dx| + |dy| from the down point. Once past touch slop it stays a
                // drag until the next down, so small wobble still counts as a tap.
                if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    // Offsets are added to the position at down, not the last move, so each move
                    // places the ball exactly.
                    setX(startX + dx);
                    setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else if (listener != null) {
                    listener.onClick(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Snaps to the nearer side edge of the parent, keeping the ball inside it vertically. */
    public void moveToEdge() {
        View parent = (View) getParent();
        // Not attached yet: there is no edge to snap to.
        if (parent == null) {
            return;
        }
        // Compares centres. A 100 px ball at x = 500 in a 1080 px parent has centre 550, which is
        // not below 540, so it snaps right to x = 980.
        isNearestLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        setX(isNearestLeft ? 0 : parent.getWidth() - getWidth());
        // Keeps y within 0 to parent height minus ball height. If the ball is taller than the
        // parent, max gives 0.
        setY(Math.max(0, Math.min(getY(), parent.getHeight() - getHeight())));
    }
}
