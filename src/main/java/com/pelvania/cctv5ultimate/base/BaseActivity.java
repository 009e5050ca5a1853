package com.pelvania.cctv5ultimate.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvania.analysis.sdk.CCTVAgent;
import com.pelvania.cctv5ultimate.utils.DensityUtils;

import com.pelvania.cctv5ultimate.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面基类：公共标题栏（layout/title_bar，在页面布局里include）与页面生命周期通知。
 * 子类在findView里取控件，在setListener里设监听，rightListener是标题栏右侧按钮的点击。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 通知给页面内卡片的生命周期
     */
    public enum NOTICE {
        ONRESUME, ONPAUSE
    }

    public interface NoticeListener {
        void notice(NOTICE notice);
    }

    private final Map<String, NoticeListener> noticeListeners = new LinkedHashMap<>();

    protected abstract void findView();

    protected abstract void setListener();

    /**
     * 标题栏右侧按钮点击
     */
    protected abstract void rightListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 同一key只保留最后设置的监听
     */
    public void setNoticeListener(String key, NoticeListener listener) {
        noticeListeners.put(key, listener);
    }

    private void notice(NOTICE notice) {
        for (NoticeListener listener : new ArrayList<>(noticeListeners.values())) {
            listener.notice(notice);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CCTVAgent.onResume(this);
        notice(NOTICE.ONRESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CCTVAgent.onPause(this);
        notice(NOTICE.ONPAUSE);
    }

    @Override
    protected void onDestroy() {
        noticeListeners.clear();
        super.onDestroy();
    }

    /**
     * 显示左边返回按钮，点击关闭页面
     */
    public void leftButton() {
        leftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void leftButton(View.OnClickListener onClickListener) {
        View back = findViewById(R.id.title_back_img);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(onClickListener);
        }
    }

    /**
     * 返回按钮旁的标题
     */
    public void leftTitleVisible(String title) {
        setText(R.id.left_title, title);
    }

    public void setCenterTitle(String titleName) {
        setText(R.id.center_title, titleName);
    }

    public void setCenterTitle(int resId) {
        setCenterTitle(getString(resId));
    }

    public void setCenterTitle2(String titleName) {
        setText(R.id.center_title2, titleName);
    }

    public void setCenterTitle2(int resId) {
        setCenterTitle2(getString(resId));
    }

    private void setText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }

    /**
     * 登录页标题
     */
    public void showLoginTextView() {
        setCenterTitle("登录");
    }

    /**
     * 注册页标题
     */
    public void showRegistTextView() {
        setCenterTitle("注册");
    }

    /**
     * 标题栏背景透明
     */
    public void hideTitleBg() {
        View title = findViewById(R.id.title_linear);
        if (title != null) {
            title.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * 右边的图片按钮，点击调用rightListener
     */
    public void setRightImage(int resId) {
        ImageView right = (ImageView) findViewById(R.id.share_img);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setImageResource(resId);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightListener();
                }
            });
        }
    }

    /**
     * 右边的收藏按钮
     */
    public void showCollectImg(View.OnClickListener onClickListener) {
        showRight(R.id.collect_img, onClickListener);
    }

    /**
     * 右边的亚运会入口
     */
    public void setYaYunHuiRightContent(View.OnClickListener onClickListener) {
        showRight(R.id.yayunhui_right_layout, onClickListener);
    }

    /**
     * 右边的赛事筛选入口
     */
    public void setDongAoHuiRightContent(View.OnClickListener onClickListener) {
        showRight(R.id.dongaohui_right_layout, onClickListener);
    }

    private void showRight(int id, View.OnClickListener onClickListener) {
        View right = findViewById(id);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(onClickListener);
        }
    }

    /**
     * 返回顶部按钮：页面滚过一屏后在右下角显示，点击滚回顶部
     */
    public void setPageReturnTop(final ScrollView scrollView) {
        final ImageView returnTop = new ImageView(this);
        returnTop.setImageResource(R.mipmap.page_return_top);
        returnTop.setVisibility(View.GONE);
        int size = DensityUtils.dpToPx(this, 40);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = params.bottomMargin = DensityUtils.dpToPx(this, 16);
        ((ViewGroup) findViewById(android.R.id.content)).addView(returnTop, params);
        returnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                returnTop.setVisibility(scrollView.getScrollY() > scrollView.getHeight() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
