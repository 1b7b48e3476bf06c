/*
 * Collects device identifiers through MdidSdkHelper: CallFromReflect registers this object as the
 * IIdentifierListener, and the SDK then reports through OnSupport. OnSupport keeps the OAID in the
 * static mOaid and forwards a text summary to an optional AppIdsUpdater. Instances made by
 * getMiitHelper or the no-argument constructor have no updater, so for them only mOaid gets set.
 */
package com.galmeren.jypublictoolslib.utils.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    /**
     * Shared by all instances; it stays null until OnSupport receives a non-null supplier.
     */
    public static String mOaid;


    private static MiitHelper miitHelper;

    public static MiitHelper getMiitHelper() {
        if (miitHelper == null) {
            synchronized (MiitHelper.class) {
                miitHelper = new MiitHelper();
            }
        }
        return miitHelper;
    }

    public MiitHelper() {
    }

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context context) {
        System.currentTimeMillis();
        int result = DirectCall(context);
        System.currentTimeMillis();
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(result));
    }

    public int CallFromReflect(Context context) {
        // Passing this makes OnSupport the receiver of the SDK's result, and the int from InitSdk
        // goes back to the caller unchanged.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier there are no ids to read, so mOaid and the listener are left untouched.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        mOaid = oaid;
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        // Builds four newline-ended lines, e.g. "support: true" followed by the OAID, VAID and
        // AAID values.
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        String idstext = builder.toString();
        if (_listener != null) {
            _listener.OnIdsAvalid(idstext);
        }
    }

    private int DirectCall(Context context) {
        return 0;
    }


    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);

    }

}
