/*
 * A WebView subclass that configures itself when constructed. It sets a transparent background,
 * turns on JavaScript and DOM storage, and removes default bridge names. It applies a reflection
 * tweak on old Android, and installs its own WebViewClient and a wrapped WebChromeClient. Every
 * loadUrl passes through SelvezoHttp.rewriteUrl. Callers attach a SelvezoJsInterface as "jsext"
 * and may bind a Lifecycle that bridge HTTP requests use. destroy clears cookies, clients and
 * cached data, detaches from the parent, then calls the platform destroy.
 */
package com.selvezo.browser;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selvezo.network.SelvezoHttp;

import java.lang.reflect.Field;

public class SelvezoWebView extends WebView {

    private WebSettings mSettings;
    private Lifecycle lifecycle;

    public SelvezoWebView(Context context) {
        this(context, null);
    }

    public SelvezoWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public SelvezoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two shorter constructors delegate here, so init runs once for each of the
        // three-argument and four-argument paths.
        init();
    }

    public SelvezoWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        settings();
        removeDefaultJavascriptInterface();
        setConfigCallback((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        setWebViewClient(new SelvezoWebViewClient(this));
        // The wrapper is built around a plain WebChromeClient, so chrome callbacks get platform
        // default behaviour.
        setWebChromeClient(new SelvezoWebChromeClient(new WebChromeClient()));
    }

    private void settings() {
        mSettings = getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setSavePassword(false);

        // Before KitKat images start off; SelvezoWebViewClient.onPageFinished turns them on once
        // the page finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSettings.setLoadsImagesAutomatically(true);
        } else {
            mSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A fixed 100 percent text zoom keeps page text from following the system font scale.
        mSettings.setTextZoom(100);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);

        mSettings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * Pages come from the configured server (SelvezoHttp.rewriteUrl), like every other request.
     */
    @Override
    public void loadUrl(String url) {
        // This also rewrites the javascript: URLs that SelvezoJsInterface.loadJS sends.
        super.loadUrl(SelvezoHttp.rewriteUrl(url));
    }

    public void setUA(String ua) {
        // Each call appends again: two calls with "x" give the original string followed by ";x;x".
        mSettings.setUserAgentString(mSettings.getUserAgentString() + ";" + ua);
    }

    /**
     * Until this is called, getLifecycle returns null.
     */
    public void bindLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void addJsInterface(SelvezoJsInterface cji) {
        // Page scripts reach the bridge as window.jsext.getUser(...) and so on.
        addJavascriptInterface(cji, "jsext");
    }

    public void removeJsInterface() {
        removeJavascriptInterface("jsext");
    }

    private void removeDefaultJavascriptInterface() {
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
    }

    private void setConfigCallback(WindowManager windowManager) {
        try {
            // On API levels above 15 this returns at once. Below, it walks private fields
            // mWebViewCore → mBrowserFrame → sConfigCallback and sets mWindowManager on that
            // static object. Any missing field is printed and ignored.
            if (Build.VERSION.SDK_INT > 15) {
                return;
            }

            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Clearing runs first, while the view is still attached and its settings are reachable.
        clearCache();
        destoryWebView();
        super.destroy();
    }

    private void destoryWebView() {
        this.stopLoading();
        this.removeAllViews();
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
            // Passing null puts null into the static callback's window manager on older versions.
            this.setConfigCallback(null);
        }
    }

    public void clearCache() {
        // createInstance must come before CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this.getContext().getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // clearCache() is public and also removes both clients and turns JavaScript off, so
        // calling it directly leaves the view unable to run page scripts.
        this.setWebChromeClient(null);
        this.setWebViewClient(null);
        this.getSettings().setJavaScriptEnabled(false);

        // The inherited clearCache(true) also removes the disk cache, not just memory.
        clearCache(true);
        clearFormData();
        clearHistory();
    }

}
