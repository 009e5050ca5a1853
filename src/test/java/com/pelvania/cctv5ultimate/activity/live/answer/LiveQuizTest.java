package com.pelvania.cctv5ultimate.activity.live.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment.AwardDetailsFragment;
import com.pelvania.cctv5ultimate.activity.live.answer.view.AnswerQuestionView;
import com.pelvania.cctv5ultimate.activity.live.answer.view.StringScrollPicker;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerSocketQuestionEntity;
import com.pelvania.cctv5ultimate.player.CCTVAnswerVerticalVideoView;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.pullUp;
import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.find;
import static com.pelvania.cctv5ultimate.PlayerTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveQuizTest {
    private static final String QUESTION = "{\"type\":\"%s\",\"live\":{\"id\":\"L2001\",\"online_num\":\"2000\"},"
            + "\"msg\":{\"q_id\":\"Q1\",\"q_index\":\"1\",\"q_total\":\"12\",\"q_title\":\"哪支球队获得了本届冠军？\","
            + "\"time_limit\":\"1\",\"allow_continue\":\"%s\",\"revival_card_limit\":\"1\",\"option\":["
            + "{\"o_id\":\"A\",\"o_title\":\"甲队\",\"is_key\":\"0\",\"select_num\":\"%s\"},"
            + "{\"o_id\":\"B\",\"o_title\":\"乙队\",\"is_key\":\"1\",\"select_num\":\"%s\"}]}}";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void question_answer_result_andReviveCard() throws Exception {
        final VerticalAnswerVideoLiveDetailActivity page = openQuiz();
        // the question comes on the quiz socket (pushed until the page's socket is up)
        waitFor(() -> {
            server.push("/c5ws/channel", String.format(QUESTION, "4", "1", "0", "0"));
            return dialog(page, "UserAnswerDialogFragment") != null;
        });
        // the user picks 甲队; when the time is up the answer goes to the server, which keeps it
        RecyclerView options = dialog(page, "UserAnswerDialogFragment").getView().findViewById(R.id.rv_option);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1000);
        options.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> server.getStore().find("answer_answers", Collections.singletonMap("usertoken", "token-quiz")).size() == 1);
        assertEquals("A", server.getStore().find("answer_answers", Collections.singletonMap("q_id", "Q1")).get(0).getString("o_id"));

        // the result marks the answer wrong and, holding a revive card, the user is offered it
        waitFor(() -> {
            server.push("/c5ws/channel", String.format(QUESTION, "6", "3", "1200", "800"));
            return dialog(page, "UserAnswerDialogFragment") != null;
        });
        ImageView state = dialog(page, "UserAnswerDialogFragment").getView().findViewById(R.id.state);
        assertEquals(R.mipmap.answer_wrong, shadowOf(state.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> dialog(page, "ReviveCardDialogFragment") != null);
        // using it spends the user's card on the server
        dialog(page, "ReviveCardDialogFragment").getView().findViewById(R.id.revive_yes).performClick();
        waitFor(() -> server.getStore().find("answer_card_log", Collections.singletonMap("info", "使用复活卡 L2001")).size() == 1);
        assertEquals(0, server.getStore().find("answer_cards", Collections.singletonMap("usertoken", "token-quiz"))
                .get(0).getIntValue("num"));
    }

    /** A question none of whose options is the key ends, unanswered, with no right-answer mark. */
    @Test
    public void unansweredQuestionWithoutAKey_showsNoRightAnswerMark() throws Exception {
        // a page of an earlier test left its dialogs registered, as only its destroy clears them
        AnswerDialogFragmentManager.clearFragments();
        final VerticalAnswerVideoLiveDetailActivity page = openQuiz();
        final String noKey = QUESTION.replace("\"is_key\":\"1\"", "\"is_key\":\"0\"").replace("Q1", "Q2");
        waitFor(() -> {
            server.push("/c5ws/channel", String.format(noKey, "4", "1", "0", "0"));
            return dialog(page, "UserAnswerDialogFragment") != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> {
            server.push("/c5ws/channel", String.format(noKey, "6", "1", "1200", "800"));
            return dialog(page, "UserAnswerDialogFragment") != null
                    && dialog(page, "UserAnswerDialogFragment").getView().findViewById(R.id.state).getVisibility() == View.GONE;
        });
    }

    /** The question view shows a row for each option of the question. */
    @Test
    public void questionView_showsEachOption() {
        AnswerQuestionView question = new AnswerQuestionView(RuntimeEnvironment.getApplication());
        question.createOptions(JSON.parseObject(String.format(QUESTION, "4", "1", "0", "0"), LiveAnswerSocketQuestionEntity.class));
        assertNotNull(findText(question, "甲队unSelected"));
        assertNotNull(findText(question, "乙队unSelected"));
    }

    /** A live stream handed to the quiz player is opened by one start, not by two that race. */
    @Test
    public void liveStream_isOpenedOnce() throws Exception {
        final List<String> opened = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        final VerticalAnswerVideoLiveDetailActivity page = openQuiz();
        find(page.getWindow().getDecorView(), CCTVAnswerVerticalVideoView.class)
                .playJSWS("https://live.example/live/L2001/hd.flv", "2", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, opened.size());
    }

    /** The quiz page as a signed-in user opens it from its link, playing. */
    private static VerticalAnswerVideoLiveDetailActivity openQuiz() throws Exception {
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "LOGIN_UID", "10001");
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "USERTOKEN_KEY", "token-quiz");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Forward.startActivity("verticalvideoquestion://L2001", "答题", from, null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        final VerticalAnswerVideoLiveDetailActivity page =
                Robolectric.buildActivity(VerticalAnswerVideoLiveDetailActivity.class, intent).setup().get();
        waitFor(() -> page.findViewById(R.id.network_root).getVisibility() == View.VISIBLE
                || page.findViewById(R.id.loading).getVisibility() == View.GONE);
        if (page.findViewById(R.id.network_root).getVisibility() == View.VISIBLE) {
            page.findViewById(R.id.watch_continue).performClick();
        }
        return page;
    }

    @Test
    public void lotteryWinsAPrize_andSlotMachineShowsTheLuckyUsers() throws Exception {
        final VerticalAnswerVideoLiveDetailActivity page = openQuiz();
        waitFor(() -> {
            server.push("/c5ws/channel", "{\"type\":\"9\",\"live\":{\"id\":\"L2001\",\"draw_id\":\"D1\"},\"msg\":["
                    + "{\"goods_name\":\"球队签名篮球\",\"goods_type\":\"1\",\"goods_pic\":\"https://img.example/img/icon2.png\"},"
                    + "{\"goods_name\":\"谢谢参与\",\"goods_type\":\"0\",\"goods_pic\":\"https://img.example/img/icon4.png\"}]}");
            return dialog(page, "TurnTableFragment") != null;
        });
        final View wheel = dialog(page, "TurnTableFragment").getView();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return wheel.findViewById(R.id.luck_pan).getVisibility() == View.VISIBLE;
        });
        wheel.findViewById(R.id.startButton).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return dialog(page, "AwardFragment") != null;
        });
        TextView prize = dialog(page, "AwardFragment").getView().findViewById(R.id.award_txt);
        assertTrue(prize.getText().toString().contains("球队签名篮球"));
        assertEquals(1, server.getStore().find("answer_prizes", Collections.singletonMap("usertoken", "token-quiz")).size());
        // the user's award list, as 我的 opens it, lists the prize won
        AnswerDialogFragmentManager.showWithCoexist(new AwardDetailsFragment(), page.getSupportFragmentManager());
        waitFor(() -> dialog(page, "AwardDetailsFragment") != null);
        final RecyclerView awards = dialog(page, "AwardDetailsFragment").getView().findViewById(R.id.scrollView_root);
        waitFor(() -> {
            awards.measure(0, 0);
            awards.layout(0, 0, 1080, 1000);
            return findText(awards, "球队签名篮球") != null;
        });

        // the slot machine rolls the names it is sent
        waitFor(() -> {
            server.push("/c5ws/channel", "{\"type\":\"11\",\"live\":{\"id\":\"L2001\"},"
                    + "\"msg\":[{\"nickname\":\"幸运观众甲\"},{\"nickname\":\"幸运观众乙\"}]}");
            return dialog(page, "SlotMachineFragment") != null;
        });
        StringScrollPicker picker = dialog(page, "SlotMachineFragment").getView().findViewById(R.id.picker_view);
        assertEquals(2, picker.getData().size());
    }

    /** A pull for more awards that fails leaves the awards already shown, and their count, in place. */
    @Test
    public void awardList_staysWhenAPullForMoreFails() throws Exception {
        final VerticalAnswerVideoLiveDetailActivity page = openQuiz();
        JSONObject win = new JSONObject();
        win.put("usertoken", "token-quiz");
        win.put("g_id", "G1");
        win.put("goods_name", "球队签名篮球");
        win.put("goods_type", "1");
        win.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        server.getStore().add("answer_prizes", win);
        AnswerDialogFragmentManager.showWithCoexist(new AwardDetailsFragment(), page.getSupportFragmentManager());
        waitFor(() -> dialog(page, "AwardDetailsFragment") != null);
        final View awards = dialog(page, "AwardDetailsFragment").getView();
        final RecyclerView list = awards.findViewById(R.id.scrollView_root);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1000);
            return findText(list, "球队签名篮球") != null;
        });
        server.stop();
        final PullToRefreshScrollView scroll = awards.findViewById(R.id.scrollView);
        pullUp(scroll);
        assertTrue(scroll.isRefreshing());
        waitFor(() -> !scroll.isRefreshing());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("获奖次数 1", ((TextView) awards.findViewById(R.id.award_time)).getText().toString());
    }

    private static Fragment dialog(Activity page, String tag) {
        return ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
