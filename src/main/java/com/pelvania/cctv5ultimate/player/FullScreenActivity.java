/*
 * Runs a landscape, full-screen video player whose inputs arrive through static fields: the static
 * entry methods store the video entity, live JSON, player state and an auto-start flag, then start
 * the activity, and onCreate reads them back. onCreate wires the VideoPlayer to four side panels
 * (rates, sharing, related VOD and related live items) and, for live entities, to a danmaku sender
 * fed by a slide-in text bar. Picking a related item or a rate rewrites fields of the shared
 * initEntity in place and restarts playback through the player. The static LOCK flag is raised
 * while a side panel, the end-of-video grid or the lock button is active, and lowered when they go
 * away. A main-looper Handler runs delayed hide steps timed to the 500 ms slide animations, and
 * EventBus events either finish the activity or show the end-of-video grid.
 */
package com.pelvania.cctv5ultimate.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Danmu;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.player.adapter.RateAdapter;
import com.pelvania.cctv5ultimate.player.adapter.RelatedAdapter;
import com.pelvania.cctv5ultimate.player.adapter.ShareAdapter;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.SoftKeyboard;
import com.selvezo.sdk.SelvezoAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FullScreenActivity extends Activity implements View.OnClickListener {
    private static final String TAG = FullScreenActivity.class.getSimpleName();

    /**
     * Points at the most recently created instance, assigned in onCreate, so code holding only the
     * class can reach the live activity.
     */
    public static FullScreenActivity activity;
    /**
     * Player state handed to videoPlayer.setState in onCreate. The entry methods write it before
     * the activity starts; toActivity always uses 4, and toActivityFromNormal passes its caller's
     * value.
     */
    public static int STATE = -1;
    /**
     * Live-stream JSON given to the entry methods. setLive reads its "livestream" URLs and
     * metadata, and setRelatedFirst takes only its "subtitle" from it.
     */
    private static JSONObject videolive;

    /**
     * Single entity shared by this screen, its adapters and the player. Related-item clicks, rate
     * picks, setLive and setRelatedFirst mutate this object in place rather than replacing it, so
     * every holder of the reference sees the new URLs and titles.
     */
    public static VideoPlayerEntity initEntity = new VideoPlayerEntity();
    /**
     * Static so that rightLayoutHidden and the panel toggles, including calls from other classes
     * through the public methods, act on the views inflated by the latest onCreate.
     */
    private static RelativeLayout rightLayout;
    public static ImageView videolock;
    public static ImageView videodanmu;

    private ListView relatedVodListview;
    private ListView relatedLiveListview;
    private ListView rateListview;
    private ListView shareListview;
    /**
     * Container for the end-of-video grid. rightLayoutHidden uses its child count to decide
     * whether closing a side panel should bring the grid back.
     */
    public static LinearLayout vodPlayerComplete;
    /**
     * Raised whenever a side panel, the completion grid or the lock button takes over the screen,
     * and lowered when they close. Because it is static it would survive into a new instance,
     * which is why onCreate, onDestroy, quit and the finish paths all reset it to false.
     */
    public static boolean LOCK = false;
    /**
     * Reset to false in each onCreate; nothing else in this class changes it.
     */
    public static boolean manualQuit = false;
    private RelativeLayout rootView;

    private SoftKeyboard softKeyboard;
    private RelativeLayout mBtnSend;
    private EditText mDanmaEditText;

    private RelativeLayout mlLinearLayout;
    private Context context;

    /**
     * Holds one entry per selectable rate. The rate item click splits each entry on a comma and
     * parses the part after it as an int, so every entry must contain a comma followed by a
     * number.
     */
    private List<String> rateList = new ArrayList<>(3);
    /**
     * Starts empty and is filled from initEntity the first time the related-VOD panel opens. Later
     * openings reuse that content.
     */
    private JSONArray relatedVodList = new JSONArray();
    private JSONArray relatedLiveList = new JSONArray();

    private RateAdapter rateAdapter;
    private RelatedAdapter relatedVodAdapter;
    private RelatedAdapter relatedLiveAdapter;
    private ShareAdapter shareAdapter;
    private VideoPlayer videoPlayer;

    /**
     * Stays null unless the entity was live when onCreate ran; sendDanmu checks for null before
     * sending.
     */
    private Danmu danmu;

    /**
     * 设置皮肤样式，在startActivity启动之前设置生效
     */
    protected static Skin skin;

    /**
     * Exposes the danmaku helper to other classes; returns null for non-live sessions.
     */
    public Danmu getDanmu() {
        return danmu;
    }

    /**
     * Opens the full screen with auto-start on. It sets STATE to 4 and replaces initEntity
     * outright, so any rate chosen in an earlier session is not carried over, unlike
     * toActivityFromNormal.
     */
    public static void toActivity(Context context, VideoPlayerEntity v, JSONObject vl) {
        STATE = 4;
        initEntity = v;
        videolive = vl;
        start = true;
        Intent intent = new Intent(context, FullScreenActivity.class);
        context.startActivity(intent);
    }

    /**
     * Read once in onCreate. When true, onCreate clicks the player's start button so playback
     * begins without user input.
     */
    static boolean start = false;

    /**
     * Opens the full screen from the normal-size player and keeps the viewer's chosen rate. If the
     * outgoing initEntity has a positive rate it is copied onto the new entity before the swap;
     * for example, a previous rate of 2 makes the new entity use 2, while a previous rate of 0
     * leaves the new entity's own rate unchanged. Auto-start happens only when state is 1.
     */
    static void toActivityFromNormal(Context context, int state, VideoPlayerEntity entity, JSONObject live) {

        if (initEntity.getRate() > 0) {
            entity.setRate(initEntity.getRate());
        }
        initEntity = entity;
        videolive = live;
        STATE = state;
        if (state == 1) {
            start = true;
        } else {
            start = false;
        }
        Intent intent = new Intent(context, FullScreenActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets up the window, finds the views and configures the player from the static fields the
     * entry methods filled. The order matters: Android requires requestWindowFeature before
     * setContentView, and the player's skin and listeners are set before setUpForFullscreen and
     * setState use the entity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.showNetworkTips(this);
        activity = this;
        context = this;

        // Registers for onEventMainThread; the matching unregister is in onDestroy, so the
        // subscription lasts as long as this instance.
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Hides the navigation bar in sticky immersive mode, so a swipe reveals it only briefly
        // before it hides again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        rootView = (RelativeLayout) View.inflate(context, R.layout.video_fullscreen, null);
        setContentView(rootView);
        // LOCK is static and may still be true from an earlier instance, so each new screen starts
        // unlocked.
        LOCK = false;
        rightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
        // Raises the right panel above its siblings in the RelativeLayout so the sliding lists
        // draw over the player.
        rightLayout.bringToFront();
        videolock = (ImageView) findViewById(R.id.videolock);
        videodanmu = (ImageView) findViewById(R.id.videodanmu);
        rateListview = (ListView) findViewById(R.id.rate_listview);
        relatedVodListview = (ListView) findViewById(R.id.related_vod_listview);
        relatedLiveListview = (ListView) findViewById(R.id.related_live_listview);
        shareListview = (ListView) findViewById(R.id.share_listview);
        vodPlayerComplete = (LinearLayout) findViewById(R.id.vod_player_complete);
        mlLinearLayout = (RelativeLayout) findViewById(R.id.ll_danmu);
        mDanmaEditText = (EditText) findViewById(R.id.danmu_et);
        mBtnSend = (RelativeLayout) findViewById(R.id.btn_send);
        videoPlayer = (VideoPlayer) findViewById(R.id.videoplayer);
        // Only live sessions get a danmaku sender, keyed by the entity's initial video id. It is
        // not recreated when a related item switches the entity between live and VOD later on.
        if (initEntity.isLive()) {
            danmu = new Danmu(videoPlayer.getDanmakuView(), context, initEntity.getInitVideoId(), false);
        }
        videodanmu.setOnClickListener(this);
        videolock.setOnClickListener(this);
        videoPlayer.setRateListener(new OnRateClick());
        videoPlayer.setCollectListener(new OnCollectClick());
        videoPlayer.setShareListener(new OnShareClick());
        mBtnSend.setOnClickListener(this);
        // Watches keyboard visibility; when the keyboard closes, the callback posts message 4,
        // which runs hideKeyboard and collapses the danmaku bar.
        softKeyboard = new SoftKeyboard(this);
        softKeyboard.setSoftKeyboardCallback(softKeyboardChanged);

        mDanmaEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send action sends the message exactly like the send button.
                // Returning false for other actions lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendDanmu();
                    handled = true;
                }
                return handled;
            }
        });

        // The related buttons get listeners only when the entity has a non-empty list, so with
        // nothing to show, tapping them does nothing.
        if (null != initEntity.getRelatedVodList() && initEntity.getRelatedVodList().size() > 0) {
            videoPlayer.setRelatedListener(new OnRelatedVodClick());
        }
        if (null != initEntity.getRelatedLiveList() && initEntity.getRelatedLiveList().size() > 0) {
            videoPlayer.setRelatedLiveListener(new OnRelatedLiveClick());
        }
        if (null != skin) {
            videoPlayer.setSkin(skin.titleColor, skin.timeColor, skin.seekDrawable, skin.bottomControlBackground,
                    skin.enlargRecId, skin.shrinkRecId);
        }
        // The false argument here, compared with true in player(), is the only difference between
        // this initial setup and the reloads done by setLive and setRelatedFirst.
        videoPlayer.setUpForFullscreen(initEntity, false);
        videoPlayer.setState(STATE);
        // Hands the player's uuid to the shared media manager; this call comes after the player
        // has been set up for full screen.
        VideoMediaManager.intance(this).setUuid(videoPlayer.uuid);
        manualQuit = false;

        if (start) {
            videoPlayer.ivStart.performClick();
        }
        // Installs gesture handling on the video surface. The lock button later removes this
        // listener and installs a fresh GestureListener with the same arguments.
        videoPlayer.getSurfaceView().setOnTouchListener(new GestureListener(this, videoPlayer, (RelativeLayout) videoPlayer.getParent()));
        videoPlayer.setVideoEntity(initEntity);
        videoPlayer.setRateTitle();
        videoPlayer.isLive();

        initAdapter();
        // Lifting a finger on the thumbnail closes the right panel. The listener returns false, so
        // the touch still reaches the thumbnail's other handlers.
        videoPlayer.getThumb().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        rightLayoutHidden();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Selects which of the four lists setRight shows in the right panel.
     */
    private enum RightView {
        VOD, LIVE, RATE, SHARE
    }

    /**
     * Shows exactly one list and hides the other three. VOD and LIVE use a black background at
     * alpha 230 of 255, about 90 percent opaque, while RATE and SHARE use a colour resource at
     * full alpha. The alpha goes on the drawable that setBackgroundColor has just created, so the
     * two calls must stay in this order.
     */
    private void setRight(RightView type) {
        switch (type) {
            case VOD:
                rightLayout.setBackgroundColor(getResources().getColor(android.R.color.black));
                rightLayout.getBackground().setAlpha(230);
                rateListview.setVisibility(View.GONE);
                relatedLiveListview.setVisibility(View.GONE);
                shareListview.setVisibility(View.GONE);
                relatedVodListview.setVisibility(View.VISIBLE);
                break;
            case LIVE:
                rightLayout.setBackgroundColor(getResources().getColor(android.R.color.black));
                rightLayout.getBackground().setAlpha(230);
                rateListview.setVisibility(View.GONE);
                relatedVodListview.setVisibility(View.GONE);
                shareListview.setVisibility(View.GONE);
                relatedLiveListview.setVisibility(View.VISIBLE);
                break;
            case RATE:
                rightLayout.setBackgroundColor(getResources().getColor(R.color.bantouming));
                rightLayout.getBackground().setAlpha(255);
                relatedLiveListview.setVisibility(View.GONE);
                relatedVodListview.setVisibility(View.GONE);
                shareListview.setVisibility(View.GONE);
                rateListview.setVisibility(View.VISIBLE);
                break;
            case SHARE:
                rightLayout.setBackgroundColor(getResources().getColor(R.color.bantouming));
                rightLayout.getBackground().setAlpha(255);
                relatedLiveListview.setVisibility(View.GONE);
                relatedVodListview.setVisibility(View.GONE);
                rateListview.setVisibility(View.GONE);
                shareListview.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds each list view to an adapter over the list fields. Panels can then refresh by changing
     * rateList or the related arrays and calling notifyDataSetChanged, without building new
     * adapters. It runs at the end of onCreate, after every view has been found.
     */
    private void initAdapter() {
        rateAdapter = new RateAdapter(this, rateList, initEntity);
        rateListview.setAdapter(rateAdapter);
        rateListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For an entry such as "x,2", info[1] is "2" and the new rate is 2. An entry
                // without a comma makes info[1] throw.
                String[] info = rateList.get(position).split(",");
                int rate = Integer.parseInt(info[1]);
                initEntity.setRate(rate);
                videoPlayer.setRateTitle(rate);
                rateAdapter.notifyDataSetChanged();
                // Message 1 closes the right panel 100 ms after the tap, once the adapter has
                // redrawn the selected rate.
                handler.sendEmptyMessageDelayed(1, 100);
                // Playback resumes where it was only for VOD with the network up. For example, a
                // VOD at 65000 ms restarts at 65000 at the new rate, while live streams, or any
                // stream with the network down, restart from 0.
                long seekPos = 0;
                if (DeviceUtils.isNetworkAvailable(getApplicationContext()) && !initEntity.isLive()) {
                    seekPos = VideoMediaManager.intance(FullScreenActivity.this).mediaPlayer.getCurrentPosition();
                }
                videoPlayer.autoPlayer(seekPos);
            }
        });
        shareAdapter = new ShareAdapter(this, initEntity);
        shareListview.setAdapter(shareAdapter);
        relatedVodAdapter = new RelatedAdapter(this, relatedVodList);
        relatedVodListview.setAdapter(relatedVodAdapter);
        relatedVodListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the chosen related position in the player's static index before the item
                // is parsed.
                VideoPlayer.curRelationIndex = position;
                JSONObject json = relatedVodList.getJSONObject(position);
                VideoPlayerEntity video = new VideoPlayerEntity();
                // set fills the temporary entity from the JSON and reports whether a video was
                // found. The shared entity is changed only when it returns true; otherwise a toast
                // is shown and playback continues.
                boolean findVideo = video.set(json);
                if (findVideo) {

                        // Copies the item's fields into the shared entity instead of replacing it,
                        // so the rate adapter and player keep the same reference. Clearing the
                        // completion grid first keeps rightLayoutHidden from bringing it back.
                        initEntity.setLive(false);
                        vodPlayerComplete.removeAllViews();
                        rightLayoutHidden();

                        initEntity.setUrl(video.getUrl());
                        initEntity.setHdUrl(video.getHdUrl());
                        initEntity.setCdUrl(video.getCdUrl());
                        initEntity.setLink(video.getLink());
                        // The rate is reset because the new item brings its own URL set. The rate
                        // adapter and player are refreshed only after every field is copied.
                        initEntity.setDefaultRate();
                        initEntity.setTitle(video.getTitle());
                        initEntity.setVideoId(video.getVideoId());
                        initEntity.setImgUrl(video.getImgUrl());
                        initEntity.setSubTitle(video.getSubTitle());
                        initEntity.setSource(video.getSource());
                        rateAdapter.setEntity(initEntity);
                        videoPlayer.setVideoEntity(initEntity);
                        videoPlayer.setRateTitle();
                        videoPlayer.autoPlayer(0);

                } else {
                    ToastUtil.showToast(FullScreenActivity.this, "视频地址为空");
                }
            }
        });
        relatedLiveAdapter = new RelatedAdapter(this, relatedLiveList);
        relatedLiveListview.setAdapter(relatedLiveAdapter);
        relatedLiveListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A related live item supplies only the stream URLs. Link, title, video id and
                // image are restored from the entity's init* values, so the live session keeps its
                // original identity.
                JSONObject json = relatedLiveList.getJSONObject(position);
                VideoPlayerEntity video = new VideoPlayerEntity();
                boolean findVideo = video.set(json);
                if (findVideo) {

                    initEntity.setLive(true);
                    vodPlayerComplete.removeAllViews();
                    rightLayoutHidden();

                    initEntity.setUrl(video.getUrl());
                    initEntity.setHdUrl(video.getHdUrl());
                    initEntity.setCdUrl(video.getCdUrl());
                    initEntity.setLink(initEntity.getInitLink());
                    initEntity.setDefaultRate();
                    initEntity.setTitle(initEntity.getInitTitle());
                    initEntity.setVideoId(initEntity.getInitVideoId());
                    initEntity.setImgUrl(initEntity.getInitImgUrl());
                    initEntity.setSubTitle(initEntity.getSubTitle());
                    initEntity.setSource(initEntity.getSource());
                    rateAdapter.setEntity(initEntity);
                    videoPlayer.setVideoEntity(initEntity);
                    videoPlayer.setRateTitle();
                    videoPlayer.autoPlayer(0);
                } else {
                    ToastUtil.showToast(FullScreenActivity.this, "直播地址为空");
                }
            }
        });
    }

    /**
     * Toggles the rate panel. On each opening the list is rebuilt from the entity's current rate
     * names, because a related-item switch may have changed the entity.
     */
    private class OnRateClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (rightLayout.getVisibility() == View.VISIBLE) {
                rightLayoutHidden();
            } else {
                rateList.clear();
                rateList.addAll(initEntity.getRateNameList());
                rateAdapter.notifyDataSetChanged();
                setRight(RightView.RATE);
                rightLayoutShow();
            }
        }
    }

    /**
     * Toggles the favourite state of the current item. It sends the viewer to login when no
     * LOGIN_UID is stored. A video id starting with "VIDE" produces a video record and anything
     * else an article record. The player's collect flag decides between add and delete, and the
     * icon and flag flip right after the Collect call is made.
     */
    private class OnCollectClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String uid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", null);
            if (TextUtils.isEmpty(uid)) {
                Forward.goLogin(context);
            } else {
                Collect collect = new Collect();
                if (initEntity.getVideoId().startsWith("VIDE")) {
                    CollectVideoEntity c = new CollectVideoEntity();
                    c.setVid(initEntity.getLink());
                    c.setVideo_title(initEntity.getTitle());
                    c.setVideo_logo(initEntity.getImgUrl());
                    c.setVideo_url(initEntity.getCurUrl());
                    c.setVideo_time(initEntity.getDuration());
                    c.setSource_type(initEntity.getSource());

                    if (videoPlayer.isCollect()) {
                        collect.deleVideo(FullScreenActivity.this, c, 1);
                        videoPlayer.setCollectStatus(R.mipmap.xing, "收藏");
                        videoPlayer.setCollect(false);
                    } else {
                        collect.addVideo(FullScreenActivity.this, c);
                        videoPlayer.setCollectStatus(R.mipmap.shixinbaixing2x, "已收藏");
                        videoPlayer.setCollect(true);
                    }
                } else {
                    CollectArticleEntity c = new CollectArticleEntity();
                    c.setAid(initEntity.getLink());
                    c.setArticle_title(initEntity.getTitle());
                    c.setArticle_logo(initEntity.getImgUrl());
                    c.setSource_type(initEntity.getSource());
                    c.setSource_type("2");
                    if (videoPlayer.isCollect()) {
                        collect.deleArticle(FullScreenActivity.this, c, 1);
                        videoPlayer.setCollectStatus(R.mipmap.xing, "收藏");
                        videoPlayer.setCollect(false);
                    } else {
                        collect.addArticle(FullScreenActivity.this, c);
                        videoPlayer.setCollectStatus(R.mipmap.shixinbaixing2x, "已收藏");
                        videoPlayer.setCollect(true);
                    }
                }
            }
        }
    }

    /**
     * Toggles the related-VOD panel. The list is copied from the entity only while it is empty, so
     * later openings show the first copy even if the entity's list has changed.
     */
    private class OnRelatedVodClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (rightLayout.getVisibility() == View.VISIBLE) {
                rightLayoutHidden();
            } else {
                if (relatedVodList.size() < 1) {
                    relatedVodList.addAll(initEntity.getRelatedVodList());
                    relatedVodAdapter.notifyDataSetChanged();
                }
                setRight(RightView.VOD);
                rightLayoutShow();
            }
        }
    }

    /**
     * Same toggle as the VOD panel, for related live items; the live list is likewise filled only
     * once.
     */
    private class OnRelatedLiveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (rightLayout.getVisibility() == View.VISIBLE) {
                rightLayoutHidden();
            } else {
                if (relatedLiveList.size() < 1) {
                    relatedLiveList.addAll(initEntity.getRelatedLiveList());
                    relatedLiveAdapter.notifyDataSetChanged();
                }
                setRight(RightView.LIVE);
                rightLayoutShow();
            }
        }
    }

    /**
     * Toggles the share panel. The share adapter was bound to initEntity in initAdapter, so no
     * refill is needed here.
     */
    private class OnShareClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (rightLayout.getVisibility() == View.VISIBLE) {
                rightLayoutHidden();
            } else {
                setRight(RightView.SHARE);
                rightLayoutShow();
            }
        }
    }

    /**
     * Replaces the finished video with a grid of related items and blocks the controls: the panel
     * closes, the lock and danmaku buttons hide and LOCK is raised. The thumbnail is tagged
     * "onclick_false" so its click handling can tell the grid is up.
     */
    private void showVodPlayerComplete(JSONArray related) {
        rightLayoutHidden();
        videolock.setVisibility(View.GONE);
        videodanmu.setVisibility(View.GONE);
        LOCK = true;
        vodPlayerComplete.removeAllViews();
        videoPlayer.getThumb().setTag("onclick_false");

        // Shows at most four items. For example, 6 related items give 4 tiles and 2 give 2.
        int count = 0;
        if (related.size() > 3) {
            count = 4;
        } else {
            count = related.size();
        }
        for (int i = 0; i < count; i++) {
            final JSONObject json = related.getJSONObject(i);
            View item = View.inflate(this, R.layout.item_vod_player_finish, null);
            ImageView imgView = (ImageView) item.findViewById(R.id.img);
            TextView titleView = (TextView) item.findViewById(R.id.title);
            TextView durationView = (TextView) item.findViewById(R.id.duration);
            TextView tagView = (TextView) item.findViewById(R.id.tag);
            TextView sourceView = (TextView) item.findViewById(R.id.source);

            String imgUrl = CardGroups.getImgUrl(json);
            ImageLoader.getInstance().displayImage(imgUrl, imgView);
            JSONObject video = json.getJSONObject("video");
            if (null != video) {
                // The duration is parsed as a long before formatting, so a non-numeric value
                // throws. A missing "video" object or an empty duration leaves the duration view
                // blank.
                String duration = video.getString("duration");
                if (!TextUtils.isEmpty(duration)) {
                    durationView.setText(TimeUtils.formatDuration(Long.parseLong(duration), 2));
                }
            }
            String title = json.getString("title");
            String tag = json.getString("tag");
            String source = json.getString("source");

            titleView.setText(title);
            tagView.setText(tag);
            sourceView.setText(source);
            // Tapping a tile undoes the grid state (thumbnail tag, lock button, LOCK), slides the
            // grid up and posts message 3 to set it GONE once the 500 ms animation ends. It then
            // loads the item the same way a related-VOD click does.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlayer.getThumb().setTag(null);
                    vodPlayerComplete.removeAllViews();
                    videolock.setVisibility(View.VISIBLE);
                    if (initEntity.isLive()) {
                        videodanmu.setVisibility(View.GONE);
                    }
                    LOCK = false;
                    vodPlayerComplete.startAnimation(hiddenLayoutAnimation(500));
                    handler.sendEmptyMessageDelayed(3, 500);

                        VideoPlayerEntity video = new VideoPlayerEntity();
                        boolean findVideo = video.set(json);
                        if (findVideo) {
                            initEntity.setLive(false);
                            vodPlayerComplete.removeAllViews();
                            rightLayoutHidden();
                            initEntity.setUrl(video.getUrl());
                            initEntity.setHdUrl(video.getHdUrl());
                            initEntity.setCdUrl(video.getCdUrl());
                            initEntity.setLink(video.getLink());
                            initEntity.setDefaultRate();
                            initEntity.setTitle(video.getTitle());
                            initEntity.setVideoId(video.getVideoId());
                            initEntity.setImgUrl(video.getImgUrl());
                            initEntity.setSubTitle(video.getSubTitle());
                            initEntity.setSource(video.getSource());
                            rateAdapter.setEntity(initEntity);
                            videoPlayer.setVideoEntity(initEntity);
                            videoPlayer.setRateTitle();
                            videoPlayer.autoPlayer(0);
                        } else {
                            ToastUtil.showToast(FullScreenActivity.this, "没有找到视频信息");
                        }

                }
            });
            // Runs on every loop pass, so the slide-in restarts as each tile is added; the last
            // restart is the one that plays.
            vodPlayerComplete.startAnimation(showLayoutAnimation(500));
            vodPlayerComplete.setVisibility(View.VISIBLE);
            vodPlayerComplete.addView(item);
        }
    }

    /**
     * Under EventBus's onEventMainThread naming rule this runs on the UI thread. Type 366006
     * always finishes the activity. Type 367011 finishes it when the entity's layout number is 1;
     * otherwise it shows the completion grid, but only on page 2 with a non-empty related-VOD
     * list.
     */
    public void onEventMainThread(VideoEvents videoEvents) {
        switch (videoEvents.type) {
            case 366006:
                LOCK = false;
                finish();
                break;
            case 367011:
                if (initEntity.getLayoutNo() == 1) {
                    LOCK = false;
                    finish();
                } else {
                    int page = initEntity.getPage();
                    if (page == 2) {
                        JSONArray vodRdlList = initEntity.getRelatedVodList();
                        if (null != vodRdlList && !vodRdlList.isEmpty()) {
                            showVodPlayerComplete(vodRdlList);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Back does not call finish here; it routes through quit, which hands leaving full screen to
     * the player.
     */
    @Override
    public void onBackPressed() {
        quit();
    }


    /**
     * Public so the player and other classes can end full screen the same way as the Back key.
     * LOCK is cleared first so the static flag does not outlive the screen.
     */
    public void quit() {
        LOCK = false;
        videoPlayer.quitFullScreen();

    }

    /**
     * Undoes onPause: resumes the danmaku view only if it was prepared and paused, and restarts
     * the media player unless VIDEO_CLICK_PAUSE is true. When playback restarts, state becomes 2
     * and that key is removed through remore.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        SelvezoAgent.onResume(this);
        if (null != videoPlayer.getDanmakuView() && videoPlayer.getDanmakuView().isPrepared() &&
                videoPlayer.getDanmakuView().isPaused()) {
            videoPlayer.getDanmakuView().resume();
        }
        if (!VideoMediaManager.intance(this).mediaPlayer.isPlaying() && !SharedPreferences.getInstance().getBoolean(this, "VIDEO_CLICK_PAUSE", false)) {
            VideoMediaManager.intance(this).mediaPlayer.start();
            videoPlayer.setState(2);
            SharedPreferences.getInstance().remore(this, "VIDEO_CLICK_PAUSE");
        }
    }

    /**
     * Pauses the danmaku view when prepared, and pauses the shared media player only if it is
     * playing, marking the player state 1. onResume reverses both steps.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        SelvezoAgent.onPause(this);
        if (null != videoPlayer.getDanmakuView() && videoPlayer.getDanmakuView().isPrepared()) {

            videoPlayer.getDanmakuView().pause();
        }
        if (VideoMediaManager.intance(this).mediaPlayer.isPlaying()) {
            VideoMediaManager.intance(this).mediaPlayer.pause();
            videoPlayer.setState(1);
        }
    }

    /**
     * Handles the send button, the danmaku button (opens the input bar and asks the input method
     * to show the keyboard for the text field) and the lock button.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager inputManager;

        switch (v.getId()) {
            case R.id.btn_send:
                sendDanmu();

                break;
            case R.id.videodanmu:
                showDanmuInput();
                inputManager = (InputMethodManager) mDanmaEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mDanmaEditText, 0);
                break;
            case R.id.videolock:
                // The lock state lives in the view's tag. A null or empty tag means unlocked, so
                // the tap locks: it sets the "lock" tag, raises LOCK and removes the surface's
                // gesture listener. Any other tag unlocks and installs a new GestureListener.
                String flg = (String) videolock.getTag();
                if (TextUtils.isEmpty(flg)) {
                    LOCK = true;
                    videolock.setTag("lock");
                    videoPlayer.getSurfaceView().setOnTouchListener(null);
                    videolock.setImageResource(R.mipmap.lock);
                } else {
                    LOCK = false;
                    videolock.setTag("");
                    videoPlayer.getSurfaceView().setOnTouchListener(new GestureListener(this, videoPlayer, (RelativeLayout) videoPlayer.getParent()));
                    videolock.setImageResource(R.mipmap.unlock);
                }
                break;
        }
    }

    /**
     * Makes the bar visible before starting its slide-in, then focuses the text field so the
     * keyboard shown by onClick has a target.
     */
    private void showDanmuInput() {
        mlLinearLayout.setVisibility(View.VISIBLE);
        mlLinearLayout.startAnimation(showLayoutAnimation(500));
        mDanmaEditText.setFocusableInTouchMode(true);
        mDanmaEditText.requestFocus();
    }

    /**
     * Needs a stored LOGIN_UID, otherwise it opens login. Text is trimmed, so whitespace alone
     * counts as empty and only shows a toast. The text is sent only when a danmaku helper exists,
     * but the keyboard and bar are closed either way.
     */
    private void sendDanmu() {
        String uid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", null);
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(context);
        } else {
            String text = mDanmaEditText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(this, getResources().getString(R.string.danmu_error));
            } else {
                if (null != danmu) {
                    danmu.sendText(text, true);
                }
                hideKeyboard();
            }
        }
    }

    /**
     * Slides a view in from one of its own heights above its place (y from -1.0 to 0) with x
     * unchanged. A new animation is built on each call, so simultaneous users do not share one
     * instance.
     */
    public TranslateAnimation showLayoutAnimation(long durationMillis) {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAction.setDuration(durationMillis);
        return mShowAction;
    }

    /**
     * The reverse slide, from its place up to one own height above (y from 0 to -1.0). It is
     * static so it can be used without an instance, as rightLayoutShow does.
     */
    public static TranslateAnimation hiddenLayoutAnimation(long durationMillis) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
        );
        mHiddenAction.setDuration(durationMillis);
        return mHiddenAction;
    }

    /**
     * Keyboard show is only logged. On hide, message 4 is posted so hideKeyboard runs on the main
     * looper instead of inside the keyboard callback.
     */
    private SoftKeyboard.SoftKeyboardChanged softKeyboardChanged = new SoftKeyboard.SoftKeyboardChanged() {
        @Override
        public void onSoftKeyboardShow() {
            System.out.println("onSoftKeyboardShow");
        }

        @Override
        public void onSoftKeyboardHide() {
            System.out.println("onSoftKeyboardHide");
            handler.sendEmptyMessage(4);
        }
    };

    /**
     * Public entry for closing the danmaku bar from outside; it does nothing when the bar is
     * already GONE.
     */
    public void danmuLayoutHidden() {
        if (mlLinearLayout.getVisibility() != View.GONE) {
            hideKeyboard();
        }
    }

    /**
     * Does nothing if the panel is already GONE. If the completion grid still has tiles, it is
     * brought back along with its locked state, since rightLayoutShow only hid it; otherwise the
     * lock button returns and LOCK is cleared. The panel then slides out to the right, x from 0 to
     * one own width.
     */
    public void rightLayoutHidden() {
        if (rightLayout.getVisibility() != View.GONE) {
            if (vodPlayerComplete.getChildCount() > 0) {
                videolock.setVisibility(View.GONE);
                videodanmu.setVisibility(View.GONE);
                LOCK = true;
                vodPlayerComplete.startAnimation(showLayoutAnimation(500));
                vodPlayerComplete.setVisibility(View.VISIBLE);
                videoPlayer.setVideoVisibility(View.VISIBLE);
                videoPlayer.getThumb().setTag("onclick_false");
            } else {
                if (initEntity.isLive()) {
                    videodanmu.setVisibility(View.GONE);
                }
                videolock.setVisibility(View.VISIBLE);
                LOCK = false;
            }
            rightLayout.setVisibility(View.GONE);
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            rightLayout.startAnimation(animation);
        }
    }

    /**
     * Clears the thumbnail tag, slides the grid up and posts message 3 to set it GONE after 500
     * ms. The grid's tiles are kept so rightLayoutHidden can restore them. The panel slides in
     * from one own width to the right.
     */
    private void rightLayoutShow() {
        videoPlayer.getThumb().setTag(null);
        vodPlayerComplete.startAnimation(FullScreenActivity.hiddenLayoutAnimation(500));
        handler.sendEmptyMessageDelayed(3, 500);
        videolock.setVisibility(View.GONE);
        videodanmu.setVisibility(View.GONE);
        videoPlayer.setVideoVisibility(View.GONE);
        LOCK = true;
        rightLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        rightLayout.startAnimation(animation);
    }

    /**
     * Bound to the main looper so delayed UI work runs on the UI thread. Message 1 closes the
     * right panel, 2 clicks the player's start button, 3 hides the completion grid once its 500 ms
     * slide ends, and 4 closes the keyboard and danmaku bar.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    rightLayoutHidden();
                    break;
                case 2:
                    videoPlayer.ivStart.performClick();
                    break;
                case 3:
                    vodPlayerComplete.setVisibility(View.GONE);
                    break;
                case 4:
                    hideKeyboard();
                    break;
            }
        }
    };

    /**
     * Releases the danmaku view and clears the player's reference to it, drops the EventBus and
     * keyboard callbacks registered in onCreate, empties the grid and resets the static LOCK.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoPlayer.getDanmakuView()) {
            videoPlayer.getDanmakuView().release();
            videoPlayer.setDanmakuView(null);
        }

        EventBus.getDefault().unregister(this);
        softKeyboard.unRegisterSoftKeyboardCallback();
        vodPlayerComplete.removeAllViews();
        LOCK = false;
    }

    /**
     * The window token is taken from the text field, so the keyboard opened for it is the one
     * closed. Typed text is discarded and the bar slides up after being set GONE.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mDanmaEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mDanmaEditText.getWindowToken(), 0);
        mDanmaEditText.setText("");
        mlLinearLayout.setVisibility(View.GONE);
        mlLinearLayout.startAnimation(hiddenLayoutAnimation(500));
    }

    /**
     * Loads the first related-VOD item as a VOD in place of the current entity. Nothing happens if
     * the list is null or empty, and the player is released when the first element is null. The
     * subtitle comes from the live JSON rather than from the item.
     */
    public void setRelatedFirst() {
        JSONArray relatedList = initEntity.getRelatedVodList();
        if (relatedList != null && relatedList.size() >= 1) {

            JSONObject relatedFirst = relatedList.getJSONObject(0);
            if (relatedFirst == null) {
                videoPlayer.release();
            } else {
                JSONObject video = relatedFirst.getJSONObject("video");//视频相关

                String title = relatedFirst.getString("title");
                String source = relatedFirst.getString("source");
                String subTitle = videolive.getString("subtitle");
                //更新视频内容
                initEntity.setTitle(title);
                initEntity.setLink(relatedFirst.getString("link"));
                initEntity.setVideoId(video.getString("id"));
                initEntity.setUrl(video.getString("url"));
                initEntity.setHdUrl(video.getString("url_hd"));
                initEntity.setCdUrl(video.getString("url_cd"));
                initEntity.setDuration(video.getString("duration"));
                initEntity.setImgUrl(CardGroups.getImgUrl(relatedFirst));
                initEntity.setLive(false);
                initEntity.setSubTitle(subTitle);
                initEntity.setSource(source);
                player();
            }
        }
    }

    /**
     * Switches the shared entity to the live stream stored by the entry methods and reloads the
     * player; it does nothing when no live JSON was given.
     */
    public void setLive() {
        if (videolive != null) {

            JSONObject livestream = videolive.getJSONObject("livestream");//视频相关
            String url = livestream.getString("url");
            String hdUrl = livestream.getString("url_hd");
            String cdUrl = livestream.getString("url_cd");
            String title = videolive.getString("title");
            String subTitle = videolive.getString("subtitle");
            String source = videolive.getString("source");
            String image = videolive.getString("image");
            //更新视频内容
            initEntity.setTitle(title);
            initEntity.setLink(videolive.getString("link"));
            initEntity.setVideoId(videolive.getString("videoliveid"));

            initEntity.setUrl(url);
            initEntity.setHdUrl(hdUrl);
            initEntity.setCdUrl(cdUrl);
            initEntity.setLive(true);
            initEntity.setImgUrl(image);
            initEntity.setSubTitle(subTitle);
            initEntity.setSource(source);

            player();
        }
    }

    /**
     * Shared reload step for setLive and setRelatedFirst: it resets the rate, marks the entity for
     * automatic playback and sets the player up again with true, whereas onCreate passes false.
     */
    private void player() {
        initEntity.setDefaultRate();
        initEntity.setAutoPlayer(true);
        videoPlayer.setUpForFullscreen(initEntity, true);
    }
}
