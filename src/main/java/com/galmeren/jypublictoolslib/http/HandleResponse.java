/*
 * Extracts the integer "code" field from a JSON response, returning -1 when the text is not JSON,
 * the field is absent or its value is not numeric.
 */
package com.galmeren.jypublictoolslib.http;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleResponse {
    /**
     * 1.请求后返回的数据，根据错误代码对错误做出处理
     * 2.Api规定
     * “code”参数是状态码，登陆界面根据状态码不同，可以获取不同的提示信息，
     * 详见接口文档中的状态码
     */
    public static int handleCode(String result) {
        int code;
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("code")) {
                code = json.getInt("code");
            } else {
                code = -1;
            }
        } catch (JSONException e) {
            code = -1;
            e.printStackTrace();
        }

        return code;
    }
}
