package com.pelvania.cctvplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按页面管理播放器：页面正在用的播放器、列表播放器、列表中播放的位置和该行的播放层，
 * 并把页面的生命周期交给播放器
 */
public class CCTVVideoManager {
    private static CCTVVideoManager sInstance;
    private final Map<Context, Page> mPages = new WeakHashMap<>();

    private static class Page {
        /** 页面上加入的播放器 */
        CCTVVideoView videoView;
        /** 列表里创建的播放器 */
        CCTVVideoView playerInstance;
        int playPosition = -1;
        /** 播放中的那一行的封面/播放完成层 */
        View playLayerView;
    }

    public static synchronized CCTVVideoManager getInstance() {
        if (sInstance == null) {
            sInstance = new CCTVVideoManager();
        }
        return sInstance;
    }

    private static Context pageOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context;
    }

    private Page getPage(Context context) {
        Context key = pageOf(context);
        Page page = mPages.get(key);
        if (page == null) {
            page = new Page();
            mPages.put(key, page);
        }
        return page;
    }

    private Page findPage(Context context) {
        return context == null ? null : mPages.get(pageOf(context));
    }

    /**
     * 把播放器放进容器，成为容器所在页面的播放器
     */
    public void addPlayer(ViewGroup container, CCTVVideoView videoView) {
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getPage(container.getContext()).videoView = videoView;
    }

    public CCTVVideoView getVideoView(Context context) {
        Page page = findPage(context);
        return page == null ? null : page.videoView;
    }

    /**
     * 页面的播放器是否正全屏播放（此时返回键先交给播放器）
     */
    public boolean isPagePlayer(Context context) {
        CCTVVideoMediaController controller = getMediaController(context);
        return controller != null && controller.isHorizontal();
    }

    public CCTVVideoMediaController getMediaController(Context context) {
        CCTVVideoView videoView = getVideoView(context);
        return videoView == null ? null : videoView.getMediaController();
    }

    public void putPlayerInstance(Context context, CCTVVideoView videoView) {
        getPage(context).playerInstance = videoView;
    }

    public CCTVVideoView getPlayerInstance(Context context) {
        Page page = findPage(context);
        return page == null ? null : page.playerInstance;
    }

    public void putPlayPosition(Context context, int position) {
        getPage(context).playPosition = position;
    }

    /**
     * @return 列表中正在播放的位置，没有时为 -1
     */
    public int getPlayPosition(Context context) {
        Page page = findPage(context);
        return page == null ? -1 : page.playPosition;
    }

    public void putPlayLayerView(Context context, View playLayerView) {
        getPage(context).playLayerView = playLayerView;
    }

    /**
     * 显示或隐藏正在播放那一行的播放层
     */
    public void showOrHiddenPlayLayerView(Context context, int visibility) {
        showOrHiddenPlayLayerView(context, visibility, null);
    }

    /**
     * @param videoView 同时暂停的播放器（如详情页自己的播放器）
     */
    public void showOrHiddenPlayLayerView(Context context, int visibility, CCTVVideoView videoView) {
        Page page = findPage(context);
        if (page != null && page.playLayerView != null) {
            page.playLayerView.setVisibility(visibility);
        }
        if (videoView != null && visibility == View.VISIBLE) {
            videoView.getMediaController().onPause();
        }
    }

    /** 播放器释放后不再属于页面 */
    void removePlayer(CCTVVideoView videoView) {
        for (Page page : mPages.values()) {
            if (page.videoView == videoView) {
                page.videoView = null;
            }
            if (page.playerInstance == videoView) {
                page.playerInstance = null;
            }
        }
    }

    public void pause(Context context) {
        CCTVVideoMediaController controller = getMediaController(context);
        if (controller != null) {
            controller.onPause();
        }
    }

    public void onBackPressed(Context context) {
        CCTVVideoMediaController controller = getMediaController(context);
        if (controller != null) {
            controller.onBackPressed();
        }
    }

    public void onStop(Context context) {
        Page page = findPage(context);
        if (page == null) {
            return;
        }
        if (page.videoView != null) {
            page.videoView.getMediaController().onStop();
        }
        if (page.playerInstance != null && page.playerInstance != page.videoView) {
            page.playerInstance.getMediaController().onStop();
        }
    }

    public void onRestart(Context context) {
        Page page = findPage(context);
        if (page == null) {
            return;
        }
        if (page.videoView != null) {
            page.videoView.getMediaController().onRestart();
        }
        if (page.playerInstance != null && page.playerInstance != page.videoView) {
            page.playerInstance.getMediaController().onRestart();
        }
    }

    /**
     * 页面销毁：释放页面的播放器，忘掉页面
     */
    public void onDestroy(Context context) {
        Page page = findPage(context);
        if (page == null) {
            return;
        }
        CCTVVideoView videoView = page.videoView;
        CCTVVideoView playerInstance = page.playerInstance;
        if (videoView != null) {
            videoView.getMediaController().onDestroy();
        }
        if (playerInstance != null && playerInstance != videoView) {
            playerInstance.getMediaController().onDestroy();
        }
        for (Iterator<Map.Entry<Context, Page>> it = mPages.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == page) {
                it.remove();
            }
        }
    }
}
