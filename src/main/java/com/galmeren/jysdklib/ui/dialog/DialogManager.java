package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK dialogs put on screen after a login, so that a later message can take their place.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();
    private final List<Dialog> dialogs = new ArrayList<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    /**
     * Dismisses only the dialogs still showing, then forgets all of them, so a dialog added once
     * is closed at most once.
     */
    public void removeDialog() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }
}
