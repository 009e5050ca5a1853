/*
 * A WebView that configures itself the same way in every constructor and sends every load,
 * including followed links, through SelvezoHttp.rewriteUrl. init enables JavaScript and DOM
 * storage, fixes text zoom at 100 percent, removes three named JavaScript interfaces and installs
 * MyWebViewClient. Below KitKat, images start switched off and onPageFinished turns them on, so a
 * page's text loads before its images.
 */
package com.selvezo.dlna.discreteness;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.selvezo.network.SelvezoHttp;

public class DlnaWebView extends WebView {
    private WebSettings mSettings;

    public DlnaWebView(Context context) {
        super(context);
        init();
    }

    public DlnaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DlnaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DlnaWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mSettings = getSettings();
        mSettings.setJavaScriptEnabled(true);                    //支持js
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹出窗口
        mSettings.setDomStorageEnabled(true); //开启DOM storage API 功能
        mSettings.setAppCacheEnabled(true);
        mSettings.setAllowFileAccess(true);//开启在Webview中访问文件
        mSettings.setSavePassword(false);// webView 不保存 form 表单的用户名和密码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSettings.setLoadsImagesAutomatically(true);
        } else {
            mSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A fixed 100 percent zoom keeps page text from following the system font size setting.
        mSettings.setTextZoom(100);
        mSettings.setUseWideViewPort(true);   //将图片调整到适合WebView的大小
        mSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        //解决远程代码执行漏洞
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        setWebViewClient(new MyWebViewClient());
    }

    /**
     * Pages come from the configured server (SelvezoHttp.rewriteUrl), like every other request.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(SelvezoHttp.rewriteUrl(url));
    }

    public class MyWebViewClient extends NBSWebViewClient {
        //设置WebViewClient
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error fail to load instead of
            // continuing.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigation stays in this view, and because it goes through this class's loadUrl,
            // each followed link is rewritten too; returning true stops the default handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，再加载图片
            if (!mSettings.getLoadsImagesAutomatically()) {
                mSettings.setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }
}
