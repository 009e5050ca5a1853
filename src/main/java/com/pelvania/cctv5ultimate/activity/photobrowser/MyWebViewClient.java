package com.pelvania.cctv5ultimate.activity.photobrowser;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * 正文WebView：页面加载完成后给所有图片注入点击事件，点击时调用 CCTVNewsImageListener.openImage 查看大图。
 */
public class MyWebViewClient extends NBSWebViewClient {

    private WebView webView;

    public MyWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        addImageClickListener();
    }

    // 注入js函数监听
    private void addImageClickListener() {
        // 遍历所有的<img>节点，点击图片时调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){"
                + "    objs[i].onclick=function(){"
                + "        window.CCTVNewsImageListener.openImage(this.src);"
                + "    }"
                + "}"
                + "})()");
    }
}
