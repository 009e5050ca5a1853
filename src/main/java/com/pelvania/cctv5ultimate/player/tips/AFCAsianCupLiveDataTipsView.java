/*
 * A frame view that switches between a show button and a transparent web view holding a live match
 * data page. Tapping the button hides it, shows the web view and loads the page with the live id
 * and both team names as query parameters; when the page finishes loading, the listener's show()
 * runs. Script in the page can call back through the "jsext" bridge to restore the button, which
 * also fires hidden(). Call setLiveId and setTeamName before the tap, because the address is built
 * from the fields only at that moment.
 */
package com.pelvania.cctv5ultimate.player.tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.MyWebView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * AFC亚洲杯：直播比赛数据
 *
 */
public class AFCAsianCupLiveDataTipsView extends FrameLayout implements View.OnClickListener {

    private MyWebView mWebView;
    private ImageView mShowView;
    private TextView mStatusView;

    /**
     * Optional; every callback site checks it for null, so the view works without a listener.
     */
    private OnLiveDataShowOrHiddenListener mOnLiveDataShowOrHiddenListener;

    /**
     * Read only when showData builds the page address; a later change takes effect on the next
     * tap.
     */
    private String mLiveId;
    private String ateam; //主場隊名
    private String bteam; //客場隊名

    public AFCAsianCupLiveDataTipsView(Context context) {
        this(context, null);
    }

    public AFCAsianCupLiveDataTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AFCAsianCupLiveDataTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AFCAsianCupLiveDataTipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout must be inflated before init, because findView looks up children of this
        // layout.
        inflate(context, R.layout.view_afc_asian_cup_live_data, this);
        init();
    }

    private void init() {
        // Order matters: setListener and setWebView dereference the fields that findView assigns.
        findView();
        setListener();
        setWebView();

    }

    private void findView() {
        mWebView = (MyWebView) findViewById(R.id.webview);
        mShowView = (ImageView) findViewById(R.id.show);
        mStatusView = (TextView) findViewById(R.id.status);
    }

    private void setListener() {
        mShowView.setOnClickListener(this);

        mWebView.setWebChromeClient(new WebChromeClient());
        // The listener's show() fires only after the page has loaded, not on the tap, so the host
        // reacts when content is ready; the superclass handling still runs afterwards.
        mWebView.setWebViewClient(mWebView.new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mOnLiveDataShowOrHiddenListener != null) {
                    mOnLiveDataShowOrHiddenListener.show();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    private void setWebView() {
        // A zero color plus zero background alpha makes the web view transparent, so whatever lies
        // beneath shows through around the page content.
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
        // Page script reaches onHiddenData as jsext.onHiddenData().
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "jsext");
    }

    private class MyJavaScriptInterface {
        public MyJavaScriptInterface() {
        }

        /**
         * Bridge calls do not arrive on the UI thread, so the visibility changes are posted to the
         * Activity's UI thread; this requires the view's context to be an Activity.
         */
        @JavascriptInterface
        public void onHiddenData() {
            LogUtils.i("js onHiddenData");
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hiddenData();
                }
            });
        }
    }

    private void showData() {

        mWebView.setVisibility(VISIBLE);
        mShowView.setVisibility(GONE);

        String url = "https://media.example/h5/livedata/index.html" + "?liveId=" + mLiveId + "&ateam=" + ateam + "&bteam=" + bteam;
        mWebView.loadUrl(url);
    }

    /**
     * Changes only the show button; an open web view stays as it is.
     */
    public void showOrHiddenDataView(int visibility) {
        mShowView.setVisibility(visibility);
    }

    /**
     * Reached both from host code and from page script through the bridge; it reverses showData's
     * visibility swap.
     */
    public void hiddenData() {
        mWebView.setVisibility(GONE);
        mShowView.setVisibility(VISIBLE);

        if (mOnLiveDataShowOrHiddenListener != null) {
            mOnLiveDataShowOrHiddenListener.hidden();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The show button is the only view registered with this listener.
        if (v.getId() == R.id.show) {
            showData();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnLiveDataShowOrHiddenListener(OnLiveDataShowOrHiddenListener onLiveDataShowOrHiddenListener) {
        mOnLiveDataShowOrHiddenListener = onLiveDataShowOrHiddenListener;
    }

    public void setTeamName(String ateam, String bteam) {
        this.ateam = ateam;
        this.bteam = bteam;
    }

    public void setLiveId(String liveId) {
        this.mLiveId = liveId;
    }

    public interface OnLiveDataShowOrHiddenListener {
        void show();

        void hidden();
    }
}
