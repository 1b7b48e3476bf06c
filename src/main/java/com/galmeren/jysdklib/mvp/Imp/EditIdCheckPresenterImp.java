/*
 * Submits a real name and ID number for the signed-in account and reports the result to an
 * EditIdCheckView. editIdCheck forwards to editIdCheckMethod. That method puts access_token,
 * truename and idno under "params", signs the map and posts it. A zero code calls IdCheckSuccess
 * with the raw reply. Any other code, an IO failure or no connection calls IdCheckFailed.
 * detachView clears the view, so the view must stay attached until the reply arrives.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.content.Context;

import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.mvp.model.JYSdkEditIdCheckBean;
import com.galmeren.jysdklib.mvp.presenter.EditIdCheckPresenter;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class EditIdCheckPresenterImp  implements EditIdCheckPresenter {

    private EditIdCheckView editIdCheckView;


    @Override
    public void editIdCheck(String access_token, String truename, String idno, Context context) {
        // The context is handed to editIdCheckMethod, but the request itself does not use it.
        editIdCheckMethod(context, HttpUrlConstants.URL_SDK_IDCHECK, access_token, truename, idno);
    }

    @Override
    public void attachView(EditIdCheckView editIdCheckView) {
        this.editIdCheckView = editIdCheckView;
    }

    @Override
    public void detachView() {
        this.editIdCheckView = null;
    }

    /*
        实名认证
     */
    public void editIdCheckMethod(Context context, String url, String mAccessToken, String mTrueName, String mIdNo) {
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("access_token",mAccessToken);
        paramMap.put("truename",mTrueName);
        paramMap.put("idno",mIdNo);
        sortedMap.put("params", paramMap);
        // The sign is computed before "sign" is inserted, so it does not cover itself.
        String sign = ParamHelper.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        JYLogUtil.d("editIdCheck Param: " + sortedMap);
        HttpRequestUtil.okPostJsonRequest(url, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                LogUtil.d("editIdCheck result: " + result);
                JYSdkEditIdCheckBean jYSdkEditIdCheckBean = GsonUtils.GsonToBean(result, JYSdkEditIdCheckBean.class);
                if (jYSdkEditIdCheckBean.getCode() == 0) {
                    editIdCheckView.IdCheckSuccess("实名认证成功", result);
                } else {
                    // On a server refusal the second argument is the server's message. On a
                    // transport failure below it is the error code string instead.
                    editIdCheckView.IdCheckFailed("实名认证失败", jYSdkEditIdCheckBean.getMessage());
                }
            }

            @Override
            public void requestFailure(String code, IOException e) {
                editIdCheckView.IdCheckFailed("实名认证失败", code);
            }

            @Override
            public void requestNoConnect(String code, String nocontent) {
                // A missing connection is handled as a transport failure with no exception, so it
                // produces the same IdCheckFailed call.
                requestFailure(code, null);
            }
        });
    }

}
