package com.pelvania.cctv5winter.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;

import io.vov.vitamio.widget.MediaController;

/**
 * 播放页的控制栏：在播放控制之上加标题、分享（微信）、静音和音量条，控件交给播放页使用
 */
class PlayerMediaController extends MediaController {

    PlayerMediaController(PlayerActivity activity) {
        super(activity);
        View.inflate(activity, R.layout.player_media_controller, this);
        activity.topBar = findViewById(R.id.player_top_bar);
        activity.controlsLayout = (LinearLayout) findViewById(R.id.player_controls);
        activity.prevButton = (Button) findViewById(R.id.player_prev);
        activity.nextButton = (Button) findViewById(R.id.player_next);
        activity.shareButton = (Button) findViewById(R.id.player_share);
        activity.volumeButton = (ImageButton) findViewById(R.id.player_volume);
        activity.volumeSeekBar = (SeekBar) findViewById(R.id.player_volume_seekbar);
        if (activity.videoInfo != null) {
            ((TextView) findViewById(R.id.player_title)).setText(activity.videoInfo.getTitle());
        }
        activity.volumeSeekBar.setMax(15);
        activity.volumeSeekBar.setProgress(activity.volumeLevel);
        activity.volumeButton.setOnClickListener(activity.clickListener);
        activity.shareButton.setOnClickListener(activity.clickListener2);
        activity.volumeSeekBar.setOnSeekBarChangeListener(activity.seekBarListener);
    }

    void hideControls() {
        hide();
    }
}
