/*
 * Passes an HTTP string response back to a web page by calling the JavaScript function named by
 * funcKey through the supplied SelvezoJsInterface. A response whose succeed field is "1" passes
 * its Info field to that function, and any other outcome passes null.
 */
package com.selvezo.browser.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvezo.browser.SelvezoJsInterface;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;

/**
 * describe: 秀赞注册回调
 */
public class XiuZanListener extends SimpleCallBack<String> {

    private SelvezoJsInterface jsInterface;

    private String funcKey;

    public XiuZanListener(SelvezoJsInterface jsInterface, String funcKey) {
        this.jsInterface = jsInterface;
        this.funcKey = funcKey;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        JSONObject jsonObject = JSON.parseObject(response);
        String retSucceed = jsonObject.getString("succeed");
        String retInfo = jsonObject.getString("Info");
        if("1".equals(retSucceed)){
            // Info is inserted unquoted, so funcKey cb with Info {"a":1} runs cb({"a":1}) in the
            // page.
            jsInterface.loadJS(funcKey + "(" + retInfo + ")");
        }else {
            jsInterface.loadJS(funcKey + "(null)");
        }
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        // The page receives null here only when the inherited isSuccess() is false.
        if (isSuccess()) {
            return;
        }
        jsInterface.loadJS(funcKey + "(null)");
    }

}
