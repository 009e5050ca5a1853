package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.guess.GuessResultActivity;
import com.pelvania.cctv5ultimate.activity.integration.MyHistoryActivity;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.entity.AddHistoryEntity;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.entity.CollectVideoEntity;
import com.pelvania.cctv5ultimate.utils.HttpAddHistoryUtils;
import com.selvezo.network.SelvezoHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import localserver.LocalServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobTest extends UserJobTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private JSONObject post(String path, FormBody.Builder form) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.getUrl() + "/hudong/commentApi.php" + path).post(form.build()).build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    @Test
    public void centreShowsTheUserAndOpensHisMessages() throws Exception {
        signIn("13300133000");
        // the sign-in's daily bonus is in before the centre asks for the user's 金豆
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("金豆"));
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitFor(() -> "2".equals(text(my, R.id.my_msg_number)));
        assertEquals("13300133000", text(my, R.id.user_name));
        assertEquals("10010", text(my, R.id.bean_num));
        my.findViewById(R.id.my_msg_layout).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(MyNewsActivity.class.getName(), next.getComponent().getClassName());

        MyNewsActivity news = start(MyNewsActivity.class, next);
        ListView list = news.findViewById(R.id.lv_my_news);
        waitFor(() -> "2".equals(text(news, R.id.tv_sys_news_count)));
        list.performItemClick(null, 1, 0);
        waitFor(() -> "1".equals(text(news, R.id.tv_sys_news_count)));
    }

    @Test
    public void collectedVideosAndHistoryShowAndDelete() throws Exception {
        String uid = signIn("13200132000");
        CollectVideoEntity video = new CollectVideoEntity();
        video.setVid("VIDE100");
        video.setVideo_title("射门集锦");
        new Collect().addVideo(RuntimeEnvironment.getApplication(), video);
        waitFor(() -> !server.getStore().find("collect_video", Collections.singletonMap("uid", uid)).isEmpty());

        MyCollectionNewActivity collection = Robolectric.buildActivity(MyCollectionNewActivity.class).setup().get();
        RecyclerView videos = collection.findViewById(R.id.swipe_target);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1);
        collection.findViewById(R.id.edit_text).performClick();
        waitFor(() -> true);
        videos.measure(0, 0);
        videos.layout(0, 0, 480, 800);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();

        // a delete that the server refuses keeps the row and the local record
        File data = Files.createTempDirectory("refuse").toFile();
        new File(data, "Collect").mkdir();
        Files.write(new File(data, "Collect/delCollectVideo.json").toPath(),
                "{\"succeed\":\"0\",\"message\":\"删除失败\"}".getBytes(StandardCharsets.UTF_8));
        LocalServer refusing = new LocalServer(data).start(0);
        System.setProperty(SelvezoHttp.SERVER_PROPERTY, refusing.getUrl());
        int toasts = ShadowToast.shownToastCount();
        collection.findViewById(R.id.delete_this).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        refusing.stop();
        System.setProperty(SelvezoHttp.SERVER_PROPERTY, server.getUrl());
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, videos.getAdapter().getItemCount());
        assertTrue(Collect.getLocalCollect(RuntimeEnvironment.getApplication(), "VIDE100", "Video"));

        collection.findViewById(R.id.delete_this).performClick();
        waitFor(() -> server.getStore().find("collect_video", Collections.singletonMap("uid", uid)).isEmpty());

        AddHistoryEntity history = new AddHistoryEntity();
        history.setUserToken(pref("USERTOKEN_KEY"));
        history.setvId("VIDE100");
        history.setTitle("射门集锦");
        history.setLink("app://VIDE100");
        HttpAddHistoryUtils.reqAddHistory(RuntimeEnvironment.getApplication(), history);
        waitFor(() -> !server.getStore().find("history", Collections.singletonMap("vid", "VIDE100")).isEmpty());
        MyHistoryActivity historyPage = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        RecyclerView histories = historyPage.findViewById(R.id.swipe_target);
        waitFor(() -> histories.getAdapter() != null && histories.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anArticleCollectedLaterShowsOnRefresh() throws Exception {
        String uid = signIn("13000130000");
        MyCollectionNewActivity collection = Robolectric.buildActivity(MyCollectionNewActivity.class).setup().get();
        waitFor(() -> true);
        MyCollectionArticleFragment articles = null;
        for (Fragment fragment : collection.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCollectionArticleFragment) {
                articles = (MyCollectionArticleFragment) fragment;
            }
        }
        View page = articles.getView();
        View status = page.findViewById(R.id.page_status_layout);
        waitFor(() -> status.getVisibility() == View.VISIBLE);

        CollectArticleEntity article = new CollectArticleEntity();
        article.setAid("ARTI100");
        article.setArticle_title("联赛前瞻");
        new Collect().addArticle(RuntimeEnvironment.getApplication(), article);
        waitFor(() -> !server.getStore().find("collect_article", Collections.singletonMap("uid", uid)).isEmpty());
        ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        RecyclerView list = page.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void commentsInteractionsAndInviteAreTheUsersOwn() throws Exception {
        String uid = signIn("13100131000");
        // a guess placed through the app comes back in "my interactions" with the user's pick
        GuessResultActivity guess = start(GuessResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuessResultActivity.class).putExtra("guessid", "101"));
        LinearLayout questions = guess.findViewById(R.id.lv_answer);
        waitFor(() -> questions.getChildCount() == 2);
        ((LinearLayout) questions.getChildAt(0).findViewById(R.id.layout)).getChildAt(0).performClick();
        ((EditText) questions.getChildAt(0).findViewById(R.id.post_input)).setText("100");
        questions.getChildAt(0).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "竞猜成功".equals(ShadowToast.getTextOfLatestToast()));
        MyInteractActivity interact = Robolectric.buildActivity(MyInteractActivity.class).setup().get();
        RecyclerView list = interact.findViewById(R.id.scrollView_root);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        interact.findViewById(R.id.scrollView).measure(0, 0);
        interact.findViewById(R.id.scrollView).layout(0, 0, 1080, 3000);
        assertEquals("中国", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.selected_option));

        String commentId = post("/Comment/addComment", new FormBody.Builder().add("uid", uid).add("vid", "VIDE100")
                .add("content", "好球")).getString("comment_id");
        post("/Comment/addReply", new FormBody.Builder().add("uid", "1").add("comment_id", commentId).add("content", "同意"));
        MyConmmentActivity comments = Robolectric.buildActivity(MyConmmentActivity.class).setup().get();
        RecyclerView replies = comments.findViewById(R.id.swipe_target);
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1);
        comments.findViewById(R.id.rl_sys).performClick();
        RecyclerView mine = comments.findViewById(R.id.lv_my_news);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);

        ShareInviteActivity invite = Robolectric.buildActivity(ShareInviteActivity.class).setup().get();
        assertTrue(text(invite, R.id.share_content_tv).contains("YQ" + uid));
    }

    /** A reply from the reply tab goes to the replier the row shows. */
    @Test
    public void replyFromTheReplyTab_goesToTheReplierShown() throws Exception {
        String uid = signIn("13000130000");
        String commentId = post("/Comment/addComment", new FormBody.Builder().add("uid", uid).add("vid", "VIDE100")
                .add("content", "好球")).getString("comment_id");
        post("/Comment/addReply", new FormBody.Builder().add("uid", "1").add("nickname", "甲")
                .add("comment_id", commentId).add("content", "同意"));
        post("/Comment/addReply", new FormBody.Builder().add("uid", "2").add("nickname", "乙")
                .add("comment_id", commentId).add("content", "反对"));
        MyConmmentActivity comments = Robolectric.buildActivity(MyConmmentActivity.class).setup().get();
        RecyclerView replies = comments.findViewById(R.id.swipe_target);
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1);
        replies.measure(0, 0);
        replies.layout(0, 0, 1080, 3000);
        View row = replies.findViewHolderForAdapterPosition(0).itemView;
        String shown = text(row, R.id.txtName);
        row.findViewById(R.id.linear_huifus).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.etContent)).setText("谢谢");
        window.findViewById(R.id.imgSend).performClick();
        waitFor(() -> !server.getStore().find("replies", Collections.singletonMap("comment_content", "谢谢")).isEmpty());
        JSONObject sent = server.getStore().find("replies", Collections.singletonMap("comment_content", "谢谢")).get(0);
        assertEquals(shown, sent.getString("re_user_name"));
    }

    @Test
    public void inviteOpensForAUserWithoutACode() throws Exception {
        ShareInviteActivity invite = Robolectric.buildActivity(ShareInviteActivity.class).setup().get();
        assertTrue(text(invite, R.id.share_content_tv).contains("邀请码:分享给朋友"));
    }
}
