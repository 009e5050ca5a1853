/*
 * Shows five fixed playback speeds (2.0x, 1.5x, 1.25x, 1.0x, 0.75x) as a selectable list and
 * applies the chosen one to a BaseVideoView's player. The constructor inflates the layout into
 * this frame and makes the view its own click listener for every option. setVideoView attaches the
 * player and highlights its current speed. Each click sets the player speed, moves the highlight
 * and then hides the right-side panel through the video view. setVideoView must run before any
 * click, since both paths use mVideoView.
 */
package com.pelvania.cctv5ultimate.player.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 点播和直播都会用到的一个右侧倍速选择列表view
 */

public class PlaySpeedView extends FrameLayout implements View.OnClickListener {

    private BaseVideoView mVideoView;
    private Context context;
    //倍速view
    private TextView speedView2_0, speedView1_5, speedView1_25, speedView1_0, speedView0_75;

    public PlaySpeedView(Context context) {
        this(context, null);
    }

    public PlaySpeedView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaySpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this frame as root, the layout is attached here and the returned view is this
        // frame, so the lookups below search its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.cctv_videoview_play_speed, this);
        speedView2_0 = (TextView) inflate.findViewById(R.id.speed_2_0x);
        speedView1_5 = (TextView) inflate.findViewById(R.id.speed_1_5x);
        speedView1_25 = (TextView) inflate.findViewById(R.id.speed_1_25x);
        speedView1_0 = (TextView) inflate.findViewById(R.id.speed_1_0x);
        speedView0_75 = (TextView) inflate.findViewById(R.id.speed_0_75x);
        speedView2_0.setOnClickListener(this);
        speedView1_5.setOnClickListener(this);
        speedView1_25.setOnClickListener(this);
        speedView1_0.setOnClickListener(this);
        speedView0_75.setOnClickListener(this);
    }

    public void setVideoView(BaseVideoView videoView) {
        mVideoView = videoView;
        // This also hides the right-side panel, because setSpeedViewColor always finishes by doing
        // so.
        setSpeedViewColor(mVideoView.getPlayerView().getSpeed());
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Each case applies the speed first and then passes the same literal to setSpeedViewColor,
        // so the highlight follows the value just set instead of reading it back from the player.
        switch (view.getId()) {
            case R.id.speed_2_0x:
                mVideoView.getPlayerView().setSpeed(2.0f);
                setSpeedViewColor(2.0f);
                break;
            case R.id.speed_1_5x:
                mVideoView.getPlayerView().setSpeed(1.5f);
                setSpeedViewColor(1.5f);
                break;
            case R.id.speed_1_25x:
                mVideoView.getPlayerView().setSpeed(1.25f);
                setSpeedViewColor(1.25f);
                break;
            case R.id.speed_1_0x:
                mVideoView.getPlayerView().setSpeed(1.0f);
                setSpeedViewColor(1.0f);
                break;
            case R.id.speed_0_75x:
                mVideoView.getPlayerView().setSpeed(0.75f);
                setSpeedViewColor(0.75f);
                break;
        }
        // The enter and exit calls bracket every click, including an id that matches no case.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * All five labels are reset to the normal color, then at most one is highlighted, chosen by
     * exact equality. A speed outside the five, such as 1.75, leaves none highlighted. The five
     * literals are exact in binary, so values set by onClick always match. speed is a boxed Float
     * that is unboxed for each comparison, so null throws.
     */
    private void setSpeedViewColor(Float speed) {
        speedView2_0.setTextColor(context.getResources().getColor(R.color.play_speed));
        speedView1_5.setTextColor(context.getResources().getColor(R.color.play_speed));
        speedView1_25.setTextColor(context.getResources().getColor(R.color.play_speed));
        speedView1_0.setTextColor(context.getResources().getColor(R.color.play_speed));
        speedView0_75.setTextColor(context.getResources().getColor(R.color.play_speed));

        if (2.0f == speed) {
            speedView2_0.setTextColor(context.getResources().getColor(R.color.speed_view_select));
        } else if (1.5f == speed) {
            speedView1_5.setTextColor(context.getResources().getColor(R.color.speed_view_select));
        } else if (1.25f == speed) {
            speedView1_25.setTextColor(context.getResources().getColor(R.color.speed_view_select));
        } else if (1.0f == speed) {
            speedView1_0.setTextColor(context.getResources().getColor(R.color.speed_view_select));
        } else if (0.75f == speed) {
            speedView0_75.setTextColor(context.getResources().getColor(R.color.speed_view_select));
        }

        // Choosing a speed, or attaching the video view, closes the panel that hosts this list.
        mVideoView.showOrHiddenRightView(GONE);
    }
}
