/*
 * Inflates a layout holding a web view and a clickable view. setData loads the given URL into the
 * web view. It also makes the clickable view open the given link and title through
 * Forward.startActivity. Every constructor runs init, so both child views exist before setData is
 * called.
 */
package com.pelvania.cctv5ultimate.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.pelvania.cctv5ultimate.widget.MyWebView;

public class CommentBigImgView extends RelativeLayout {
    private View click;
    private MyWebView webView;

    public CommentBigImgView(Context context) {
        super(context);
        init();
    }


    public CommentBigImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentBigImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_comment_big_img, this);
        click = findViewById(R.id.click);
        webView = findViewById(R.id.webview);
        // LOAD_CACHE_ELSE_NETWORK makes the web view use cached content whenever it exists, even
        // if stale, and go to the network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     *
     * @param link  点击跳转
     */
    public void setData(String url, final String title, final String link){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.getWidth(getContext()) / 2 , ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        webView.loadUrl(url);
        // Each call replaces the previous listener, so a click always uses the link and title from
        // the latest setData.
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Forward.startActivity(link, title, getContext(), null);
            }
        });
    }
}
