package com.pelvania.cctv5ultimate.activity.live.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.PlayerTestSupport;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.AddTopicActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.CorrelationFragment;
import com.pelvania.cctv5ultimate.activity.live.video.normal.TopicListActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.view.GuessView;
import com.pelvania.cctv5ultimate.activity.live.video.vertical.VerticalVideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.live.video.worldcup.VideoLiveWorldCupDetailsActivity;
import com.pelvania.cctv5ultimate.activity.user.MyInteractActivity;
import com.pelvania.cctv5ultimate.activity.user.UserJobTest;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.event.OpenGuessEvent;
import com.pelvania.cctv5ultimate.player.LiveVideoView;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailPagesTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        // bookings kept by other tests in this process are not this test's
        SportsSQLite.deleteAll();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The page a link opens, as Forward starts it. */
    private static <T extends Activity> T open(String link, Class<T> page) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Forward.startActivity(link, "直播", from, null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void videolive_opensThePlayerWithItsTabs_andTheStartStopSocketReachesThePlayer() throws Exception {
        VideoLiveDetailActivity page = open("videolive://L1001", VideoLiveDetailActivity.class);
        final XTabLayout tabs = page.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals("相关", tabs.getTabAt(0).getText().toString());
        // the relevant tab: a replay, the live's guess, its vote and its topic, each filled from the server
        assertEquals("02'30\"", ((TextView) relevantItem(page, 0).findViewById(R.id.duration)).getText().toString());
        final View guess = relevantItem(page, 1);
        final View vote = relevantItem(page, 2);
        final View topic = relevantItem(page, 3);
        waitFor(() -> ((RecyclerView) guess.findViewById(R.id.option_rv)).getAdapter() != null
                && "辽宁".contentEquals(((TextView) vote.findViewById(R.id.tv_bteam_name)).getText())
                && ((RecyclerView) topic.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) guess.findViewById(R.id.option_rv)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) topic.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        final LiveVideoView player = (LiveVideoView) ((FrameLayout) page.findViewById(R.id.playerContainer)).getChildAt(0);
        // the live is paused on the start/stop socket (pushed until the page's socket is up)
        waitFor(() -> {
            server.push("/ws", "{\"type\":\"1\",\"liveId\":\"L1001\",\"liveState\":\"0\"}");
            return "0".equals(player.getLiveStartOrStopState("L1001"));
        });

        // the user's guess and PK vote come back counted on the live page, and the guess in "my interactions"
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "USERTOKEN_KEY", "token-vote");
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "LOGIN_UID", "u1");
        item(guess, R.id.option_rv, 0).performClick();
        item(guess, R.id.option_rv, 0).findViewById(R.id.ok).performClick();
        vote.findViewById(R.id.a_layout).performClick();
        waitFor(() -> !vote.findViewById(R.id.a_layout).isEnabled()
                && !server.getStore().find("guessvotes", Collections.singletonMap("option_id", "G1A")).isEmpty());
        VideoLiveDetailActivity again = open("videolive://L1001", VideoLiveDetailActivity.class);
        final View guessAgain = relevantItem(again, 1);
        final View voteAgain = relevantItem(again, 2);
        waitFor(() -> ((RecyclerView) guessAgain.findViewById(R.id.option_rv)).getAdapter() != null
                && "辽宁".contentEquals(((TextView) voteAgain.findViewById(R.id.tv_bteam_name)).getText()));
        assertEquals("1", ((TextView) voteAgain.findViewById(R.id.tv_liveing_a)).getText().toString());
        assertFalse(item(guessAgain, R.id.option_rv, 0).isEnabled());
        MyInteractActivity interact = Robolectric.buildActivity(MyInteractActivity.class).setup().get();
        final RecyclerView rows = interact.findViewById(R.id.scrollView_root);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("广东", ((TextView) item(interact.findViewById(R.id.scrollView), R.id.scrollView_root, 0)
                .findViewById(R.id.selected_option)).getText().toString());
    }

    @Test
    public void videolive_ended_offersItsReplayThoughTheReplayHasNoPicture() throws Exception {
        VideoLiveDetailActivity page = open("videolive://L1010", VideoLiveDetailActivity.class);
        waitFor(() -> page.findViewById(R.id.backPlayLayout) != null
                && page.findViewById(R.id.backPlayLayout).isShown());
    }

    @Test
    public void videolive_withOnlyTheHlsStream_offersItsRates() throws Exception {
        VideoLiveDetailActivity page = open("videolive://L1011", VideoLiveDetailActivity.class);
        final LiveVideoView player = (LiveVideoView) ((FrameLayout) page.findViewById(R.id.playerContainer)).getChildAt(0);
        waitFor(() -> player.getPlayEntity() != null && player.getPlayEntity().getCodeRateList().size() == 3);
        assertEquals("https://live.example/live/L1011/hd.m3u8", player.getPlayEntity().getCodeRateList().get(1).getPlayURL());
    }

    /** An item of a list inside a view, laid out. */
    private static View item(View parent, int list, int position) {
        parent.measure(0, 0);
        parent.layout(0, 0, 1080, 5000);
        return ((RecyclerView) parent.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** An item of the live page's relevant tab. */
    private static View relevantItem(Activity page, int position) throws Exception {
        waitFor(() -> page.findViewById(R.id.swipe_target) != null);
        final RecyclerView relevant = page.findViewById(R.id.swipe_target);
        waitFor(() -> relevant.getAdapter() != null && relevant.getAdapter().getItemCount() == 4);
        relevant.measure(0, 0);
        relevant.layout(0, 0, 1080, 5000);
        return relevant.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void topic_postedFromTheLivePage_comesBackInItsList() throws Exception {
        UserJobTest.signIn("13900139001");
        VideoLiveDetailActivity page = open("videolive://L1001", VideoLiveDetailActivity.class);
        final View topic = relevantItem(page, 3);
        waitFor(() -> topic.findViewById(R.id.total_layout).getVisibility() == View.VISIBLE);

        topic.findViewById(R.id.add_btn).performClick();
        AddTopicActivity add = Robolectric.buildActivity(AddTopicActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.input_et)).setText("加油");
        add.findViewById(R.id.submit_btn).performClick();
        waitFor(add::isFinishing);

        topic.findViewById(R.id.total_layout).performClick();
        TopicListActivity all = Robolectric.buildActivity(TopicListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        final RecyclerView comments = all.findViewById(R.id.swipe_target);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 4);
        comments.measure(0, 0);
        comments.layout(0, 0, 1080, 3000);
        View posted = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("13900139001", ((TextView) posted.findViewById(R.id.nickname_tv)).getText().toString());
        // the live page's topic card (vote/list) shows it first and counts it
        final View topicAgain = relevantItem(open("videolive://L1001", VideoLiveDetailActivity.class), 3);
        waitFor(() -> "查看全部4条评论".contentEquals(((TextView) topicAgain.findViewById(R.id.total_tv)).getText()));
        assertEquals("加油", ((TextView) item(topicAgain, R.id.recyclerView, 0).findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void verticalvideolive_notStarted_countsDownAndBooksTheLive() throws Exception {
        VerticalVideoLiveDetailActivity page = open("verticalvideolive://L1002", VerticalVideoLiveDetailActivity.class);
        final Button book = page.findViewById(R.id.btn_yuyue);
        waitFor(() -> page.findViewById(R.id.bgLayout).getVisibility() == View.VISIBLE && "预约".contentEquals(book.getText()));
        assertEquals("距离开始", ((TextView) page.findViewById(R.id.tv_start_time)).getText().toString());
        book.performClick();
        assertEquals("已预约", book.getText().toString());
        assertNotNull(OrderUtils.findOrderEntityById("L1002"));
    }

    @Test
    public void cupvideolive_showsTheMatchSupportAndTheWorldCupTabs() throws Exception {
        VideoLiveWorldCupDetailsActivity page = open("cupvideolive://L1003", VideoLiveWorldCupDetailsActivity.class);
        final TabLayout tabs = page.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("竞猜", ((TextView) tabs.getTabAt(4).getCustomView().findViewById(R.id.tabName)).getText().toString());
        final TextView aSupport = page.findViewById(R.id.tv_liveing_a);
        waitFor(() -> "30".contentEquals(aSupport.getText()));
        assertEquals("甲队", ((TextView) page.findViewById(R.id.tv_ateam_name)).getText().toString());
        // a tap supports team A: counted at once and kept by the server
        page.findViewById(R.id.linear_liveing_a).performClick();
        assertEquals("31", aSupport.getText().toString());
        waitFor(() -> server.getStore().find("support", Collections.singletonMap("team_id", "T1")).size() == 1);
    }

    @Test
    public void topicList_afterALoadMoreFailsWithoutNetwork_canBePulledAgain() throws Exception {
        TopicListActivity all = Robolectric.buildActivity(TopicListActivity.class,
                new Intent().putExtra("title", "话题讨论").putExtra("vid", "L1001").putExtra("unique_id", "T1")).setup().get();
        final RecyclerView comments = all.findViewById(R.id.swipe_target);
        waitFor(() -> comments.getAdapter() != null);
        final SwipeToLoadLayout list = all.findViewById(R.id.swipeToLoadLayout);
        server.stop();
        list.setLoadingMore(true);
        // the failed page ends its spinner, so a pull starts a refresh again
        waitFor(() -> {
            list.setRefreshing(true);
            return list.isRefreshing();
        });
    }

    @Test
    public void guess_anOptionOfTheSecondQuestion_marksThatQuestionsOption() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final GuessView guess = new GuessView(host);
        host.setContentView(guess);
        guess.setData("101", "0", "");
        final ViewGroup questions = guess.findViewById(R.id.lv_answer);
        waitFor(() -> questions.getChildCount() == 2);
        ViewGroup first = questions.getChildAt(0).findViewById(R.id.layout);
        ViewGroup second = questions.getChildAt(1).findViewById(R.id.layout);
        second.getChildAt(0).performClick();
        // the chosen option's mark is on the second question, the first question keeps none
        Drawable mark = second.getChildAt(0).findViewById(R.id.guess_logo).getBackground();
        assertNotNull(mark);
        assertEquals(R.mipmap.jiangpai, shadowOf(mark).getCreatedFromResId());
        assertNull(first.getChildAt(0).findViewById(R.id.guess_logo).getBackground());
    }

    @Test
    public void correlation_afterItsViewIsRebuilt_stillOpensTheGuess() throws Exception {
        VideoLiveDetailsEntity.VideoliveBean live = new VideoLiveDetailsEntity.VideoliveBean();
        live.setVideoliveid("L1001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CorrelationFragment correlation = CorrelationFragment.newInstance(null, live, null, "", "videolive://L1001");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, correlation).commitNow();
        // its view is taken down and comes back while the fragment stays
        host.getSupportFragmentManager().beginTransaction().detach(correlation).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(correlation).commitNow();
        OpenGuessEvent open = new OpenGuessEvent();
        open.setVideoliveid("101");
        open.setIfguess("0");
        EventBus.getDefault().post(open);
        // the guess in the list's header loads its two questions
        waitFor(() -> {
            View page = correlation.getView();
            page.measure(0, 0);
            page.layout(0, 0, 1080, 5000);
            ViewGroup questions = page.findViewById(R.id.lv_answer);
            return questions != null && questions.getChildCount() == 2;
        });
    }

    /** A relevant page shows its own live, when another is made after it and when the system builds it anew. */
    @Test
    public void correlation_keepsItsOwnLive_afterAnotherAndWhenRecreated() throws Exception {
        VideoLiveDetailsEntity.VideoliveBean first = new VideoLiveDetailsEntity.VideoliveBean();
        first.setVideoliveid("L1001");
        first.setSubtitle("第一场");
        VideoLiveDetailsEntity.VideoliveBean second = new VideoLiveDetailsEntity.VideoliveBean();
        second.setVideoliveid("L1002");
        second.setSubtitle("第二场");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CorrelationFragment correlation = CorrelationFragment.newInstance(null, first, null, "", "videolive://L1001");
        CorrelationFragment.newInstance(null, second, null, "", "videolive://L1002");
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, correlation).commitNow();
        waitFor(() -> brief(host.get()) != null);
        assertEquals("第一场", brief(host.get()));
        host.recreate();
        waitFor(() -> brief(host.get()) != null);
        assertEquals("第一场", brief(host.get()));
    }

    /** The brief in the relevant page's list header, once the list has laid it out. */
    private static String brief(Activity host) {
        View page = host.findViewById(android.R.id.content);
        page.measure(0, 0);
        page.layout(0, 0, 1080, 5000);
        TextView brief = page.findViewById(R.id.live_detail_about_brief);
        return brief == null ? null : brief.getText().toString();
    }

    @Test
    public void verticalvideolive_startPush_showsOneLivePlayer() throws Exception {
        PlayerTestSupport.onWifi();
        VerticalVideoLiveDetailActivity page = open("verticalvideolive://L1002", VerticalVideoLiveDetailActivity.class);
        final ViewGroup players = page.findViewById(R.id.player_layout);
        waitFor(() -> page.findViewById(R.id.bgLayout).getVisibility() == View.VISIBLE && players.getChildCount() == 1);
        // the start message is pushed until the page's socket is up; each one that arrives starts the live
        waitFor(() -> {
            server.push("/ws", "{\"type\":\"1\",\"liveId\":\"L1002\",\"liveState\":\"1\"}");
            return page.findViewById(R.id.bgLayout).getVisibility() == View.GONE;
        });
        // the live player takes the place of the countdown's player
        assertEquals(1, players.getChildCount());
    }
}
