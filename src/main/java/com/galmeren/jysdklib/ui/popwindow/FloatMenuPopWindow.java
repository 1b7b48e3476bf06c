/*
 * Shows a horizontal strip of menu icons beside the floating view, built from the item list in
 * FloatMenuItemConfig, with a close icon at the end nearest the floating view. All callers share
 * one instance from getPopupWindowInstance, and showPopupWindow toggles it: a showing window is
 * dismissed, otherwise initPopuptWindow rebuilds the views and setPopuptWindow configures and
 * places the window. Tapping an item opens JYSDKUserCenterActivity with the item's URL. For VIP
 * items the result of FloatMenuPopImp.CheckVip decides first whether a tips dialog is shown
 * instead.
 */
package com.galmeren.jysdklib.ui.popwindow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.device.DeviceUtil;
import com.galmeren.jysdklib.config.FloatMenuItemConfig;
import com.galmeren.jysdklib.mvp.Imp.FloatMenuPopImp;
import com.galmeren.jysdklib.mvp.cons.FloatItemType;
import com.galmeren.jysdklib.mvp.model.FloatMenuItem;
import com.galmeren.jysdklib.ui.activity.JYSDKUserCenterActivity;
import com.galmeren.jysdklib.ui.dialog.TipsDialog;
import com.galmeren.jysdklib.ui.enfloatview.FloatingMagnetView;
import com.galmeren.jysdklib.ui.enfloatview.FloatingView;

import java.util.List;

/**
 * 功能列表-pop弹窗
 */
public class FloatMenuPopWindow extends PopupWindow {

    /**
     * Width and height in dp of the square close icon, and also the amount added back when the
     * strip is right-aligned, so the close icon covers the floating view.
     */
    private final int columnsWidth = 50;//dp

    public FloatMenuPopWindow() {

    }

    /**
     * Declared volatile so the double-checked locking in getPopupWindowInstance never hands out a
     * partly constructed instance to another thread.
     */
    private static volatile FloatMenuPopWindow menuItemPopWindow;

    public static FloatMenuPopWindow getPopupWindowInstance() {
        if (null == menuItemPopWindow) {
            synchronized (FloatMenuPopWindow.class) {
                if (null == menuItemPopWindow) {
                    menuItemPopWindow = new FloatMenuPopWindow();
                    // With clipping disabled, the window can extend past the screen edges when it
                    // is placed next to the floating view.
                    menuItemPopWindow.setClippingEnabled(false);
                }
            }
        }
        return menuItemPopWindow;
    }

    private void initPopuptWindow(Context context) {
        List<FloatMenuItem> menuItemList = FloatMenuItemConfig.getMenuItemList();
        // With a null or empty list, no content is set and nothing is shown, so showPopupWindow
        // has no visible effect.
        if (menuItemList == null || menuItemList.size() < 1) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);

        //关闭
        ImageView closeView = new ImageView(context);
        closeView.setLayoutParams(new LinearLayout.LayoutParams(getPx(context, columnsWidth), getPx(context, columnsWidth)));
        closeView.setBackgroundResource(ResourcesUtil.getMipmapId(context, "jy_fuchuang"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout linearLayoutContent = new LinearLayout(context);
        linearLayoutContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (final FloatMenuItem floatMenuItem : menuItemList) {
            ImageView imageView = new ImageView(context);
            // Each icon asks for 41 by 38 dp with weight 1.0, so any spare width in the content
            // row is shared equally among the icons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getPx(context, 41), getPx(context, 38), 1.0f);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(ResourcesUtil.getDrawableId(context, floatMenuItem.getMenuItemRes()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only VIP items wait for the asynchronous check before opening anything.
                    // Every other type opens the page at once in the else branch.
                    if (floatMenuItem.getType().equals(FloatItemType.VIP)) {
                        FloatMenuPopImp floatMenuPopImp = new FloatMenuPopImp();
                        floatMenuPopImp.CheckVip(new JYGCallback<String>() {
                            @Override
                            public void callback(int code, String body) {
                                // On code 0 only a non-cancelable tips dialog with the returned
                                // body is shown, and the menu stays open. Any other code opens the
                                // page and closes the menu, as for non-VIP items.
                                if (code == 0) {
                                    new TipsDialog.Builder(context)
                                            .setBody(body.toString())
                                            .setTitle("温馨提示")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show().setCancelable(false);
                                } else {
                                    //进入详情
                                    Intent intent = new Intent(context, JYSDKUserCenterActivity.class);
                                    // The item's URL is passed to the activity under the "h5_url"
                                    // extra.
                                    intent.putExtra("h5_url", floatMenuItem.getUrl());
                                    context.startActivity(intent);
                                    menuItemPopWindow.dismiss();
                                }
                            }
                        });
                    } else {
                        //进入详情
                        Intent intent = new Intent(context, JYSDKUserCenterActivity.class);
                        intent.putExtra("h5_url", floatMenuItem.getUrl());
                        context.startActivity(intent);
                        menuItemPopWindow.dismiss();
                    }

                }
            });


            linearLayoutContent.addView(imageView);
        }

        // The close icon goes on the side where the floating view is snapped. On the left it is
        // the first child with a left-shaped background, and otherwise the order and background
        // are mirrored. The padding values are raw pixels, not dp.
        if (FloatingMagnetView.isNearestLeft) {
            linearLayout.addView(closeView);
            linearLayout.addView(linearLayoutContent);
            linearLayoutContent.setPadding(10, 0, 15, 0);
            linearLayout.setBackgroundResource(ResourcesUtil.getDrawableId(context, "shape_white_bg_left"));
        } else {
            linearLayout.addView(linearLayoutContent);
            linearLayout.addView(closeView);
            linearLayoutContent.setPadding(20, 0, 10, 0);
            linearLayout.setBackgroundResource(ResourcesUtil.getDrawableId(context, "shape_white_bg_right"));
        }


        // The content must be set before setPopuptWindow, because that method measures the content
        // view to compute the right-aligned position.
        setContentView(linearLayout);
        setPopuptWindow(context);
    }

    private void setPopuptWindow(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent background drawable, which works with setOutsideTouchable so that a touch
        // outside the strip dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // The popup's top-left corner starts at the floating view's position in its window and is
        // used as-is when the view is on the left.
        View view = FloatingView.get().getView();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];

        if (!FloatingMagnetView.isNearestLeft) {
            menuItemPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Example: view x = 900 px, measured strip width = 400 px, and 50 dp = 150 px at
            // density 3 give x = 900 − 400 + 150 = 650. The strip then ends 150 px past the view's
            // left edge, so the last child, the close icon, sits over the view.
            x = x - menuItemPopWindow.getContentView().getMeasuredWidth() + getPx(context, columnsWidth);
        }

        menuItemPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

    }

    /**
     * Toggle: a second call while the window is visible closes it instead of rebuilding it.
     */
    public void showPopupWindow(Context context) {

        if (menuItemPopWindow != null && menuItemPopWindow.isShowing()) {
            menuItemPopWindow.dismiss();
        } else {
            initPopuptWindow(context);
        }
    }

    public void hidePopupWindow() {
        if (menuItemPopWindow != null) {
            menuItemPopWindow.dismiss();
        }
    }

    /**
     * Converts dp to pixels through DeviceUtil.getPixelsFromDp for the current context.
     */
    private int getPx(Context context, int dp) {
        return DeviceUtil.getPixelsFromDp(context, dp);
    }

}
