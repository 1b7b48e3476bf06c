/*
 * Requests an SMS verification code for a phone number and runs a 60-second resend countdown on
 * the button that triggered it. getCode validates the number, and getSmsCodeMethod builds a signed
 * request body and posts it. The response callback reports to the attached view; on code 0 it also
 * starts a fresh controller that disables the button and counts down. attachView must come before
 * getCode, because both validation messages and results go through the view. detachView clears the
 * view and stops any running countdown, and the callback checks for that before touching the view.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.ViewUtils;
import com.galmeren.jysdklib.mvp.presenter.VerificationCodePresenter;
import com.galmeren.jysdklib.mvp.view.VerificationCodeView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class VerificationCodePresenterImp implements VerificationCodePresenter{
    private final String LOGIN_FORMERROR_PHONE = "手机号/验证码长度格式错误";
    private final String LENGTH_EMPTY_PHONE = "请检查手机号/验证码输入";

    /**
     * Set by attachView and cleared by detachView; the network callback and the timer ticks read
     * it, so it may be null when a late response arrives.
     */
    private VerificationCodeView verificationCodeView;
    /**
     * Kept from the latest getCode call so the success callback can hand it to the new countdown
     * controller.
     */
    TextView btn_get_code;
    /**
     * Holds only the most recent controller; it is replaced on each successful request and
     * cancelled by detachView.
     */
    ReGetVerifyCodeButtonController reGetVerifyCodeButtonController;

    @Override
    public void getCode(TextView btn_get_code,String phone,String tag,Context context){
        this.btn_get_code = btn_get_code;
        boolean vcode=true;
        // Only a length of exactly 11 passes; a 10-digit number, for example, sets vcode false and
        // gets the length-format message.
        if((phone.length() != 11)) {
            vcode=false;
        }
        // Emptiness is tested before the length result, so an empty number gets its own message
        // rather than the length-format one, even though its length 0 also fails the check.
        if(TextUtils.isEmpty(phone)){
            verificationCodeView.showAppInfo("","手机号输入为空");
        }else if(vcode){
            getSmsCodeMethod(context,HttpUrlConstants.URL_SDK_SMSCODE, phone, tag);
        }else {
            verificationCodeView.showAppInfo("","手机号长度格式错误");
        }
    }

    /**
     * 把 Activity 或者 对应的 Fragment 注册进 Presenter 实现数据关联和生命周期同步
     *
     * @param verificationCodeView
     */
    @Override
    public void attachView(VerificationCodeView verificationCodeView) {
        this.verificationCodeView = verificationCodeView;
    }
    /**
     * 从 View 的生命周期中移除 Presenter
     */
    @Override
    public void detachView() {
        this.verificationCodeView = null;
        if (reGetVerifyCodeButtonController != null) {
            reGetVerifyCodeButtonController.cancel();
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsCodeMethod(Context context,String url,String phone, String tag) {

        // The signature is computed over mapParam after params is nested and before sign is added, so
        // sign never signs itself; adding fields after createSign would leave them unsigned.
        SortedMap<String, Object> mapParam = ParamHelper.mapParam();
        // The caller's fields go into their own sorted map nested under "params", so their keys
        // have a fixed order when the whole map is signed.
        SortedMap<Object, Object> paramsMap = new TreeMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("tag", tag);
        mapParam.put("params", paramsMap);
        String sign = ParamHelper.createSign("UTF-8", mapParam);
        mapParam.put("sign", sign);
        JYLogUtil.d("===== getSmsCodeMethod Param" + tag + ": " + mapParam);
        // The callback handles three outcomes: a parsed response, a failed request, and no
        // connection, which is routed through the failure path.
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_SMSCODE, mapParam, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d("getSmsCodeMethod requestSuccess :" + result);
                // A screen left meanwhile has detached its view; no countdown starts for it.
                if (verificationCodeView == null) {
                    return;
                }
                // HandleResponse turns the response body into a status code; 0 means the code was
                // sent, and any other value is treated as a failure that carries the server's
                // message.
                int code = HandleResponse.handleCode(result);
                if (code == 0) {
                    verificationCodeView.getCodeSuccess("获取验证码成功","获取验证码成功");
                    // A new controller replaces any earlier one, whose countdown is stopped first so
                    // that only one timer runs on the button.
                    if (reGetVerifyCodeButtonController != null) {
                        reGetVerifyCodeButtonController.cancel();
                    }
                    reGetVerifyCodeButtonController = new  ReGetVerifyCodeButtonController(btn_get_code);
                    reGetVerifyCodeButtonController.prepare();
                    reGetVerifyCodeButtonController.startCountDown();
                } else {
                    // The error text is read from the response's "message" field; if that field is
                    // absent, the view is not told of the failure.
                    JSONObject object = new JSONObject(result);
                    if (object.has("message")) {
                        String error = object.getString("message");
                        verificationCodeView.getCodeFailed("获取验证码失败",error);
                    }
                }
            }

            @Override
            public void requestFailure(String request, IOException e) {
                JYLogUtil.d("getSmsCodeMethod requestFailure: " + request);
                if (verificationCodeView != null) {
                    verificationCodeView.getCodeFailed("获取验证码失败", request);
                }
            }

            @Override
            public void requestNoConnect(String msg, String url) {
                JYLogUtil.d("getSmsCodeMethod requestNoConnect: " + msg);
                // Reuses the failure path with no exception, so the view gets the same failed
                // callback with the connection message as its text.
                requestFailure(msg, null);
            }
        });
    }

    /**
     * Disables one button and runs a 60-second countdown with one-second ticks on its label,
     * re-enabling the button when time runs out.
     */
    private class ReGetVerifyCodeButtonController {
        private CountDownTimer timer;

        TextView textView;

        public ReGetVerifyCodeButtonController(TextView btn) {
            this.textView = btn;
        }

        public void prepare() {
            ViewUtils.setViewEnable(textView, false);
        }

        public void startCountDown() {
            // Guards against a second timer on the same controller; a repeated call while one is
            // running does nothing.
            if (timer != null) {
                return;
            }
            // 60000 ms in total, with a tick every 1000 ms.
            timer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Label and view updates happen only while the button is visible, but onFinish
                    // restores the enabled state either way.
                    if (textView.getVisibility() == View.VISIBLE) {
                        // Integer division floors the remaining time: 59400 ms shows 59, and a
                        // final tick under 1000 ms gives 0, which takes the recovery branch.
                        int time = (int) (millisUntilFinished / 1000);
                        if (time <= 0) {
                            verificationCodeView.codeRecovery();
                            textView.setText("重新获取");
                        } else {
                            verificationCodeView.codeTiming();
                            textView.setText(time + "秒后重发");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the timer lets startCountDown run again on this controller.
                    timer = null;
                    textView.setText("重新获取");
                    ViewUtils.setViewEnable(textView, true);
                }
            };
            timer.start();
        }

        /**
         * Stops the timer and restores the label and enabled state; the restore is posted to the
         * view's message queue so it runs on the thread that owns the view.
         */
        public void cancelCountDown() {
            if (timer != null) {
                timer.cancel();
                timer = null;
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText("重新获取");
                        ViewUtils.setViewEnable(textView, true);
                    }
                });
            }
        }
        /**
         * Stops the timer without resetting the button, so its label and disabled state stay as
         * they were; the presenter calls this when a new controller takes over or the view
         * detaches.
         */
        public void cancel() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        
    }
}
