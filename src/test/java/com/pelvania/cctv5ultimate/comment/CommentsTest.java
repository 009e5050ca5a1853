package com.pelvania.cctv5ultimate.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivityTest;
import com.pelvania.cctv5ultimate.adapter.comment.CommentListAdapter;
import com.pelvania.cctv5ultimate.adapter.comment.CommentRepeatAdapter;
import com.pelvania.cctv5ultimate.adapter.comment.VerticalVodCommentListAdapter;
import com.pelvania.cctv5ultimate.adapter.comment.VerticalVodCommentRepeatAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CommentListEntity;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.activity.news.NewsDetailActivityTest.shows;
import static com.pelvania.cctv5ultimate.activity.news.NewsDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private LocalServer server;
    private NewsDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void signIn(String uid, String name) {
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "LOGIN_UID", uid);
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "USER_NICKNAME", name);
    }

    private void openArticle() throws Exception {
        Intent intent = Forward.startActivity("app://ARTI1012", "新赛季揭幕", RuntimeEnvironment.getApplication(), null, false);
        activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.rl_pingluqu) != null);
    }

    /** The window shown last (a popup), searched for a view. */
    private View popup(int id) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1).findViewById(id);
    }

    private List<JSONObject> stored(String collection, String field, String value) {
        return server.getStore().find(collection, Collections.singletonMap(field, value));
    }

    /** On an article: an empty comment is refused; a comment is posted, replied to, praised and reported. */
    @Test
    public void commentOnAnArticle_replyPraiseReport() throws Exception {
        signIn("u1", "Tom");
        openArticle();
        View list = activity.findViewById(R.id.listview);

        activity.findViewById(R.id.input).performClick();
        popup(R.id.imgSend).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) popup(R.id.etContent)).setText("主队必胜");
        popup(R.id.imgSend).performClick();
        waitFor(() -> shows(list, "主队必胜"));
        assertEquals(1, stored("comments", "vid", "ARTI1012").size());

        signIn("u2", "Ann");
        list.findViewById(R.id.reply_layout).performClick();
        popup(R.id.txtHuiFu).performClick();
        ((EditText) popup(R.id.etContent)).setText("同意");
        popup(R.id.imgSend).performClick();
        waitFor(() -> stored("replies", "uid", "u2").size() == 1);
        waitFor(() -> shows(list, "Ann：同意"));

        list.findViewById(R.id.praise_layout).performClick();
        waitFor(() -> "1".equals(stored("comments", "vid", "ARTI1012").get(0).getString("top")));

        list.findViewById(R.id.reply_layout).performClick();
        popup(R.id.txtJuBao).performClick();
        ((RadioButton) popup(R.id.rb2)).setChecked(true);
        popup(R.id.imgCommit).performClick();
        waitFor(() -> stored("reports", "reportType", "2").size() == 1);
    }

    /** The live comment panel shows what is posted on the live, each comment once, polling for new ones. */
    @Test
    public void liveCommentPanel_showsNewCommentsOnce() throws Exception {
        server.getStore().add("comments", JSONObject.parseObject(
                "{comment_id:'9001',vid:'LIVE1',typeid:'1',user_name:'Bob',comment_content:'开球了'}"));
        Activity host = Robolectric.setupActivity(Activity.class);
        VerticalLiveCommentListView panel = new VerticalLiveCommentListView(host);
        host.setContentView(panel);
        panel.requestCommentData("LIVE1");
        waitFor(() -> shows(panel, "Bob：开球了"));

        server.getStore().add("comments", JSONObject.parseObject(
                "{comment_id:'9002',vid:'LIVE1',typeid:'1',user_name:'Ann',comment_content:'好球'}"));
        for (int i = 0; i < 300 && !shows(panel, "Ann：好球"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertTrue(shows(panel, "Ann：好球"));
        RecyclerView list = panel.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        panel.onRemoveTimer();
    }

    /** A comment shows its two newest replies; "更多回复" opens all of them in a window. */
    @Test
    public void moreReplies_openInAWindow() throws Exception {
        server.getStore().add("comments", JSONObject.parseObject(
                "{comment_id:'9001',vid:'ARTI1012',typeid:'3',uid:'u9',user_name:'Bob',comment_content:'谁能夺冠',top:'0'}"));
        for (int i = 1; i <= 3; i++) {
            server.getStore().add("replies", JSONObject.parseObject("{comment_id:'910" + i
                    + "',main_comment_id:'9001',vid:'ARTI1012',typeid:'3',uid:'r" + i + "',user_name:'R" + i
                    + "',comment_content:'回复" + i + "',replyto_comment_id:'1'}"));
        }
        signIn("u1", "Tom");
        openArticle();
        View list = activity.findViewById(R.id.listview);
        waitFor(() -> shows(list, "更多回复"));
        assertFalse(shows(list, "R1：回复1"));

        for (TextView text : NewsDetailActivityTest.find(list, TextView.class)) {
            if ("更多回复".contentEquals(text.getText())) {
                text.performClick();
            }
        }
        waitFor(() -> shows(popup(R.id.live_listview), "R1：回复1"));
        assertTrue(shows(popup(R.id.live_listview), "R3：回复3"));
    }

    /** A comment of the reply lists whose reply array is empty or absent is shown, in both lists. */
    @Test
    public void replyLists_showACommentWithoutReplies() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        JSONArray comments = JSONArray.parseArray("[{id:'1',link:'app://ARTI1012',title:'新赛季揭幕',comment_content:'好球',"
                + "user_name:'Tom',commenttime:'1500000000',reply:[]},{id:'2',link:'app://ARTI1012',title:'新赛季揭幕',"
                + "comment_content:'加油',user_name:'Tom',commenttime:'1500000000'}]");
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new CommentRepeatAdapter(host, comments, null),
                new VerticalVodCommentRepeatAdapter(host, comments, null)}) {
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            list.setAdapter(adapter);
            host.setContentView(list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 3000);
            assertTrue(shows(list, "好球") && shows(list, "加油"));
        }
    }

    /** A first reply to a top or normal comment that came without a reply array is added, in both list adapters. */
    @Test
    public void firstReply_toACommentWithoutReplies_isAdded() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        for (int i = 0; i < 2; i++) {
            List<CommentListEntity.TopBean> tops = new ArrayList<>(Collections.singletonList(new CommentListEntity.TopBean()));
            List<CommentListEntity.ListBean> normals = new ArrayList<>(Collections.singletonList(new CommentListEntity.ListBean()));
            if (i == 0) {
                VerticalVodCommentListAdapter adapter = new VerticalVodCommentListAdapter(host, tops, normals, null, "", "");
                adapter.addTopReply(new CommentListEntity.TopBean.ReplyBean(), 0, "0");
                adapter.addNormalReply(new CommentListEntity.ListBean.ReplyBeanX(), 1, "0");
            } else {
                CommentListAdapter adapter = new CommentListAdapter(host, tops, normals, null, "", "");
                adapter.addTopReply(new CommentListEntity.TopBean.ReplyBean(), 0, "0");
                adapter.addNormalReply(new CommentListEntity.ListBean.ReplyBeanX(), 1, "0");
            }
            assertEquals(1, tops.get(0).getReply().size());
            assertEquals(1, normals.get(0).getReply().size());
        }
    }
}
