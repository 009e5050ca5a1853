/*
 * Handles navigation and page events for the web view. http and https links load in the same view,
 * and any other scheme is handed to an Android activity. Any SSL error cancels the load, and
 * images are switched on when a page finishes.
 */
package com.selvezo.browser;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.selvezo.utils.content.SelvezoLogUtils;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

public class SelvezoWebViewClient extends NBSWebViewClient {

    private WebView mWebView;

    public SelvezoWebViewClient(WebView mWebView) {
        this.mWebView = mWebView;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load, with no prompt.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        SelvezoLogUtils.i(url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A URL with no scheme is consumed and nothing loads.
        if (TextUtils.isEmpty(scheme)) {
            return true;
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            // Calls loadUrl on the view passed in, so a SelvezoWebView applies its URL rewrite.
            webView.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK allows starting an activity from a context that may not be an Activity;
                // when no app handles the scheme, the exception is only logged.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mWebView.getContext().startActivity(intent);
            } catch (Exception e) {
                SelvezoLogUtils.e("", e);
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Pairs with the pre-KitKat setting in SelvezoWebView, turning images on after the text
        // has loaded.
        if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        }
        super.onPageFinished(view, url);
    }

}
