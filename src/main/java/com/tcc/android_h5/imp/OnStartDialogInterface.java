/*
 * Single-method callback for a start action, run by whoever holds it.
 */
package com.tcc.android_h5.imp;

/**
 * Description: 点击开始接口
 */
public interface OnStartDialogInterface {
    void start();
}
