/*
 * Configures a WebView for the app: every constructor calls init, which sets script, storage,
 * cache, image and zoom options, removes three named JavaScript interfaces and installs
 * MyWebViewClient. Each URL given to loadUrl is passed through SelvezoHttp.rewriteUrl first, and
 * the client routes in-page http and https navigations back through that override. Other schemes
 * are handed to an external activity.
 */
package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvania.cctv5ultimate.utils.AppUtils;
import com.pelvania.cctv5ultimate.utils.CacheUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.selvezo.network.SelvezoHttp;

public class MyWebView extends WebView
{

    private WebSettings mSettings;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        mSettings = getSettings();

        // The suffix is appended to the platform's default user agent rather than replacing it, so
        // servers still see the stock browser string.
        mSettings.setUserAgentString(mSettings.getUserAgentString()+";cctv_app_phone_cctv5");
        mSettings.setJavaScriptEnabled(true);//启用js
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹出窗口
        mSettings.setDomStorageEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setAppCachePath(CacheUtils.CACHE_WEBVIEW_PATH);
        mSettings.setAllowFileAccess(true);
        mSettings.setSavePassword(false);
        // Before KitKat images start off and the client's onPageFinished switches them on through
        // the shared mSettings; once on, the flag stays true for later pages in this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSettings.setLoadsImagesAutomatically(true);
        } else {
            mSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Fixing text zoom at 100 keeps page text from scaling with the system font size.
        mSettings.setTextZoom(100);
        mSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        mSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mSettings.setDefaultTextEncodingName("UTF-8");

        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");

        setWebViewClient(new MyWebViewClient());

        // setWebContentsDebuggingEnabled is static, so for every APK type except 3 this applies to
        // every WebView in the process, not just this one.
        if (AppUtils.getApkType() != 3) {
            setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Pages come from the configured server (SelvezoHttp.rewriteUrl), like every other request.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(SelvezoHttp.rewriteUrl(url));
    }

    public class MyWebViewClient extends NBSWebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling on any SSL error means such a page is never shown.
            handler.cancel();//证书校验失败时不加载页面
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i(url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            LogUtils.i("scheme："+scheme);
            // Returning true without loading makes a URL with no scheme do nothing at all.
            if (TextUtils.isEmpty(scheme)) return true;
            if(!scheme.equals("http") && !scheme.equals("https")){
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; if no
                    // app handles the scheme, the exception is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(intent);
                }catch (Exception e){
                    LogUtils.e(e);
                }
            } else {
                // This goes through the loadUrl override, so link clicks are rewritten just like
                // direct loads; returning true stops the WebView from also loading the unrewritten
                // URL itself.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 在图片加载完后再显示图片
            if (!mSettings.getLoadsImagesAutomatically()) {
                mSettings.setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }
}
