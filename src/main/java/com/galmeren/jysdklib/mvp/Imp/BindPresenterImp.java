/*
 * Binds a phone number to the signed-in account and reports the result. bindPhone forwards to
 * bindPhoneMethod. That method nests phone, access_token and code under "params", signs the whole
 * map and posts it. A reply with code 0 goes to the attached BindView. A server refusal, an IO
 * failure and a lost connection each end in a long toast on the context given to the constructor.
 * attachView must run before the reply arrives, because the success path calls the view directly.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ToastUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;
import com.galmeren.jysdklib.mvp.presenter.BindPresenter;
import com.galmeren.jysdklib.mvp.view.BindView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class BindPresenterImp implements BindPresenter {
    private Context mContext;
    private BindView bindView;

    public BindPresenterImp(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(BindView bindView) {
        this.bindView = bindView;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void bindPhone(String phone, String code, String access_token, Context context) {
        // The context argument is not passed on. Failure toasts use the context held since
        // construction instead.
        bindPhoneMethod(HttpUrlConstants.URL_SDK_BINDPHONE, phone, code, access_token);
    }

    /*
        绑定手机
     */
    private void bindPhoneMethod(String url, String phone, String code, String token) {
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("phone", phone);
        paramMap.put("access_token", token);
        paramMap.put("code", code);
        sortedMap.put("params", paramMap);
        // The sign is computed before "sign" itself is added. It covers whatever
        // ParamHelper.mapParam put in the map, plus the nested params, but not the sign entry.
        String sign = ParamHelper.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        LogUtil.d(" bindPhone Param: " + sortedMap);
        HttpRequestUtil.okPostJsonRequest(url, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JYLogUtil.d(" bindPhone Response : " + result);
                JYSdkLoginBean jYSdkLoginBean = GsonUtils.GsonToBean(result, JYSdkLoginBean.class);
                // Code 0 means the bind went through. Any other code skips the view and shows the
                // server's message in a toast.
                if (jYSdkLoginBean.getCode() == 0) {
                    bindView.bindSuccess("绑定手机成功", result);
                } else {
                    bindFailure(mContext, "绑定手机失败", jYSdkLoginBean.getMessage());
                }
            }

            @Override
            public void requestFailure(String code, IOException e) {
                // For transport failures the toast text is the error code string, not a server
                // message.
                bindFailure(mContext, "绑定手机失败", code);
            }

            @Override
            public void requestNoConnect(String code, String nocontent) {
                bindFailure(mContext, "绑定手机失败", nocontent);
            }
        });
    }

    /**
     * Only the message reaches the toast. The title argument is accepted but not shown.
     */
    private void bindFailure(Context mContext, String tvStringFinish, CharSequence message) {
        ToastUtil.showLongHideSoftInput(mContext,message);
    }
}
