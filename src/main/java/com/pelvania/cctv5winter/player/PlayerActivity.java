/*
 * The activity plays a video through the Vitamio VideoView. The URL comes either from a VideoInfo
 * handed in directly or, when only a News item arrives, from an ApiTask reply handled in
 * onVodLoaded. startWithNews and startWithVideoInfo build the intent. onCreate checks the Vitamio
 * libraries, makes the window fullscreen and screen-on, then calls loadVideoInfo, which either
 * requests the URL or calls startVideoPlayer. The playback position is captured in onPause, kept
 * across instance state, and sought to in onResume for videos whose type is not 1. Volume keys,
 * the mute click and the seek bar all go through volumeLevel and setVolume, while back presses and
 * failures post messages to uiHandler.
 */
package com.pelvania.cctv5winter.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5winter.App;
import com.pelvania.cctv5winter.MainActivity;
import com.pelvania.cctv5winter.model.News;
import com.pelvania.cctv5winter.net.ApiListener;
import com.pelvania.cctv5winter.net.ApiTask;
import com.pelvania.cctv5winter.net.ApiUrls;
import com.pelvania.cctv5winter.net.ResponseParser;
import com.pelvania.cctv5winter.net.VodResult;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class PlayerActivity extends Activity implements ApiListener {
  static final String TAG = PlayerActivity.class.getSimpleName();
 
  // play list
  VideoInfo videoInfo;
  /**
   * Read from the "VideoPlayListPos" intent extra or saved state and saved back unchanged.
   */
  int playListPos;
  VideoView videoView;
  PlayerMediaController mediaController;
  SeekBar volumeSeekBar;
  View topBar;
  Button prevButton;
  Button nextButton;
  Button shareButton;
 
  protected ImageButton volumeButton;
  /** controls panel */
  protected LinearLayout controlsLayout;
  AudioManager audioManager = null;
  
  private FrameLayout loadingView;
  private ViewFader fader = new ViewFader();
  /**
   * The pending URL request is cancelled on destroy or on a confirmed back press, and cleared once
   * onVodLoaded has handled the reply.
   */
  private ApiTask vodTask;
  private News news;
  /** to save player position when activity is paused */
  private long resumePosition = 0;
  /** WeChat API */
  private IWXAPI wxApi;  
  
  /**
   * Starts the player activity. If the news has a video URL it is played
   * directly, otherwise the news is passed in a bundle so that the video URL
   * is requested once the activity is created.
   */
  public static void startWithNews(Context context, News news) {
    App.getInstance().setActive(false);
    // e.g. a type 99 news item with a URL becomes a type 1 VideoInfo and is played directly; one
    // with an empty URL travels as a Parcelable under "news" and is fetched after start.
    if (!TextUtils.isEmpty(news.getVideourl())) {
      VideoInfo info = new VideoInfo();
      info.setUrl(news.getVideourl());
      info.setTitle(news.getTitle());
      
      if (news.getType() == 99) {
        info.setType(1);
      }
      PlayerActivity.startWithVideoInfo(context, info);
    } else {
      Intent intent = new Intent(context, PlayerActivity.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("news", news);
      intent.putExtras(bundle);
      context.startActivity(intent); 
      // The fade/hold transition is applied only when the caller is a FragmentActivity.
      if (context instanceof FragmentActivity) {
        ((FragmentActivity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
      }
    }
  }

  public static void startWithVideoInfo(Context context, VideoInfo info) {
    Intent intent = new Intent(context, PlayerActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("videoinfo", info);
    intent.putExtras(bundle);
    context.startActivity(intent);
    if (context instanceof FragmentActivity) {
      ((FragmentActivity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
    }
  }

  /**
   * Set volume level.
   */
  private void setVolume(int level) {
    // Nothing happens until both audioManager and volumeSeekBar are set. While muted, the stream
    // and bar go to 0 but volumeLevel still records level, so unmuting can restore it.
    if (audioManager == null || volumeSeekBar == null)
      return;

    if (isMuted) {
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
      volumeSeekBar.setProgress(0);
      volumeButton.setBackgroundResource(R.drawable.player_volume_mute);
    } else {
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
      volumeSeekBar.setProgress(level);
      volumeButton.setBackgroundResource(R.drawable.player_volume);
    }
    volumeLevel = level;
  }

  /**
   * Load video info from the bundle that's passed when the activity is started
   * from other video play list.
   * If no video info is passed, we attempt to fetch the video info from back-end
   * if a News object is passed.
   * 
   */
  private void loadVideoInfo(Bundle savedInstanceState) {
    // Intent extras win over saved state: a "news" extra always triggers a request, saved state is
    // read only when neither extra is present, and the player starts only when getType() is 1 and
    // the URL is non-null.
    Intent intent = getIntent();
    // we get video info from previous video play list
    videoInfo = (VideoInfo) intent.getSerializableExtra("videoinfo");
    playListPos = intent.getIntExtra("VideoPlayListPos", 0);
    
    // we might pass a news object to the player
    news = intent.getParcelableExtra("news");
    if (news != null) { 
      requestVodUrl();
    } else if (videoInfo == null) {
      // videoInfo might be persisted in the saved state
      if (savedInstanceState != null) {
        videoInfo = (VideoInfo) savedInstanceState
            .getSerializable("VideoInfo");
        playListPos = savedInstanceState.getInt(
            "VideoPlayListPos", 0);
      }

      if (videoInfo == null) {
        // no video info is passed, exit
        uiHandler.sendEmptyMessageDelayed(8, 1500);
      } else if (videoInfo.getType() == 1
          && videoInfo.getUrl() != null) {
        startVideoPlayer();
      }
    }
    else if (videoInfo.getType() == 1
        && videoInfo.getUrl() != null) {
      startVideoPlayer();
    }
  }
  
  /**
   * Requests the video URL of the news item from the back-end
   */
  private void requestVodUrl() {
    String apiCommand = "getvod";
    
    // e.g. news of type 3 with id 42 builds ApiUrls.build("getaudioi", 42, "3"); every other type
    // uses "getvod".
    if (news.getType() == 3) {
      apiCommand = "getaudioi";
    }
    vodTask = new ApiTask(apiCommand, this, null, null);
    
    String vodUrl = ApiUrls.build(apiCommand, news.getId(), news.getType() + "");
    vodTask.load(vodUrl);
  }
  
  /**
   * Share current news item to WeChat
   */
  final void shareToWeChat() {
    // The controls are hidden before handing the news and wxApi to the shared WeChat helper.
    mediaController.hideControls();
    MainActivity.shareToWeChat(this, wxApi, news);
  }

  private void setupListeners() {
    // info listener
    videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
      public boolean onInfo(MediaPlayer player, int what, int extra) {
        return false;
      }
    });
    
    // callback when player preparation is done. we can then fade out the loading UI
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mpII) {
        hideLoading();
      }
    });
    // when playback complete
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      public void onCompletion(MediaPlayer mp) {
        // Reaching the end of the stream closes the player.
        finish();
      }
    });
  }

  /**
   * Simple way of removing the loading view
   */
  final void hideLoading() {
    // Only a loading view currently shown is passed to fader.fadeOut, with 350 and 0.
    if (loadingView != null && loadingView.isShown()) {
      fader.fadeOut(loadingView, 350, 0);
    }
  }

  final void startPlayback() {
    if (videoInfo != null)
      videoView.setVideoPath(videoInfo.getUrl());
  }
  
  /** When back-key is pressed, we warn user to press again to exit */
  private long lastBackPressTime = 0;

  final void exitOnDoublePress() {
    // e.g. with lastBackPressTime 0, a press at 10000 ms shows the toast and stores 10000. A press
    // at 11500 falls within 2000 ms, so the pending request is cancelled and the activity
    // finishes; a press at 12500 would show the toast again.
    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
      Toast.makeText(this, R.string.press_to_exit, Toast.LENGTH_SHORT).show();
      lastBackPressTime = System.currentTimeMillis();
    } else {
      if (vodTask != null) {
        vodTask.cancel(true);
      }
      finish();
    }
  }

  /**
   * Start playing video.
   *  
   */
  void startVideoPlayer() {
    String path = videoInfo.getUrl();
    // Without a URL, message 8 goes to uiHandler after 1500 ms and nothing is attached to
    // videoView.
    if (TextUtils.isEmpty(path)){
      Toast.makeText(this, R.string.err_vod_url, Toast.LENGTH_LONG).show();
      uiHandler.sendEmptyMessageDelayed(8, 1500);
      return;
    }
    
    videoView.setVideoPath(path);

    // center part to control play back
    mediaController = new PlayerMediaController(this);
    mediaController.setAnimationStyle(R.style.AnimationFade);
    videoView.setMediaController(mediaController);
    
    videoView.requestFocus();
    setupListeners();
  }

  @Override
  public void onVodLoaded(String apiCommand, String vodArg, int newsId) {
    // A reply arriving while finishing is dropped before parsing.
    if (this.isFinishing())
      return;
    
    // parse the vod response
    VodResult vurl = ResponseParser.parseVod(vodArg, newsId, news);
    // In non-release builds a failed reply has its code overwritten with 200, and the news gets a
    // fixed test URL and title.
    if (!App.isRelease && !vurl.isSuccess()) {
      // fallback test video if we fail to get url
      vurl.code = 200;
      news.setVideourl("http://video.example/hls/450/test/450.m3u8");
      news.setTitle("测试视频");
    }
    // set up the video view
    if (vurl.isSuccess()) {
      this.videoInfo = new VideoInfo();
      videoInfo.setUrl(news.getVideourl());
      videoInfo.setTitle(news.getTitle());
      
      // Only type 99 news becomes a type 1 VideoInfo, yet startVideoPlayer runs here for any type,
      // unlike in loadVideoInfo.
      if (news.getType() == 99) {
        videoInfo.setType(1);
      }
      startVideoPlayer();
    } else {
      uiHandler.sendEmptyMessageDelayed(8, 1500);
      Toast.makeText(this, R.string.err_load_vod, Toast.LENGTH_LONG).show();
    }
    // Clearing the field keeps onDestroy and exitOnDoublePress from cancelling a finished task.
    vodTask = null;
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    Log.v(TAG, " onConfigurationChanged()");
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // When checkVitamioLibs returns false, no layout is set and videoView stays null, which the
    // null checks in onPause and onDestroy allow for.
    if (LibsChecker.checkVitamioLibs(this)) {
      // No title
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_player);
      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      // volumeLevel starts at the current music stream volume, so the first volume key moves from
      // the real level.
      volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      
      // Make fullscreen
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Make active always
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
          WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  
      videoView = (VideoView) findViewById(R.id.surface_view);
      loadingView = (FrameLayout) findViewById(R.id.loading_view);
  
      // 初始化WeChat API
      wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
      loadVideoInfo(bundle);
    }
  }
  
  @Override
  protected void onDestroy() {
    // Playback is stopped and any pending request cancelled before the superclass call.
    if (videoView != null) {
      videoView.stopPlayback();
    }
    
    if (vodTask != null)
      vodTask.cancel(true);
    super.onDestroy();
  }

  /**
   * isMuted is flipped only by clickListener; the volume keys keep volumeLevel within 0..15, but
   * the seek bar can set it to any progress.
   */
  boolean isMuted = false;
  int volumeLevel = 0;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = true;
    // Only the first back event posts message 9; repeats are still consumed, and keys other than
    // back and volume return false.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
      uiHandler.sendEmptyMessage(9);
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      // e.g. at 0 a down press keeps 0 and at 15 an up press keeps 15; for both volume keys the
      // result of super.onKeyDown is returned.
      if (volumeLevel >= 1)
        volumeLevel--;
      setVolume(volumeLevel);
      ret = super.onKeyDown(keyCode, event);
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      if (volumeLevel < 15)
        volumeLevel++;
      setVolume(volumeLevel);
      ret = super.onKeyDown(keyCode, event);
    } else {
      ret = false;
    }
    return ret;
  }

  @Override
  protected void onPause() {
    if (videoView != null) {
      // The position is kept both for the seek in onResume and for onSaveInstanceState.
      resumePosition = videoView.getCurrentPosition();
      videoView.pause();
    }
    super.onPause();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // This runs after onCreate, so these values replace what loadVideoInfo set; the keys match
    // onSaveInstanceState.
    this.resumePosition = savedInstanceState
        .getLong("mMediacurrentTime");
    this.videoInfo = (VideoInfo) savedInstanceState
        .getSerializable("VideoInfo");
    this.playListPos = savedInstanceState.getInt(
        "VideoPlayListPos", 0);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    if (videoView != null) {
      videoView.start();
    }
    
    // Only videos whose type is not 1 seek back to resumePosition; type 1 gets start without a
    // seek.
    if (videoInfo != null && videoInfo.getType() != 1) {
      videoView.seekTo(this.resumePosition);;
    }
    
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The position saved is the one captured by the latest onPause, not read from the player now.
    outState.putLong("mMediacurrentTime", this.resumePosition);
    outState.putSerializable("VideoInfo", this.videoInfo);
    outState.putInt("VideoPlayListPos", this.playListPos);
    super.onSaveInstanceState(outState);
  }
  
  UiHandler uiHandler = new UiHandler(this);
  
  // -----------------------------------------------------------------------------------
  //
  // Button click and seek bar handlers
  // 
  //------------------------------------------------------------------------------------
  View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
          // Muting saves the current music stream level; unmuting restores the saved level.
          if (!isMuted)
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
          // e.g. with the stream at 7, a click stores 7 and sets the stream to 0; the next click
          // restores 7.
          isMuted = !isMuted;
          setVolume(volumeLevel);
        }
  };
    
  View.OnClickListener clickListener2 = new View.OnClickListener() {
        public void onClick(View v) {
          shareToWeChat();
        }
  };
  
  SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser) {
      // Dragging the bar sets the level directly; while muted, setVolume still holds the stream
      // and bar at 0.
      volumeLevel = progress;
      setVolume(volumeLevel);
    }
  };
}
