/*
 * Playback is driven by two lifecycle paths. onCreate registers the surface callback and reads the
 * extras. The player is then built by openVideo, which runs from surfaceCreated, or from onResume
 * when the surface is still valid. onPause and onDestroy release the player and clear the shared
 * size and prepared flags. The "live" extra decides whether a MediaController is attached, and the
 * MediaPlayerControl methods forward that controller's requests to the current player.
 */
package com.pelvania.cctv5winter.player;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;
import android.widget.Toast;

import com.pelvania.cctv5ultimate.R;

/**
 * Plays the "media" extra on a SurfaceView with the framework MediaPlayer. Playback starts in
 * onPrepared; the surface is sized to the video once onVideoSizeChanged reports a non-zero size,
 * before or after preparation.
 */
public class MediaPlayerVideo extends Activity implements
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl {
  
  private SurfaceView surfaceview;
  private SurfaceHolder surfaceholder;
  private MediaPlayer mediaPlayer;
  /**
   * Hold the last non-zero size reported by onVideoSizeChanged; 0 means no size yet.
   */
  private int videoWidth, videoHeight;
  private Bundle extras;
  MediaController mediaController;
  
  /**
   * Both flags are cleared by resetState whenever a player is opened or released, so one player's
   * state never triggers startVideoPlayback on the next.
   */
  private boolean hasVideoSize = false;
  private boolean isPrepared = false;
  private Handler handler = new Handler();
  /**
   * Set from the "live" extra in onCreate; when true, no MediaController is attached, shown or
   * touch-triggered.
   */
  private boolean isLive = true;

  /**
   * Nulling the field after release lets onResume see that a new player is needed, and makes a
   * repeated call do nothing.
   */
  private void releasePlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    releasePlayer();
    resetState();
  }

  /**
   * Any exception from construction, setDataSource or prepareAsync is caught, shown as a long
   * toast, and ends the activity; start comes later, from onPrepared.
   */
  private void openVideo(String strVideoFile) {
    resetState();
    try {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(strVideoFile);
      mediaPlayer.setDisplay(surfaceholder);
      mediaPlayer.prepareAsync();
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnVideoSizeChangedListener(this);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // A new controller is made per opened player; onPrepared attaches it only when the stream is
      // not live.
      mediaController = new MediaController(this);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, "打开失败，请重新尝试", Toast.LENGTH_LONG).show();
      finish();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    releasePlayer();
    // The player is rebuilt from onResume or surfaceCreated when the activity comes back, so
    // playback restarts from the beginning.
    resetState();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A surface that survived the pause gets no new surfaceCreated call, so the released player is
    // rebuilt here instead.
    if (mediaPlayer == null && surfaceholder.getSurface().isValid())
      openVideo(extras.getString("media"));
  }

  private void resetState() {
    videoWidth = videoHeight = 0;
    isPrepared = hasVideoSize = false;
  }

  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    Log.d("MediaPlayerDemo", "onBufferingUpdate percent:" + percent);
  }

  public void onCompletion(MediaPlayer mp) {
    Log.d("MediaPlayerDemo", "onCompletion called");
  }

  /**
   * e.g. if onVideoSizeChanged already reported 640x360, both flags are true and the surface is
   * sized to 640x360 before start; otherwise the player starts unsized.
   */
  public void onPrepared(MediaPlayer mediaplayer) {
    Log.d("MediaPlayerDemo", "onPrepared called");
    isPrepared = true;
    if (isPrepared && hasVideoSize)
      startVideoPlayback();
    else
      // No size yet (an audio-only stream, or one that reports it later): play now, and
      // onVideoSizeChanged sizes the surface if a size comes.
      mediaPlayer.start();
    
    if (!isLive) {
      mediaController.setMediaPlayer(this);
      mediaController.setAnchorView(findViewById(R.id.mediaplayer_surfaceview_container));
      // Enabling and showing are posted to the handler, so they run on a later pass of the main
      // loop rather than inside this callback.
      handler.post(new Runnable() {
        public void run() {
          mediaController.setEnabled(true);
          mediaController.show();
        }
      });
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isLive)
      mediaController.show();
    // Returning false leaves the touch unconsumed even after showing the controller.
    return false;
  }

  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    Log.v("MediaPlayerDemo", "onVideoSizeChanged called");
    // A zero dimension leaves hasVideoSize false; e.g. 1280x0 is logged as an error and ignored.
    if (width == 0 || height == 0) {
      Log.e("MediaPlayerDemo", "invalid video width(" + width + ") or height("
          + height + ")");
      return;
    }
    
    hasVideoSize = true;
    videoWidth = width;
    videoHeight = height;
    // When onPrepared already started unsized playback, this sizes the surface and calls start
    // again.
    if (isPrepared && hasVideoSize)
      startVideoPlayback();
  }

  public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    Log.d("MediaPlayerDemo", "surfaceChanged called");
  }

  public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    Log.d("MediaPlayerDemo", "surfaceDestroyed called");
  }

  public void surfaceCreated(SurfaceHolder holder) {
    Log.d("MediaPlayerDemo", "surfaceCreated called");
    openVideo(extras.getString("media"));
  }

  /**
   * Relies on a non-null player and non-zero size, which both callers' flag checks ensure.
   */
  private void startVideoPlayback() {
    Log.v("MediaPlayerDemo", "startVideoPlayback");
    surfaceholder.setFixedSize(videoWidth, videoHeight);
    mediaPlayer.start();
  }
  
  /**
   * Pause and seeking are reported unsupported to the controller; audio session id and buffer
   * percentage are fixed at 0.
   */
  @Override
  public boolean canPause() {
    return false;
  }
  @Override
  public boolean canSeekBackward() {
    return false;
  }
  @Override
  public boolean canSeekForward() {
    return false;
  }
  @Override
  public int getAudioSessionId() {
    return 0;
  }
  @Override
  public int getBufferPercentage() {
    return 0;
  }
  @Override
  public int getCurrentPosition() {
    // These forward to the current player without a null check.
    return mediaPlayer.getCurrentPosition();
  }
  @Override
  public int getDuration() {
    return mediaPlayer.getDuration();
  }
  @Override
  public boolean isPlaying() {
    return mediaPlayer.isPlaying();
  }
  @Override
  public void pause() {
    mediaPlayer.pause();
  }
  @Override
  public void seekTo(int pos) {
    mediaPlayer.seekTo(pos);
  }
  @Override
  public void start() {
    mediaPlayer.start();
  }

  @Override
  public void onCreate(Bundle icycle) {
    super.onCreate(icycle);
    setContentView(R.layout.fragment_mediaplayer);
    surfaceview = (SurfaceView) findViewById(R.id.surface);
    surfaceholder = surfaceview.getHolder();
    surfaceholder.addCallback(this);
    // Before API level 11, a SurfaceView that MediaPlayer draws into needs the push-buffers type.
    if (android.os.Build.VERSION.SDK_INT < 11)
      surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    // The extras are kept for every later openVideo call.
    extras = getIntent().getExtras();
    isLive = extras.getBoolean("live");
  }
}
