/*
 * Builder that gathers permission names, checks that each is declared in the app's manifest, then
 * adds a RequestFragment to the Activity to ask for them. The fragment asks as soon as it
 * attaches, splits the answers into granted and denied, removes itself, and reports to
 * OnPermission. with() makes a fresh builder each time; permission() may be called repeatedly, and
 * duplicate names collapse.
 */
package com.galmeren.jypublictoolslib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import com.galmeren.jypublictoolslib.utils.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 动态权限申请. The game's Activity does not forward permission results, so the request is made
 * from a headless Fragment added to it, which hands the result to OnPermission: all granted gives
 * hasPermission(granted, true), otherwise noPermission(denied, quick).
 */
public final class JyPermissions {
    /**
     * Passed to requestPermissions; the result handler does not compare it.
     */
    private static final int REQUEST_CODE = 0x4a59;

    private final Activity activity;
    /**
     * A LinkedHashSet drops duplicates but keeps first-added order, so permission(STORAGE,
     * STORAGE) still asks for two names.
     */
    private final Set<String> permissions = new LinkedHashSet<>();

    private JyPermissions(Activity activity) {
        this.activity = activity;
    }

    public static JyPermissions with(Activity activity) {
        return new JyPermissions(activity);
    }

    /**
     * Stops at the first name not granted; with no names at all it returns true.
     * checkSelfPermission needs API 23 or later.
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public JyPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public void request(OnPermission callback) {
        // Validation happens before any dialog: no manifest list throws with null, and any
        // requested name missing from it throws with that name.
        String[] registered = AppInfo.getAppPremission(activity.getPackageName());
        if (registered == null) {
            throw new ManifestRegisterException(null);
        }
        for (String permission : permissions) {
            if (!Arrays.asList(registered).contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the Activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermission callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // A fragment the system recreates has no permissions set, so it asks nothing.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            // The fragment is removed before the callbacks run, so a callback that requests again
            // adds a new fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
                return;
            }
            // On a partial grant, the granted part is reported first with false, then the denied
            // part follows.
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, false);
            }
            boolean quick = false;
            for (String permission : denied) {
                // quick becomes true if any denied name no longer shows a rationale; for example,
                // STORAGE denied with "Don't ask again" on either permission.
                quick |= !shouldShowRequestPermissionRationale(permission);
            }
            callback.noPermission(denied, quick);
        }
    }
}
