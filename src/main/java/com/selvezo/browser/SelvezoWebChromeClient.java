/*
 * Wraps another WebChromeClient and forwards each callback to it unchanged, returning its result,
 * so the wrapped client decides all behaviour. SelvezoWebView installs it around a plain
 * WebChromeClient, so the platform defaults apply. The three openFileChooser overloads forward
 * only when the wrapped client is itself a SelvezoWebChromeClient. Otherwise they answer the
 * callback with null at once, so a page's file pick ends instead of waiting. onShowFileChooser is
 * forwarded directly like the other callbacks.
 */
package com.selvezo.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class SelvezoWebChromeClient extends WebChromeClient {

    /**
     * The delegate for every callback; it is used without a null check, so it must be non-null.
     */
    private WebChromeClient webChromeClient;

    /**
     * Protected, so only this package or subclasses can create the wrapper.
     */
    protected SelvezoWebChromeClient(WebChromeClient mWebChromeClient) {
        this.webChromeClient = mWebChromeClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webChromeClient.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        webChromeClient.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        webChromeClient.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        webChromeClient.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        webChromeClient.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        // A plain WebChromeClient returns false here, so no new window is created for
        // window.open-style requests.
        return webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        webChromeClient.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
        webChromeClient.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning the delegate's false lets WebView show its own alert dialog; the same applies
        // to confirm, prompt and beforeunload.
        return webChromeClient.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return webChromeClient.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        return webChromeClient.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return webChromeClient.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long quota, long estimatedDatabaseSize,
                                        long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        webChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        webChromeClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public boolean onJsTimeout() {
        return webChromeClient.onJsTimeout();
    }

    /**
     * The old three-argument console callback is forwarded too, so either console path reaches the
     * delegate.
     */
    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * The delegate's return value tells WebView whether the message was handled.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return webChromeClient.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return webChromeClient.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return webChromeClient.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        webChromeClient.getVisitedHistory(callback);
    }

    /**
     * Nested wrappers recurse down until a non-wrapper is reached. For wrapper → wrapper → plain
     * client, the outer call forwards to the inner one, which passes null to the callback.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (webChromeClient instanceof SelvezoWebChromeClient) {
            ((SelvezoWebChromeClient) webChromeClient).openFileChooser(valueCallback);
        } else {
            valueCallback.onReceiveValue(null);
        }
    }

    /**
     * Same rule as the one-argument overload, carrying the accepted MIME type along.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if (webChromeClient instanceof SelvezoWebChromeClient) {
            ((SelvezoWebChromeClient) webChromeClient).openFileChooser(valueCallback, acceptType);
        } else {
            valueCallback.onReceiveValue(null);
        }
    }

    /**
     * Same rule as the overloads above; capture travels with acceptType to the nested wrapper.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (webChromeClient instanceof SelvezoWebChromeClient) {
            ((SelvezoWebChromeClient) webChromeClient).openFileChooser(uploadMsg, acceptType, capture);
        } else {
            uploadMsg.onReceiveValue(null);
        }
    }

    /**
     * Unlike the openFileChooser overloads, this is forwarded without a type check; a plain
     * WebChromeClient returns false, meaning no chooser is shown.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

}
