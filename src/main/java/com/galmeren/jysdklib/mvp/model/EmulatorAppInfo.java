/*
 * Pairs a package name with its display label; the constructor sets both package-private fields.
 */
package com.galmeren.jysdklib.mvp.model;

public class EmulatorAppInfo {
    String pkgName;
    String appLabel;

    public EmulatorAppInfo(String pkgName, String appLabel) {
        this.pkgName = pkgName;
        this.appLabel = appLabel;
    }

}
