/*
 * Stand-in for the Tencent X5 (TBS) web view, a renderer that cannot be had here: a plain
 * stand-in over Android's own WebView, with only the members this project calls and overrides.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();
}
