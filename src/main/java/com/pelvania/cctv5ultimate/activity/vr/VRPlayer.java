/*
 * Adapts a Vitamio MediaPlayer to the player-renderer lifecycle. startRenderPlayer creates the
 * player, or resets an existing one on a worker thread, and gives it the spec's URL with this
 * object as listener. attachRenderSurface then binds the surface and starts an asynchronous
 * prepare, and onPrepared starts playback. attach only acts on an existing player, so for a new
 * player startRenderPlayer must run before it. stopRenderPlayer releases the player and clears the
 * field under the object's lock, which is the same lock the reset thread holds.
 */
package com.pelvania.cctv5ultimate.activity.vr;

import android.content.Context;
import android.util.Log;

import com.example.paranomicplayer.IVRApi;
import com.example.paranomicplayer.Player.APlayerRenderer;
import com.example.paranomicplayer.Player.PlayerSpec;

import io.vov.vitamio.MediaPlayer;


public class VRPlayer extends APlayerRenderer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {

    private PlayerSpec mSpecs;
    private MediaPlayer mPlayer;
    private boolean     mIsVideoReadyToBePlayed = false;

    public VRPlayer( Context context, PlayerSpec specs, IVRApi.VideoMode videoMode)  {
        super( context, videoMode);
        mSpecs = specs;
    };

    @Override
    public void resumeRenderPlayer() {

        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pauseRenderPlayer() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void attachRenderSurface() {
        super.attachRenderSurface();
        if ( mPlayer  != null ) {
            mPlayer.setSurface(mSurface);
            // Preparation finishes later through onPrepared, which starts playback.
            mPlayer.prepareAsync();
        }
    };

    @Override
    public void startRenderPlayer() {

        createMediaPlayer();
    }

    @Override
    public void detachRenderSurface() {
        super.detachRenderSurface();
        if( mPlayer != null ) {
            // Only the output surface is dropped; the player itself is kept and can be given a new
            // surface by the next attach.
            mPlayer.setSurface(null);
        }
    }

    @Override
    public synchronized void stopRenderPlayer() {

        Log.i("StreamPlayer ", "StreamPlayer to begin to destory StremPlayer------------------");
        if ( mPlayer != null ) {
            mPlayer.stop();
            mPlayer.release();
            // Clearing the field makes resume, pause and attach skip the released player, and
            // makes a pending reset thread return early.
            mPlayer = null;
            Log.i("StreamPlayer ", "StreamPlayer to destory StremPlayer------------------");
        }
    }

    @Override
    public void onBufferingUpdate( MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion( MediaPlayer mp) {

    }

    private void createMediaPlayer() {



        Log.i("StreamPlayer ", "StreamPlayer to create StremPlayer------------------");
        if(mPlayer == null){

            mPlayer = new MediaPlayer(mContext, true);
            initializePlayer();
        }
        else{
            // The reset and re-initialisation run on their own thread, holding the lock that
            // stopRenderPlayer takes, and skip a player that was released or replaced meanwhile.
            final MediaPlayer player = mPlayer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (VRPlayer.this) {
                        if (mPlayer != player) {
                            return;
                        }
                        mPlayer.reset();

                        Log.i("StreamPlayer ", "StreamPlayer to initialize StremPlayer------------------");
                        initializePlayer();
                    }
                }
            }).start();
        }


    }

    /**
     * Sets the data source from the spec's "URL" property and registers this object for buffering,
     * completion, prepared and info events; an empty URL skips all of it. Any exception, including
     * one from setDataSource or from a missing property, is caught and ignored. The listeners are
     * set after setDataSource, so they stay unregistered when it fails.
     */
    private void initializePlayer(){

        try{

            if( ! mSpecs.getProperty("URL").equals("")) {

                String playUrl = (String)mSpecs.getProperty("URL");

                mPlayer.setDataSource(playUrl);

                mPlayer.setOnBufferingUpdateListener(this);
                mPlayer.setOnCompletionListener(this);
                mPlayer.setOnPreparedListener(this);
                mPlayer.setOnInfoListener(this);
            }
        }
        catch ( Exception ioE ){

        }

    }

    private void doClearnUp() {
        mIsVideoReadyToBePlayed = false;
    }


    @Override
    public void onPrepared( MediaPlayer mp) {
        mIsVideoReadyToBePlayed = true;

        Log.i("StreamPlayer ", "StreamPlayer to Start StremPlayer------------------");
        if ( mIsVideoReadyToBePlayed &&  mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int id_what, int extra) {
        // For info code 704, the player's audio track is initialised and the handle it returns is
        // passed back through audioInitedOk; every info event is reported as handled.
        if ( 704 == id_what ) {
            long oSLEsindex = mediaPlayer.audioTrackInit();
            mediaPlayer.audioInitedOk(oSLEsindex);
        }
        return true;
    }
}
