/*
 * Places event markers (cards, goals, substitutions and others) along the player's progress bar
 * and shows their details in a popup. reqData posts the current item's id to a live or on-demand
 * endpoint and passes the returned "cards" array to setData, which stores it and calls setNoteView
 * to rebuild one icon per card at a position scaled from its occur_time. Tapping an icon calls
 * findData, which collects every card within five minutes of that time and hands them to showData
 * to fill a scrollable popup. Tapping a popup entry calls onSeekTo to jump playback to it.
 * mCurLink and mPrevLink tie the stored cards to the item they were fetched for.
 */
package com.pelvania.cctv5ultimate.player.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctvplayer.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

public class ProgressBarNoteControl {
    private Context mContext;
    private BaseVideoView mVideoView;
    private RelativeLayout mRootView;
    private String mCurLink;
    private String mPrevLink;
    /**
     * Five minutes in milliseconds. Live times are compared in milliseconds and on-demand times in
     * seconds, so findData divides this by 1000 for on-demand play.
     */
    private final long SHOW_DATA_TIME = 5 * 60 * 1000;
    private PopupWindow mPopupWindow;
    private ImageView mPrevClickNoteView;
    private LinearLayout mShowDataLayout;

    /**
     * Cards from the last accepted response. setNoteView may overwrite an item's occur_time with
     * its clamped value, and findData then reads that value.
     */
    private JSONArray mCards;
    /**
     * Last seen width of mRootView. Marker offsets are computed from it, so every change triggers
     * a redraw.
     */
    private int mNoteViewWidth;

    public ProgressBarNoteControl(Context context, BaseVideoView videoView) {
        mContext = context;
        mVideoView = videoView;

        mRootView = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lpRootView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(lpRootView);
        // The marker container is placed in the controller's progress-note slot, so markers are
        // laid out over the progress bar.
        mVideoView.getMediaController().addPlayProgressNoteCustomView(mRootView);

        mPopupWindow = new PopupWindow(createShowDataLayout(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Must come after createShowDataLayout, because setListeners registers a listener on
        // mShowDataLayout.
        setListeners();
    }

    //显示数据的弹出布局，包括文字、图片
    private HorizontalScrollView createShowDataLayout() {
        // The scroll view lets the popup scroll sideways when the matched items are wider than the
        // screen.
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
        horizontalScrollView.setVerticalFadingEdgeEnabled(false);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        mShowDataLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mShowDataLayout.setLayoutParams(lp);
        mShowDataLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalScrollView.addView(mShowDataLayout);
        return horizontalScrollView;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Closes the popup and puts the last tapped marker back to its unselected icon. Its type was
     * stored as the view tag.
     */
    public void dismiss() {
        LogUtils.i("dismiss...1");
        mPopupWindow.dismiss();
        if (mPrevClickNoteView != null && mPrevClickNoteView.getTag() != null) {
            mPrevClickNoteView.setImageResource(getNoteIconByType((String) mPrevClickNoteView.getTag(), false));
        }
    }

    public void hideView() {
        LogUtils.i("hideView...1");
        mRootView.setVisibility(View.GONE);
        dismiss();
    }

    public void showView() {
        // Markers are shown only in horizontal mode. The cards must also belong to the current
        // link; setData sets mPrevLink before calling this, so that check passes.
        if (!mVideoView.getMediaController().isHorizontal()) {
            return;
        }
        LogUtils.i("showView...1");
        if (TextUtils.isEmpty(mCurLink)) {
            mCurLink = "";
        }
        if (!mCurLink.equals(mPrevLink) || mCards == null) {
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        //弹出布局消失的事件监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // showData turned off auto-hiding of the controller while the popup is open; it is
                // turned back on here.
                mVideoView.getMediaController().setDisableHiddenControler(false);
                if (mPrevClickNoteView != null && mPrevClickNoteView.getTag() != null) {
                    mPrevClickNoteView.setImageResource(getNoteIconByType((String) mPrevClickNoteView.getTag(), false));
                }
            }
        });

        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only real width changes cause a redraw, so an ordinary relayout keeps the
                // existing marker views.
                if (mNoteViewWidth != v.getWidth()) {
                    mNoteViewWidth = v.getWidth();
                    LogUtils.i("进度条打点View改变了： " + mNoteViewWidth);
                    setNoteView();
                }
            }
        });

        mShowDataLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.i("-===： " + v.getWidth());
            }
        });
    }

    //回放获取进度
    private int getVodProgress(String occurTime) {
        try {
            // On-demand occur_time is in seconds and is converted to milliseconds. Any parse or
            // player failure gives progress 0, which puts the marker at the left edge.
            long videoTime = Integer.parseInt(occurTime) * 1000;
            long duration = mVideoView.getPlayerView().getDuration();
            return mVideoView.getMediaController().getVodProgress(videoTime, duration);
        } catch (Exception e) {
            return 0;
        }
    }

    private int getLiveProgress(String occurTime) {
        try {
            // Live occur_time is already a millisecond timestamp.
            long timeMillis = Long.parseLong(occurTime);
            return mVideoView.getMediaController().getLiveProgress(timeMillis, 0, false);
        } catch (Exception e) {
            return 0;
        }
    }

    private int getProgress(String occurTime) {
        if (isLive()) {
            return getLiveProgress(occurTime);
        } else {
            return getVodProgress(occurTime);
        }
    }

    private void setNotePosition(String occurTime, View noteview) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) noteview.getLayoutParams();
        int progress = getProgress(occurTime);
        LogUtils.i("节点进度信息：occurTime=" + occurTime + " | progress=" + progress
                + " | 节点宽度 = " + lp.width + " | mNoteViewWidth=" + mNoteViewWidth);
        // The travel width is the bar width minus the icon width, so the icon never runs past the
        // right end. Example: bar 1000 px, icon 20 px, max 1000, progress 500 gives ratio 0.98 and
        // leftMargin 490.
        double ratio = (mNoteViewWidth - lp.width) / (double) mVideoView.getMediaController().getPlayProgressView().getMax();
        lp.leftMargin = (int) (progress * ratio);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mRootView.addView(noteview, lp);
    }

    //根据打点类型获取对应的打点图标
    private int getNoteIconByType(String type, boolean isSelected) {
        // "red" and "y_to_red" share the red-card icon. Any other type gets the otherevent icon
        // whether or not it is selected.
        if ("red".equals(type) || "y_to_red".equals(type)) {
            //红牌
            return isSelected ? R.drawable.red_card_point_selected : R.drawable.red_card_point;
        } else if ("yellow".equals(type)) {
            //黄牌
            return isSelected ? R.drawable.yellow_card_point_selected : R.drawable.yellow_card_point;
        } else if ("sub".equals(type)) {
            //换人
            return isSelected ? R.drawable.change_player_selected : R.drawable.change_player;
        } else if ("goal".equals(type)) {
            //进球
            return isSelected ? R.drawable.goal_selected : R.drawable.goal;
        } else if ("penalty".equals(type)) {
            //点球
            return isSelected ? R.drawable.penalty_selected : R.drawable.penalty;
        } else {
            return R.drawable.otherevent;
        }
    }

    //根据图标获取图标宽度
    private int getNoteWidth(int iconRes) {
        // The icon is decoded only to read its pixel width. That width becomes the marker's layout
        // width and feeds the ratio in setNotePosition.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), iconRes);
        return bitmap.getWidth();
    }

    private View createNoteViewByType(String type, String occurTime) {
        int iconRes = getNoteIconByType(type, false);
        int width = getNoteWidth(iconRes);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView noteView = new ImageView(mContext);
        noteView.setLayoutParams(lp);
        noteView.setImageResource(iconRes);
        // The tag keeps the type, so dismiss and the dismiss listener can restore the unselected
        // icon later.
        noteView.setTag(type);
        noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findData runs before this marker is recorded. Its popup path calls dismiss,
                // which resets the previously tapped marker first, and only then is this one
                // marked as selected.
                mVideoView.getMediaController().onShow();
                findData(noteView, occurTime);
                int iconRes = getNoteIconByType(type, true);
                noteView.setImageResource(iconRes);
                mPrevClickNoteView = noteView;
            }
        });
        return noteView;
    }

    private void setPopupWindowPosition(ImageView targetView, int dataShowLayoutWidth) {
        dismiss();
        // The popup is centred on the marker, less 10 dp. Example: two items give 284 dp, so the x
        // offset is -(142 - 10) = -132 dp, and the y offset of -112 dp raises the popup above the
        // bar.
        int targetWidth = dataShowLayoutWidth / 2 - DensityUtils.dpToPx(mContext, 10);
        int height = DensityUtils.dpToPx(mContext, 112);
        mPopupWindow.showAsDropDown(targetView, -targetWidth, -height);
    }

    private void showData(ImageView targetView, JSONArray arrayData) {
        if (arrayData == null || arrayData.isEmpty()) {
            return;
        }
        // Keeps the controller visible while details are shown. The popup's dismiss listener turns
        // this back on.
        mVideoView.getMediaController().setDisableHiddenControler(true);
        mShowDataLayout.removeAllViews();
        int size = arrayData.size();

        // Each item is taken to be 142 dp wide, so the popup offset is known before the items are
        // inflated.
        setPopupWindowPosition(targetView, size * DensityUtils.dpToPx(mContext, 142));

        for (int i = 0; i < size; i++) {
            JSONObject itemData = arrayData.getJSONObject(i);
            String occurTime = itemData.getString("occur_time");
            String text = itemData.getString("text");
            String imageUrl = itemData.getString("image_url");
            String milestone = itemData.getString("if_milestone");
            View view = View.inflate(mContext, R.layout.view_progressbar_note_data, null);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            ImageView imgView = (ImageView) view.findViewById(R.id.img);
            titleView.setText(text);
            setMilestoneFlag(titleView, milestone);
            LoadImageUtils.loadImage(mContext, imageUrl, imgView);
            mShowDataLayout.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // occurTime is captured per item, so each entry seeks to its own event.
                    onSeekTo(occurTime);
                }
            });
        }
    }

    private void setMilestoneFlag(TextView textView, String isMile) {
        // Only the string "1" shows the flag. Any other value, including null, clears the compound
        // drawables.
        if ("1".equals(isMile)) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.milestone_flag);
            textView.setCompoundDrawablePadding(DensityUtils.dpToPx(mContext, 6));
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    //查找已点击的打点信息
    private void findData(ImageView noteView, String occurTime) {
        if (mCards == null || mCards.isEmpty()) {
            return;
        }
        JSONArray arrayData = new JSONArray();
        try {
            // The tapped marker's time uses the same unit as the cards. A parse failure is logged
            // and no popup appears.
            long videoTime = Long.parseLong(occurTime);

            long startTime, endTime;
            if (isLive()) {//直播
                // Live window: for example, 12:00:00 in milliseconds matches cards from 11:55:00
                // to 12:05:00.
                startTime = videoTime - SHOW_DATA_TIME;
                endTime = videoTime + SHOW_DATA_TIME;
            } else {//点播
                // On-demand window: 300 seconds either side, so a marker at 600 s matches cards
                // from 300 s to 900 s.
                startTime = videoTime - SHOW_DATA_TIME / 1000;
                endTime = videoTime + SHOW_DATA_TIME / 1000;
            }

            int size = mCards.size();
            for (int i = 0; i < size; i++) {
                JSONObject itemData = mCards.getJSONObject(i);
                long curOccurTime = itemData.getLong("occur_time");
                // Both ends of the window are inclusive, and the tapped card itself always
                // matches.
                if (curOccurTime < startTime || curOccurTime > endTime) {
                    continue;
                }
                arrayData.add(itemData);
            }
            showData(noteView, arrayData);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void onSeekTo(String occurTime) {
        dismiss();
        try {
            long videoTime = Long.parseLong(occurTime);
            // Live play seeks by absolute millisecond timestamp. On-demand play turns seconds into
            // a progress value and also passes the millisecond position.
            if (mVideoView.getMediaController().isLive()) {
                mVideoView.getMediaController().onSeekTo(videoTime, 0);
            } else {
                int progress = mVideoView.getMediaController().getVodProgress(videoTime * 1000, mVideoView.getPlayerView().getDuration());
                LogUtils.i("onSeekTo：" + progress);
                mVideoView.getMediaController().onSeekTo(progress, (int) videoTime * 1000);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void setNoteView() {
        LogUtils.i("setNoteView...1");
        // Markers are not drawn in portrait mode or after playback has completed. In those cases
        // the old markers are left untouched.
        if (!mVideoView.getMediaController().isHorizontal() || mVideoView.getPlayerView().isCompletedState()) {
            return;
        }
        LogUtils.i("setNoteView...2");
        // Old markers are cleared before the empty check, so a null or empty card list leaves the
        // bar empty.
        mRootView.removeAllViews();
        if (mCards == null || mCards.isEmpty()) {
            return;
        }
        LogUtils.i("setNoteView...3");
        long maxTime;
        if (mVideoView.getMediaController().isLive()) {//直播
            // The upper limit is now, in milliseconds, for live play and the duration in seconds
            // for on-demand play, matching each mode's occur_time unit.
            maxTime = System.currentTimeMillis();
        } else {//点播
            maxTime = mVideoView.getPlayerView().getDuration() / 1000;
        }
        int size = mCards.size();
        for (int i = 0; i < size; i++) {
            JSONObject itemData = mCards.getJSONObject(i);
            String type = itemData.getString("type");
            String occurTime = itemData.getString("occur_time");

            try {
                long curOccurTime = Long.parseLong(occurTime);
                // A time past the limit is clamped to the limit and written back into the card, so
                // the marker sits at the right end. A limit of 0, when the duration is unknown,
                // disables clamping.
                if (maxTime > 0 && curOccurTime > maxTime) {
                    occurTime = maxTime + "";
                    itemData.put("occur_time", occurTime);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }

            View noteview = createNoteViewByType(type, occurTime);
            setNotePosition(occurTime, noteview);
        }
    }

    private boolean isLive() {
        return mVideoView.getMediaController().isLive();
    }

    private String getInterfaceUrl() {
        //0、打点的数据接口
        String real = "https://api.5club.cctv.cn/mobileinf/rest/womencup/";

        //1、直播
        if (isLive()) {
            return real + "livepoint";
        } else {//2、点播
            return real + "videopoint";
        }
    }

    private void setData(JSONArray obj) {
        LogUtils.i("setData...1");
        if (TextUtils.isEmpty(mCurLink)) {
            mCurLink = "";
        }
        // A null result for the link that already has data is ignored, so a failed refresh keeps
        // the markers on screen. A null result for a new link clears the old cards.
        if (mCurLink.equals(mPrevLink) && obj == null) {
            return;
        }
        LogUtils.i("setData...2");
        // mPrevLink is updated before showView, because showView only shows markers whose link
        // matches.
        mPrevLink = mCurLink;
        mCards = obj;
        //View设置显示
        showView();
        //打点显示
        setNoteView();
    }

    //请求打点的数据
    public void reqData() {
        if (mVideoView == null) {
            return;
        }
        mCurLink = mVideoView.getPlayEntity().getLink();
        // The link at request time is captured so that a late response for an item the player has
        // since left is dropped.
        final String reqLink = mCurLink;
        String id = CardGroups.linkToId(mCurLink);
        // Without an id no request is made, and the previous cards stay in place.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("json", CardGroups.getParams("id", id));
        HttpUtils httpUtils = new HttpUtils(mContext);
        httpUtils.post(getInterfaceUrl(), httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (!TextUtils.equals(reqLink, mCurLink)) {
                    return;
                }
                if (TextUtils.isEmpty(t)) {
                    LogUtils.e("打点接口数据返回空");
                    // An empty body, a "succeed" value other than "1", or a parse error all go
                    // through setData(null), which clears markers only when the link has changed.
                    setData(null);
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(t);
                    if (!"1".equals(jsonObject.getString("succeed"))) {
                        LogUtils.e("打点接口数据返succeed非1");
                        setData(null);
                        return;
                    }
                    JSONArray array = jsonObject.getJSONArray("cards");
                    setData(array);
                } catch (Exception e) {
                    LogUtils.e("格式化打点接口数据失败：");
                    LogUtils.e(e);
                    setData(null);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求打点接口异常");
                if (!TextUtils.equals(reqLink, mCurLink)) {
                    return;
                }
                setData(null);
            }
        });
    }
}
