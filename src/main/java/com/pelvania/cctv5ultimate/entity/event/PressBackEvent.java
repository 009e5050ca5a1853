package com.pelvania.cctv5ultimate.entity.event;

import android.content.Context;
import android.webkit.WebView;

public class PressBackEvent {
    private Context context;
    private String params;
    private WebView webView;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
