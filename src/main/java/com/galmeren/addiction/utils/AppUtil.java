/*
 * Reports whether this app is in the background. On API 21 and above it checks the importance of
 * the app's own process; on older versions it checks the package of the top task's top activity.
 * Any case it cannot decide returns false.
 */
package com.galmeren.addiction.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Description ：判断是否在后台
 */

public class AppUtil {

    public static boolean isApplicationBroughtToBackground(final Context context) {
        boolean isBackground = false;
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null process list counts as foreground. Every process whose name equals the
            // package name overwrites isBackground, so with several matches the last one decides,
            // and no match leaves false.
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_BACKGROUND counts as background; any other importance, such
                    // as foreground or visible, gives false.
                    if (appProcess.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        isBackground = true;
                    } else {
                        isBackground = false;
                    }
                }
            }
        } else {
            // 先取得当前正在运行的应用栈列表
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks;
            // Asks only for the single most recent task; an empty result leaves false.
            tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                // 如果位于最顶层的Activity不是本程序的，就认为是在后台
                ActivityManager.RunningTaskInfo topActivity = tasks.get(0);
                if (!topActivity.topActivity.getPackageName().equals(context.getPackageName())) {
                    isBackground = true;
                }
            }

        }
        return isBackground;

    }
}
