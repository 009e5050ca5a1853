/*
 * Shows the details page for a live audio stream. initData reads an id from the launching intent,
 * takes a media player from AudioMediaManager, posts the id to a remote endpoint, and fills the
 * title, cover image and programme list (epg) from the JSON reply. The player is prepared
 * asynchronously and paused once ready, so sound starts only when the user taps resume. The
 * programme highlight runs through a main-looper Handler: setEpgHigh posts immediate messages for
 * the current item and delayed ones for later start times, and each message scrolls to and
 * restyles that row. Failed or empty loads show a status layout that, when offline, retries the
 * load on tap.
 */
package com.pelvania.cctv5ultimate.activity.live;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.BaseActivity;
import com.pelvania.cctv5ultimate.adapter.VoiceLiveDetailsAdapter;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.player.AudioMediaManager;
import com.pelvania.cctv5ultimate.player.PlayerUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.selvezo.sdk.SelvezoAgent;
import com.selvezo.analysis.sdk.SelvezoContentInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class VoiceLiveDetailsActivity extends BaseActivity {
    private MediaPlayer mPlayer;
    private Context context;

    private ImageView photoImg;
    private ImageView pauseImg;
    private ImageView resumeImg;
    private TextView titleTv;
    private ListView listView;
    private PressDownImageView collect_img;
    private VoiceLiveDetailsAdapter mAdapter;

    private ImageView pageStatus;
    private RelativeLayout pageStatusLayout;

    private JSONObject mAudiolive;
    private HttpUtils mHttp;
    /**
     * Set to true only by the prepared listener; the resume button refuses to start playback until
     * then.
     */
    private boolean onPrepared;

    /**
     * Taken from the intent extra "param" on each initData call and also used as the analytics
     * content id.
     */
    private String id;
    /**
     * Holds the list position last highlighted by a handler message; -1 until the first one
     * arrives.
     */
    private int highPos = -1;

    /**
     * Sent to SelvezoAgent; its id and name are filled once and then reused on every later send.
     */
    private SelvezoContentInfo selvezoContentInfo = new SelvezoContentInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mHttp = new HttpUtils(this);
        setContentView(R.layout.activity_voice_live_details);
        setCenterTitle(R.string.voice_details);
        leftButton();
        findView();
        setListener();
        initData();
    }

    /**
     * 赋值测流分析内容详情
     *
     * @param title 音频名
     */
    private void setSelvezoContentInfo(String title) {
        // Only the first call fills id and name. If onPause runs before the load succeeds, the
        // generic name "音频详情" stays, and the real title passed later is ignored.
        if (TextUtils.isEmpty(selvezoContentInfo.getContentId())) {
            selvezoContentInfo.setContentId(id);
            selvezoContentInfo.setContentName(title);
        }
        SelvezoAgent.setContentInfo(selvezoContentInfo);
    }

    @Override
    protected void onPause() {
        setSelvezoContentInfo("音频详情");
        super.onPause();
    }

    private void showNotDataView() {
        pageStatusLayout.setVisibility(View.VISIBLE);

        // With a network the list is simply empty, so the status view gets no click action;
        // without one, tapping it retries.
        if (DeviceUtils.isNetworkAvailable(this)) {
            pageStatus.setImageResource(R.mipmap.not_data);
            pageStatusLayout.setOnClickListener(null);
        } else {
            pageStatus.setImageResource(R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the loading image and reruns the whole of initData, which re-reads the
                    // id, sets up the player again and re-posts the request.
                    pageStatus.setImageResource(R.mipmap.loading2);
                    initData();
                }
            });
        }
    }

    private void initData() {

        id = getIntent().getStringExtra("param");

        {//直播模式

            // Listeners are attached before any data source is set, so they are in place when
            // prepareAsync later finishes.
            mPlayer = AudioMediaManager.intance().initMediaPlayer(this);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Pausing right after preparation keeps the stream quiet until the resume
                    // button calls start.
                    onPrepared = true;
                    if (mPlayer != null) {
                        mPlayer.pause();
                    }
                }
            });
            mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // 704：初始化音频轨道
                    if (704 == what) {
                        long buffersize = mp.audioTrackInit();
                        mp.audioInitedOk(buffersize);
                    }
                    // Returns true for every info code, not just 704.
                    return true;
                }
            });
        }

        // The body is form-style, "json=" followed by the object; for an id "A1" it is
        // json={"audiolive":"A1"}.
        JSONObject root = new JSONObject();
        root.put("audiolive", id);
        String data = "json=" + root.toString();

        mHttp.post("http://api.sportsclub.example/mobileinf/rest/oly/audiolive", data, new HttpUtils.NetworkListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    // An empty body changes no views, so the status layout stays as it was.
                    if (!TextUtils.isEmpty(data)) {
                        // The status layout is hidden before parsing; if parsing fails, the outer
                        // catch shows it again.
                        pageStatusLayout.setVisibility(View.GONE);
                        JSONObject object = JSONObject.parseObject(data);
                        // getIntValue gives 0 when "succeed" is absent, which leads to the no-data
                        // branch.
                        int succeed = object.getIntValue("succeed");
                        if (succeed == 1) {
                            mAudiolive = object.getJSONObject("audiolive");
                            if (mAudiolive != null) {
                                String title = mAudiolive.getString("title");
                                if (!TextUtils.isEmpty(title)) {
                                    titleTv.setText(title);
                                }
                                //测流分析访问内容详情
                                setSelvezoContentInfo(title);
                                //直播封面大图
                                String photo = mAudiolive.getString("photo");
                                ImageLoader.getInstance().displayImage(photo, photoImg);

                                JSONArray epg = mAudiolive.getJSONArray("epg");
                                // If the reply has no epg array, getJSONArray returns null, this
                                // call throws, and the outer catch shows the no-data view.
                                if (!epg.isEmpty()) {
                                    mAdapter = new VoiceLiveDetailsAdapter(VoiceLiveDetailsActivity.this, epg);
                                    listView.setAdapter(mAdapter);

                                    // Runs after the adapter is set because the handler messages
                                    // it posts scroll and restyle rows of this list.
                                    setEpgHigh(epg);
                                } else {
                                    showNotDataView();
                                }

                                String livestream = mAudiolive.getString("livestream");

                                livestream = PlayerUtils.playerURL(livestream);
                                // Preparation is asynchronous; until the prepared listener fires,
                                // resume shows a loading toast. Only IOException is caught here;
                                // anything else reaches the outer catch.
                                try {
                                    if (mPlayer != null) {
                                        mPlayer.setDataSource(VoiceLiveDetailsActivity.this, Uri.parse(livestream));//播放器setDataSource
                                        mPlayer.prepareAsync();
                                    }
                                } catch (IOException e) {
                                    LogUtils.println("音频播放器prepareAsync错误：" + e);
                                }

                                //显示分享按钮
                                setRightImage(R.mipmap.fenxiang2x);
                            }
                        } else {
                            showNotDataView();
                        }
                    }
                } catch (Exception e) {
                    showNotDataView();
                    LogUtils.e(getClass().getSimpleName(), e);
                }

            }

            @Override
            public void onError(int resId) {
                showNotDataView();
            }
        });
    }

    private void showCollect() {
        final CollectVideoEntity entity = new CollectVideoEntity();
        entity.setVid("audiolive://" + mAudiolive.getString("audioliveId"));
        entity.setVideo_title(mAudiolive.getString("title"));
        entity.setVideo_logo(mAudiolive.getString("photo"));
        final Collect collect = new Collect();
        boolean isCollect = Collect.getLocalCollect(this, entity.getVid(), "Video");
        if (isCollect) {//用户本地有收藏
            collect_img.setImageResource(R.mipmap.shixinbaixing2x);
        } else {
            collect_img.setImageResource(R.mipmap.xing);
        }
        showCollectImg(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收藏需要用户登录
                String userId = SharedPreferences.getInstance().getString(VoiceLiveDetailsActivity.this, "LOGIN_UID", null);
                if (TextUtils.isEmpty(userId)) {
                    Forward.goLogin(VoiceLiveDetailsActivity.this);
                } else {
                    PressDownImageView imageView = (PressDownImageView) view;
                    boolean isColloect = Collect.getLocalCollect(VoiceLiveDetailsActivity.this, entity.getVid(), "Video");
                    //收藏
                    if (isColloect) {
                        collect.deleVideo(VoiceLiveDetailsActivity.this, entity, 1);
                        imageView.setImageResource(R.mipmap.xing);
                    } else {
                        collect.addVideo(VoiceLiveDetailsActivity.this, entity);
                        imageView.setImageResource(R.mipmap.shixinbaixing2x);
                    }

                }
            }
        });
    }


    /**
     * Only rows on screen exist as child views, so the child index is the position minus the first
     * visible one; for highPos 7 with first visible 5 it is child 2. Rows off screen are left
     * alone.
     */
    private void updateItem(final int highPos) {

        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        if (highPos >= visibleFirstPosi && highPos <= visibleLastPosi) {
            View view = listView.getChildAt(highPos - visibleFirstPosi);
            VoiceLiveDetailsAdapter.ViewHolder holder = (VoiceLiveDetailsAdapter.ViewHolder) view.getTag();
            view.setBackgroundColor(getResources().getColor(R.color.audio_epg_item_bg));
            holder.timeTv.setText("正在直播");
            holder.timeTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 获取高亮的 epg 位置
     */
    public int getHighPos() {
        return highPos;
    }

    /**
     * Runs on the main looper so the list can be changed from delayed messages. what 1 carries the
     * position to highlight in arg1; it stores the position, scrolls to it and restyles the row.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    VoiceLiveDetailsActivity.this.highPos = msg.arg1;
                    listView.setSelection(highPos);
                    updateItem(highPos);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置epg高亮和播放位置
     */
    private void setEpgHigh(JSONArray array) {

        boolean hasHigh = false;
        // A starting value no real delta is expected to equal, so the first future entry is never
        // taken as a repeat.
        long tempDelay = -1000;
        int count = array.size();
        for (int i = 0; i < count; i++) {
            JSONObject object = array.getJSONObject(i);
            // Both times are cut to whole minutes and counted as minutes since the epoch, so the
            // difference is in minutes across hours and days.
            long startTime = TimeUtils.cover(object.getLongValue("startdate")) / 60000;
            long curTime = TimeUtils.cover(TimeUtils.getServerTimeStamp(this)) / 60000;
            long curDelay = startTime - curTime;
            Message msg = new Message();
            msg.what = 1;
            if (curDelay == 0) {//恰好开始播放
                msg.arg1 = i;
                handler.sendMessage(msg);
            } else if (curDelay > 0) {
                if (!hasHigh) {
                    hasHigh = true;
                    msg.arg1 = i - 1;
                    handler.sendMessage(msg);

                    sendEpgDelayed(curDelay, i);
                } else if (curDelay != tempDelay) {
                    sendEpgDelayed(curDelay, i);
                }

            } else {

                // When every entry has started, this highlights the last one, which is taken to be
                // still on air.
                if (i == count - 1) {//都过时了，最后一个还在播
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                }
            }
            tempDelay = curDelay;
        }
    }

    /**
     * Converts minutes to milliseconds; a delay of 20 gives 1,200,000 ms.
     */
    private void sendEpgDelayed(long delayed, int pos) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = pos;
        handler.sendMessageDelayed(msg, delayed * 60 * 1000);
    }

    @Override
    protected void findView() {
        photoImg = (ImageView) findViewById(R.id.photo_img);
        photoImg.getLayoutParams().height = ScaleUtils.countScale(this, 16, 9);
        pauseImg = (ImageView) findViewById(R.id.pause_img);
        resumeImg = (ImageView) findViewById(R.id.resume_img);
        titleTv = (TextView) findViewById(R.id.title_tv);
        listView = (ListView) findViewById(R.id.listview);
        collect_img = (PressDownImageView) findViewById(R.id.collect_img);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
    }

    @Override
    protected void setListener() {
        // Acts only while playing. It swaps the visible button so pause and resume are never shown
        // together.
        pauseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    ToastUtil.showToast(context, "播放器正在初始化...");
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    pauseImg.setVisibility(View.GONE);
                    resumeImg.setVisibility(View.VISIBLE);
                }
            }
        });

        // Two guards apply: mPlayer is null after onDestroy, and onPrepared is false until
        // preparation ends. Each guard shows its own toast.
        resumeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    ToastUtil.showToast(context, "播放器正在初始化...");
                    return;
                }
                if (!onPrepared) {
                    ToastUtil.showToast(context, "音频加载中，请稍后...");
                    return;
                }
                mPlayer.start();
                resumeImg.setVisibility(View.GONE);
                pauseImg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void rightListener() {
        String id = mAudiolive.getString("audioliveId");
        Share share = new Share(this);
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setId(id);
        shareEntity.setLink("audiolive://" + id);
        shareEntity.setTitle(mAudiolive.getString("title"));
        shareEntity.setPhoto(mAudiolive.getString("photo"));
        shareEntity.setUrl("http://api.sportsclub.example/cctvsports/cctv5/cctvsportsshare/audiolive/audiolive.html?id=" + id);
        share.shareToPlatform(shareEntity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Setting the field to null makes the pause and resume handlers treat the player as not
        // ready.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }
}
