/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service that cannot be had here.
 * This host has no device identifier service, so InitSdk answers "device not supported" and
 * never calls the listener; MiitHelper then leaves the OAID unset and the SDK sends "unknown".
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Answers the error code the SDK gives for a device it does not support. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return 1008612;
    }
}
