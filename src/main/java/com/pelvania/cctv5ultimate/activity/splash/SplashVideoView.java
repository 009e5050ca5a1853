/*
 * Wraps a Polyv video view inflated from view_splash_video and reports the outcome of playback
 * over EventBus as a SplashPlayOverEvent. setData configures the player for a video id and
 * attaches the listeners; after that, play, stopPlay, onStop and onResume let the hosting screen
 * drive it. The posted state is 3 on the first start of playback, 1 on completion and 2 on error,
 * so a subscriber can tell these three outcomes apart.
 */
package com.pelvania.cctv5ultimate.activity.splash;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.event.SplashPlayOverEvent;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.easefun.povplayer.core.config.PolyvPlayOption;
import com.easefun.povplayer.core.video.PolyvPlayError;
import com.easefun.povplayer.core.video.PolyvSubVideoView;
import com.easefun.povplayer.core.video.PolyvVideoView;
import com.easefun.povplayer.core.video.listener.IPolyvOnGestureClickListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayErrorListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.povplayer.core.video.listener.IPolyvOnPreparedListener;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SplashVideoView extends RelativeLayout {

    /**
     * Set once in init, which every constructor calls, so later methods use it without a null
     * check as long as the layout holds R.id.videoview.
     */
    private PolyvVideoView videoView;
    public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SplashVideoView(Context context) {
        super(context);

        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_splash_video,this);
        videoView = (PolyvVideoView) findViewById(R.id.videoview);

    }
    /**
     * Pauses only while the video is playing, so calling this on a stopped or never-started view
     * does nothing.
     */
    public void onStop() {
        if (videoView.isPlaying())
            videoView.pause();
    }

    /**
     * A playing view is resumed; any other view, including a paused one, is started.
     */
    public void onResume() {
        if (videoView.isPlaying())
            videoView.resume();
        else
            videoView.start();
    }

    /**
     * Stops only while the video is playing; a paused video is left as it is.
     */
    public void toPage() {
        if (videoView.isPlaying())
            stopPlay();
    }
    public void stopPlay(){
        videoView.stopPlay();
    }

    public void play(){
        videoView.play();
    }
    public void setVideoClickListener(IPolyvOnGestureClickListener listener){
        videoView.setOnGestureClickListener(listener);
    }
    public void setData(String vid){
        // A null or empty id leaves the player unconfigured with no listeners attached, so no
        // SplashPlayOverEvent will ever be posted.
        if(TextUtils.isEmpty(vid)){
            return;
        }

        videoView.setSubVideoView(new PolyvSubVideoView(getContext()));
        videoView.setEnableBackgroundPlay(false);
        videoView.setOption(vid, generatePlayOption());
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Set in onPrepared, so the ratio is applied each time a media item finishes
                // preparing.
                videoView.setAspectRatio(1);
            }
        });
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPreparing() {

            }

            @Override
            public void onPlay(boolean isFirst) {
                // Only a call with isFirst true posts state 3; later onPlay calls post nothing.
                if (isFirst) {
                    SplashPlayOverEvent splashPlayOverEvent = new SplashPlayOverEvent();
                    splashPlayOverEvent.setState(3);
                    EventBus.getDefault().post(splashPlayOverEvent);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                SplashPlayOverEvent splashPlayOverEvent = new SplashPlayOverEvent();
                splashPlayOverEvent.setState(1);
                EventBus.getDefault().post(splashPlayOverEvent);
            }
        });
        videoView.setOnPlayErrorListener(new IPolyvOnPlayErrorListener() {
            @Override
            public void onError(PolyvPlayError polyvPlayError) {
                // Logs the error text under the tag ijk before posting state 2, so a failed clip
                // still ends with an event that a subscriber can act on.
                LogUtils.e("ijk",polyvPlayError.toString());
                SplashPlayOverEvent splashPlayOverEvent = new SplashPlayOverEvent();
                splashPlayOverEvent.setState(2);
                EventBus.getDefault().post(splashPlayOverEvent);
            }
        });

    }

    private PolyvPlayOption generatePlayOption() {
        // Starts from the library's default option and overrides six keys; put returns the option,
        // which lets the calls chain.
        PolyvPlayOption playOption = PolyvPlayOption.getDefault();

        playOption.put("KEY_PLAYMODE", 4)
                .put("KEY_DECODEMODE", 0)
                .put("KEY_TIMEOUT", 10)
                .put("KEY_PRELOADTIME", 3)
                .put("KEY_LOADINGVIEW_DELAY", 2)
                .put("KEY_VR_ON", false);

        return playOption;
    }
}
