package com.pelvania.cctv5ultimate.activity.photobrowser;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of an article's HTML block: once the block is loaded, a tap on one of its pictures is
 * handed to the page's "CCTVNewsImageListener" interface (MJavascriptInterface.openImage), which
 * opens the picture browser.
 */
public class MyWebViewClient extends WebViewClient {

    public MyWebViewClient(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        addImageClickListener(view);
    }

    private void addImageClickListener(WebView view) {
        view.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){"
                + "objs[i].onclick=function(){window.CCTVNewsImageListener.openImage(this.src);}"
                + "}})()");
    }
}
