/*
 * Fetches the contact channels for the configured game and tells a CustomerServiceView which ones
 * to show. getCustomerService signs a request carrying LoadConfig.JY_GAMEID and posts it. On a
 * zero response code it walks the reply's official-account, QQ, phone and online-service fields,
 * calling one show or hide method for each. It then passes the raw reply to showAppInfo. Non-zero
 * codes and transport failures all go to customerServiceFailed. The view set by attachView is used
 * from every callback, so it must be attached before the call and stay attached until the reply.
 */
package com.galmeren.jysdklib.mvp.Imp;

import android.app.Activity;

import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.mvp.model.CustomerServiceBean;
import com.galmeren.jysdklib.mvp.presenter.CustomerServicePresenter;
import com.galmeren.jysdklib.mvp.view.CustomerServiceView;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class CustomServicePresenterImp implements CustomerServicePresenter {
    private CustomerServiceView customerServiceView;
    /**
     * The activity is not kept, because nothing in this presenter needs a context.
     */
    public CustomServicePresenterImp(Activity activity) {

    }

    @Override
    public void attachView(CustomerServiceView mvpLoginView) {
        this.customerServiceView = mvpLoginView;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void getCustomerService() {
        SortedMap<String, Object> sortedMap = ParamHelper.mapParam();
        SortedMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("game_id", LoadConfig.JY_GAMEID);
        sortedMap.put("params", paramMap);
        // As in the other presenters, the sign covers the common fields and "params" but is added
        // only afterwards.
        String sign = ParamHelper.createSign("UTF-8", sortedMap);
        sortedMap.put("sign", sign);
        JYLogUtil.d("tokenLogin Param: " + sortedMap);
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_CUSTOMER_SERVICE, sortedMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                JYLogUtil.d("tokenLogin Response : " + result);

                // HandleResponse reads the code from the raw text, separately from the bean parse,
                // and that code picks the branch. The bean only supplies the channel fields and
                // the failure message.
                final int code = HandleResponse.handleCode(result);
                final CustomerServiceBean customerServiceBean = GsonUtils.GsonToBean(result, CustomerServiceBean.class);
                if (code == 0) {
                    // Each text channel is shown only when its value is not the empty string. For
                    // example, qq "12345" calls showQQ("12345"), while oa "" calls hideWecaht.
                    if (!customerServiceBean.getData().getOa().equals("")) {
                        customerServiceView.showWechat(customerServiceBean.getData().getOa());
                    }else {
                        customerServiceView.hideWecaht();
                    }
                    
                    if (!customerServiceBean.getData().getQq().equals("")) {
                        customerServiceView.showQQ(customerServiceBean.getData().getQq());
                    }else {
                        customerServiceView.hideQQ();
                    }
                    
                    if (!customerServiceBean.getData().getTel().equals("")) {
                        customerServiceView.showPhone(customerServiceBean.getData().getTel());
                    }else {
                        customerServiceView.hidePhone();
                    }
                    
                    // Online service is a number flag, not text. Only the value 1 shows it, and 0
                    // or any other value hides it.
                    if (customerServiceBean.getData().getOnline_service() == 1) {
                        customerServiceView.showOnline();
                    }else {
                        customerServiceView.hideOnline();
                    }
                    
                    // This runs after all four show or hide calls, so the view has its channels
                    // laid out before it gets the reply. The whole reply is passed as both
                    // arguments.
                    customerServiceView.showAppInfo(result, result);

                } else {
                    // On this path and both transport paths below, the second argument is always
                    // empty.
                    customerServiceView.customerServiceFailed(customerServiceBean.getMessage(), "");
                }
            }

            @Override
            public void requestFailure(String code, IOException e) {
                JYLogUtil.d("tokenLogin requestFailure: " + code);
                // The error code string stands in for the failure message.
                customerServiceView.customerServiceFailed(
                        code, ""
                );
            }

            @Override
            public void requestNoConnect(String code, String nocontent) {
                JYLogUtil.d("tokenLogin requestNoConnect: " + code);
                customerServiceView.customerServiceFailed(
                        code, ""
                );
            }
        });
    }
}
