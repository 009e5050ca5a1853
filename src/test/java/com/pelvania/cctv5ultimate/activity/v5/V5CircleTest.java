package com.pelvania.cctv5ultimate.activity.v5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lling.photopicker.PhotoPickerActivity;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendDetailListBean;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import localserver.LocalServer;

import static com.pelvania.cctv5ultimate.FeedTestSupport.openHome;
import static com.pelvania.cctv5ultimate.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class V5CircleTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp();
        // a signed-in commenter, as the personal centre stores one
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.getInstance().putString(app, "LOGIN_UID", "u100");
        SharedPreferences.getInstance().putString(app, "ISCOMMENT_KEY", "1");
        SharedPreferences.getInstance().putString(app, "ISSETPWD_KEY", "1");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** app://v5 from the home page's icon row. */
    private static V5RecommendActivity openCircle() throws Exception {
        final IndexActivity index = openHome();
        waitFor(() -> index.getFragment() != null && index.getFragment().getView() != null
                && index.getFragment().getView().findViewById(R.id.cartgroups2_right) != null);
        ((ViewGroup) index.getFragment().getView().findViewById(R.id.cartgroups2_right)).getChildAt(3).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(V5RecommendActivity.class.getName(), intent.getComponent().getClassName());
        final V5RecommendActivity circle = Robolectric.buildActivity(V5RecommendActivity.class, intent).setup().get();
        final ListView posts = circle.findViewById(R.id.rv_comment);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0);
        return circle;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void circleShowsPostsHotUsersAPostWithItsAlbumAndAUsersPage() throws Exception {
        V5RecommendActivity circle = openCircle();
        ListView posts = circle.findViewById(R.id.rv_comment);
        assertEquals(5, posts.getAdapter().getCount());

        // hot users: following one changes its button
        circle.findViewById(R.id.imgNext).performClick();
        V5HotActivity hot = next(circle, V5HotActivity.class);
        final GridView users = ((PullToRefreshGridView) hot.findViewById(R.id.grAttention)).getRefreshableView();
        waitFor(() -> users.getAdapter().getCount() == 4);
        users.getAdapter().getView(1, null, users).findViewById(R.id.txtGuanZhu).performClick();
        waitFor(() -> "已关注".equals(((TextView) users.getAdapter().getView(1, null, users).findViewById(R.id.txtGuanZhu)).getText()));

        // a post: its view is counted, a praise adds one, its picture opens the album
        clickItem(posts, 0);
        final V5InfoDetailActivity detail = next(circle, V5InfoDetailActivity.class);
        waitFor(() -> "321".equals(text(detail, R.id.txtLiuLanLiang)));
        assertEquals("今晚的比赛节奏太快了，下半场的换人是胜负手。", text(detail, R.id.txtContentInfo));
        detail.findViewById(R.id.llDianZhan).performClick();
        waitFor(() -> "46".equals(text(detail, R.id.txtZhan)));
        detail.findViewById(R.id.imgBigPic).performClick();
        Intent albumIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(V5AlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        RecommendDetailListBean.DetailBean shown = (RecommendDetailListBean.DetailBean) albumIntent.getSerializableExtra("bean");
        assertEquals("https://img.sportsapp.example/img/banner1.png", shown.getContentImgList().get(0));

        // the author's page lists the author's posts
        posts.getAdapter().getView(0, null, posts).findViewById(R.id.imgHeader).performClick();
        final CommentUserActvity author = next(circle, CommentUserActvity.class);
        final ListView authorPosts = author.findViewById(R.id.gvComment);
        waitFor(() -> authorPosts.getAdapter().getCount() == 2 && "解说老张".equals(text(author, R.id.txtName)));
    }

    @Test
    public void aPostWithAPictureShowsInTheCircle() throws Exception {
        V5RecommendActivity circle = openCircle();
        circle.findViewById(R.id.imgAdd).performClick();
        V5ReleaseActivity release = next(circle, V5ReleaseActivity.class);
        ((EditText) release.findViewById(R.id.et_v5_remark)).setText("赛前训练开放日");

        // a picture from the picker, opened by a tap on the "add" cell
        RecyclerView photos = release.findViewById(R.id.recycleView);
        tap(photos, photos.getChildAt(0));
        Intent picker = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "train.jpg");
        new FileOutputStream(picture).close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        assertEquals(2, photos.getAdapter().getItemCount());

        // the post password, then the upload and the post
        release.findViewById(R.id.btnRelease).performClick();
        final AlertDialog password = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        findEditText(password.getWindow().getDecorView()).setText("123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !password.isShowing());

        V5RecommendActivity again = Robolectric.buildActivity(V5RecommendActivity.class, circle.getIntent()).setup().get();
        final ListView posts = again.findViewById(R.id.rv_comment);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 6);
        View first = posts.getAdapter().getView(0, null, posts);
        assertEquals("赛前训练开放日", ((TextView) first.findViewById(R.id.txtContentInfo)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.llSinglePic).getVisibility());
    }

    private static void tap(View parent, View child) {
        long time = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
