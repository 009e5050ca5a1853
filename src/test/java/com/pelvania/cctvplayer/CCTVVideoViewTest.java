package com.pelvania.cctvplayer;

import android.app.Activity;
import android.os.Looper;

import com.pelvania.cctvplayer.entity.CCTVMainPlayEntity;
import com.pelvania.cctvplayer.entity.CCTVStreamEntity;
import com.pelvania.cctvplayer.listener.CCTVPlayListener;
import com.pelvania.cctvplayer.player.PlayerOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules by which the player asks its page for a stream: a live seek back in time asks for
 * time-shift at that time and a seek near now returns to the live stream (of the chosen live
 * format), and after a failed stream the play button asks for the stream again.
 */
@RunWith(RobolectricTestRunner.class)
public class CCTVVideoViewTest {
    private final List<String> asked = new ArrayList<>();

    private CCTVVideoView player(CCTVMainPlayEntity entity) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CCTVVideoView view = new CCTVVideoView(page);
        view.setPlayListener(new CCTVPlayListener() {
            @Override
            public void onLivePlay(String url, PlayerOperate operate) {
                asked.add("live " + url + " " + operate);
            }

            @Override
            public void onVodPlay(String url, boolean progressKeep, PlayerOperate operate) {
                asked.add("vod " + url + " " + progressKeep + " " + operate);
            }

            @Override
            public void onLiveBackPlay(String url, long time, PlayerOperate operate) {
                asked.add("back " + url + " " + time + " " + operate);
            }
        });
        view.setPlay(entity);
        return view;
    }

    private static CCTVMainPlayEntity entity(boolean live) {
        CCTVStreamEntity hd = new CCTVStreamEntity();
        hd.setName("超清");
        hd.setPlayURL("hls-hd");
        hd.setFlvURL("flv-hd");
        hd.setDefault(true);
        CCTVMainPlayEntity entity = new CCTVMainPlayEntity();
        entity.setLive(live);
        entity.setLiveFormat("flv");
        entity.setCodeRateList(new ArrayList<>(Arrays.asList(hd)));
        return entity;
    }

    @Test
    public void liveSeekBackAsksForTimeShiftAndASeekNearNowReturnsToLive() {
        CCTVVideoView view = player(entity(true));
        long halfAnHourAgo = System.currentTimeMillis() - 30 * 60 * 1000;
        view.getMediaController().onSeekTo(halfAnHourAgo, 0);
        view.getMediaController().onSeekTo(System.currentTimeMillis(), 0);
        assertEquals(Arrays.asList("back flv-hd " + halfAnHourAgo + " FAST", "live flv-hd FAST"), asked);
    }

    @Test
    public void afterAFailedStreamThePlayButtonAsksForTheStreamAgain() {
        CCTVVideoView view = player(entity(false));
        // no media can be opened at this address
        view.play("hls-hd", false, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(view.getPlayerView().getStateErrorCode(), view.getPlayerView().getCurrentState());
        view.getMediaController().onPlayOrPause();
        assertEquals(Arrays.asList("vod hls-hd false RELOAD"), asked);
        assertTrue(view.getMediaController().isShowing());
    }
}
