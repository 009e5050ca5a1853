package com.pelvania.cctv5ultimate.activity.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.photobrowser.MJavascriptInterface;
import com.pelvania.cctv5ultimate.activity.v5.V5AlbumActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    public static boolean shows(View view, String text) {
        for (TextView textView : find(view, TextView.class)) {
            if (text.contentEquals(textView.getText())) {
                return true;
            }
        }
        return false;
    }

    /** app://ARTI… opens the article: body with its picture and video, related reading, comments, collect and share. */
    @Test
    public void anArticleLink_opensTheArticle() throws Exception {
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "LOGIN_UID", "u100");
        Intent intent = Forward.startActivity("app://ARTI1012", "新赛季揭幕", RuntimeEnvironment.getApplication(), null, false);
        final NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.rl_pingluqu) != null);

        View article = activity.findViewById(R.id.cardgroups_7);
        assertEquals("新赛季揭幕", ((TextView) article.findViewById(R.id.theme_content_title)).getText().toString());
        View root = activity.findViewById(R.id.scrollView_root);
        assertTrue(shows(root, "冠军专访"));

        // a picture in the body opens the album at that picture, as the page's click script calls it
        WebView body = find(article, WebView.class).get(0);
        MJavascriptInterface images = (MJavascriptInterface) shadowOf(body).getJavascriptInterface("CCTVNewsImageListener");
        images.openImage("https://img.sportsapp.example/img/news1.png");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(V5AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("https://img.sportsapp.example/img/news1.png",
                album.getStringArrayListExtra("imgList").get(album.getIntExtra("position", -1)));
        // a link in the body opens in the body, from the local server
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://www.sportsapp.example/h5/season.html");
        assertEquals(server.getUrl() + "/h5/season.html", shadowOf(body).getLastLoadedUrl());

        // the video in the body plays in its own frame
        article.findViewById(R.id.player).performClick();
        assertEquals(1, ((ViewGroup) article.findViewById(R.id.playerContainer)).getChildCount());

        activity.findViewById(R.id.collect_iv).performClick();
        waitFor(() -> !server.getStore().find("collect_article", Collections.singletonMap("uid", "u100")).isEmpty());
        assertEquals("app://ARTI1012", server.getStore().find("collect_article", Collections.singletonMap("uid", "u100")).get(0).getString("aid"));

        activity.findViewById(R.id.share_iv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The page's own reply popup sends a comment and a reply; its more-replies window lists the replies. */
    @Test
    public void theReplyPopup_sendsAndTheMoreRepliesWindowLists() throws Exception {
        SharedPreferences.getInstance().putString(RuntimeEnvironment.getApplication(), "LOGIN_UID", "u100");
        Intent intent = Forward.startActivity("app://ARTI1012", "新赛季揭幕", RuntimeEnvironment.getApplication(), null, false);
        final NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.rl_pingluqu) != null);
        View popup = ReflectionHelpers.getField(activity, "dialogReplyView");
        activity.type = NewsDetailActivity.TYPE_COMMENT;
        activity.showCommentDialog();
        ((EditText) popup.findViewById(R.id.etContent)).setText("好文章");
        popup.findViewById(R.id.imgSend).performClick();
        waitFor(() -> !server.getStore().find("comments", Collections.singletonMap("comment_content", "好文章")).isEmpty());

        CommentEntity comment = new CommentEntity();
        comment.setComment_id("c1");
        comment.setUid("u9");
        comment.setUser_name("Ann");
        comment.setReplynum("1");
        ReflectionHelpers.<List<CommentEntity>>getField(activity, "list2").add(comment);
        activity.itemPostion = 0;
        activity.showVideoAdapterDialog(-1);
        activity.mTxtHuiFu.performClick();
        ((EditText) popup.findViewById(R.id.etContent)).setText("说得好");
        popup.findViewById(R.id.imgSend).performClick();
        waitFor(() -> !server.getStore().find("replies", Collections.singletonMap("main_comment_id", "c1")).isEmpty());
        assertEquals("说得好", server.getStore().find("replies", Collections.singletonMap("main_comment_id", "c1")).get(0).getString("comment_content"));

        activity.displayShowMore("c1");
        RecyclerView replies = ReflectionHelpers.getField(activity, "listMoreReply");
        waitFor(() -> replies.getAdapter() != null);
        View row = replies.getAdapter().createViewHolder(replies, 0).itemView;
        assertTrue(find(row, TextView.class).stream().anyMatch(text -> text.getText().toString().contains("说得好")));
    }
}
