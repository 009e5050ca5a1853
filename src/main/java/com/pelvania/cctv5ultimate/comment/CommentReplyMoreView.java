/*
 * Builds the block of replies shown under one comment. setParams stores values that all rows
 * share. addChildView appends one TextView per reply, formatted as "A：text" or "A 回复 B：text", with
 * an inline badge after each name whose user type is "1". addDiver and addMoreReply append a
 * separator and a "更多回复" label, and removeAllChilds clears them all. Tapping a reply reads the
 * logged-in uid from SharedPreferences: it either shows a toast or opens the reply/report popup
 * through CommentPopupWindowBuilder, using the row's values plus the setParams fields.
 */
package com.pelvania.cctv5ultimate.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.comment.CommentListAdapter;
import com.pelvania.cctv5ultimate.common.CenterImageSpan;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentReplyMoreView extends LinearLayout {
    /**
     * Container for every added row, divider and label; it is the layout's R.id.parent view, not
     * the parent field below.
     */
    private LinearLayout rootView;
    /**
     * Passed to the popup builder on click; set only by setParams.
     */
    private View parent;
    private CommentListAdapter adapter;
    /**
     * This field and the team fields below are read only inside click handlers, at click time.
     */
    private String score;
    private String thumb;
    private String link;
    private String subtitle;
    private String ateam;
    private String bteam;

    public CommentReplyMoreView(Context context) {
        super(context);
        init();
    }

    public CommentReplyMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentReplyMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_comment_reply_more, this);
        rootView = (LinearLayout) findViewById(R.id.parent);
    }

    /**
     * Stores values only and redraws nothing. Because click handlers read these fields when
     * tapped, a later setParams call also changes what rows already added will send to the popup.
     */
    public void setParams(View parent, CommentListAdapter adapter, String score, String thumb, String link, String subtitle, String ateam, String bteam) {
        this.parent = parent;
        this.adapter = adapter;
        this.score = score;
        this.thumb = thumb;
        this.link = link;
        this.subtitle = subtitle;
        this.ateam = ateam;
        this.bteam = bteam;
    }

    /**
     * 清除所有回复
     */
    public void removeAllChilds() {
        // Removes reply rows, dividers and the more-replies label alike.
        rootView.removeAllViews();
    }

    /**
     * Each call creates a new TextView row, indented 50dp, with a 3dp bottom gap and at most five
     * lines, and appends it after the existing children.
     */
    public void addChildView(final String username, final String uid, final String usertype, final String re_usertype, final String comment_type, final String comment_text,
                             final boolean isTop, final int position, final String vid, final String typeid, final String comment_id,
                             String title, final String re_uid, String thumb, String reply_mode, String guid, CommentListAdapter.CommentListViewHolder holder, final String main_comment_id,
                             final String ateam, final String bteam) {
        //点击的时候判断是否是自己，如果是自己提示
        //根据是A say还是A say to B进行拼装，然后数据映射
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // dpToPx turns dp into pixels so spacing scales with screen density.
        lp.bottomMargin = DensityUtils.dpToPx(getContext(), 3);
        lp.leftMargin = DensityUtils.dpToPx(getContext(), 50);
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(lp);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxLines(5);
        // In appendReplyContent, reply_mode "1" gives the "A：text" form; any other value, null
        // included, gives "A 回复 B：text". The "1".equals check is null-safe.
        appendReplyContent(username, uid, usertype, re_usertype, comment_text, comment_type, tv, isTop, position, vid, typeid, comment_id,
                title, re_uid, thumb, reply_mode, guid, holder, main_comment_id, ateam, bteam);
        rootView.addView(tv);
    }


    /**
     * 条目分割线
     */
    public void addDiver() {
        // A 0.5dp line with 10dp above and below, inset 10dp on the left and 50dp on the right.
        View diver = new View(getContext());
        diver.setBackgroundColor(getResources().getColor(R.color.light_black));
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 0.5f));
        slp.topMargin = DensityUtils.dpToPx(getContext(), 10);
        slp.bottomMargin = DensityUtils.dpToPx(getContext(), 10);
        slp.rightMargin = DensityUtils.dpToPx(getContext(), 50);
        slp.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        diver.setLayoutParams(slp);
        rootView.addView(diver);
    }

    /**
     * 追加回复内容
     */
    private void appendReplyContent(final String username, final String reUsername, final String userType, final String reUserType,
                                    final String content, final String commentType, TextView tv, final boolean isTop, final int position,
                                    final String vid, final String typeid, final String comment_id,
                                    final String title, final String re_uid, String imgUrl, final String reply_mode, final String uid, CommentListAdapter.CommentListViewHolder holder, final String main_comment_id, final String ateam, final String bteam) {
//若reply_mode 为1表示 A say  若reply_mode 不为1表示 A say to B
        if ("1".equals(reply_mode)) {
            //asay
            appendASays(tv, username, userType, commentType, isTop, position, vid, typeid, comment_id,
                    title, re_uid, imgUrl, reUserType, content, uid, holder, comment_id, main_comment_id, ateam);
        } else {

            //a say to b
            appendA2BSays(tv, username, userType, reUsername, reUserType, commentType, isTop, position, vid, typeid, comment_id,
                    title, re_uid, content, comment_id, uid, holder, main_comment_id, ateam, bteam);
        }
    }


    /**
     * 追加a say的显示模式
     */
    private void appendASays(TextView tv, final String username, String userType, final String content,
                             final boolean isTop, final int position, final String vid,
                             final String typeid, final String comment_id,
                             final String title, final String re_uid, final String nickname,
                             final String re_usertype, final String comment_type, final String uid, final CommentListAdapter.CommentListViewHolder holder, final String current_comment_id, final String main_comment_id, final String ateam) {
        // setSpan skips empty pieces. An empty username therefore yields a row starting with the
        // badge or the colon.
        tv.setText("");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Names and the colon are blue (#0066FF) and the reply text is grey (#999999).
        setSpan(sb, username, "#0066FF");

        // Only userType "1" adds the badge; null or any other value adds none.
        if ("1".equals(userType)) {
            addVLogo(sb);
        }
        setSpan(sb, "：", "#0066FF");
        setSpan(sb, content, "#999999");
         tv.setText(sb);
        // LinkMovementMethod routes touches to any ClickableSpan in the text; the row-wide tap is
        // handled by the listener below.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Read at click time, so a login change after the row was drawn is taken into
                // account.
                String mUid = SharedPreferences.getInstance().getStringWithoutDefault(getContext(), "LOGIN_UID");
                // Tapping a reply by the logged-in user only shows the toast. onClickEventExit is
                // called before returning so each enter call is paired with an exit.
                if (mUid.equals(uid)) {
                    ToastUtil.showToast("不能回复自己");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Row values come from this method's final parameters. score, subtitle, link and
                // thumb come from the fields, as does bteam, which has no parameter here. ateam is
                // read explicitly from the field rather than the parameter of the same name.
                CommentPopupWindowBuilder.showReplyOrJubaoWindow(getContext(), parent, adapter, isTop,
                        position, vid, typeid, comment_id, title, uid, nickname, re_usertype, comment_type,
                        score, current_comment_id, subtitle, link, thumb, CommentReplyMoreView.this.ateam, bteam, content, holder,main_comment_id,true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 追加a say to b的显示模式
     */
    private void appendA2BSays(TextView tv, final String username, final String usertype, final String reUsername, String reUserType, final String content,
                               final boolean isTop, final int position, final String vid,
                               final String typeid, final String comment_id,
                               final String title, final String re_uid, final String comment_type, final String current_comment_id, final String uid, final CommentListAdapter.CommentListViewHolder holder, final String main_comment_id, final String ateam, final String bteam) {
        tv.setText("");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        setSpan(sb, username, "#0066FF");
        if ("1".equals(usertype)) {
            addVLogo(sb);
        }
        // " 回复 " is grey and padded with spaces. Each name gets its own badge: with usertype "1"
        // and reUserType "0", the row reads "A[badge] 回复 B：text".
        setSpan(sb, " 回复 ", "#999999");
        setSpan(sb, reUsername, "#0066FF");
        if ("1".equals(reUserType)) {
            addVLogo(sb);
        }
        setSpan(sb, "：", "#0066FF");
        setSpan(sb, content, "#999999");
        tv.setText(sb);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String mUid = SharedPreferences.getInstance().getStringWithoutDefault(getContext(), "LOGIN_UID");
                LogUtils.i("mUid=" + mUid + "  uid=" + uid + "   re_uid=" + re_uid);
                // Same self-reply guard as the A-says form, paired with onClickEventExit before
                // returning.
                if (mUid.equals(uid)) {
                    ToastUtil.showToast("不能回复自己");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Here the popup receives this row's username and usertype, where the A-says
                // handler passes nickname and re_usertype in those positions. Both team names are
                // read from the fields.
                CommentPopupWindowBuilder.showReplyOrJubaoWindow(getContext(), parent, adapter, isTop, position, vid, typeid, comment_id, title, uid, username, usertype, comment_type,
                        score, current_comment_id, subtitle, link, thumb, CommentReplyMoreView.this.ateam, CommentReplyMoreView.this.bteam, content, holder,main_comment_id,true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Appends a four-character placeholder and covers it with the badge image span, so the badge
     * sits inline in the text. The span range sb.length()-4 must match the placeholder's length.
     * The resource is decoded on every call.
     */
    private void addVLogo(SpannableStringBuilder sb) {
        Bitmap icon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.da_v);
        CenterImageSpan imageSpan = new CenterImageSpan(getContext(), icon);
        sb.append("icon");
        sb.setSpan(imageSpan, sb.length() - 4, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Posts to the main looper, loads the image at state_flag synchronously there, and appends it
     * to the end of tv's current text. A null bitmap appends nothing.
     */
    private void addFlag(final TextView tv, final String state_flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap flag = ImageLoader.getInstance().loadImageSync(state_flag);
                if (flag != null) {
                    int oldw = flag.getWidth();
                    int oldh = flag.getHeight();
                    float w = DensityUtils.dpToPx(getContext(), 18);
                    float h = DensityUtils.dpToPx(getContext(), 16);
                    // The scale is a float division because w and h are floats. The flag is
                    // stretched to exactly 18×16dp whatever its aspect: at density 2, a 36×24
                    // source gives sw 1.0 and sh 32/24 ≈ 1.33.
                    float sw = w / oldw;
                    float sh = h / oldh;
                    Matrix matrix = new Matrix();
                    matrix.postScale(sw, sh);//长宽放大缩小的比例
                    // Passing true filters the bitmap while it is scaled.
                    Bitmap n_bm = Bitmap.createBitmap(flag, 0, 0, oldw, oldh, matrix, true);
                    CenterImageSpan imageSpan2 = new CenterImageSpan(getContext(), n_bm);
                    SpannableString spannableString = new SpannableString("icon");
                    // Covers the four placeholder characters, as in addVLogo.
                    spannableString.setSpan(imageSpan2, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.append(spannableString);
                }
            }
        });

    }

    /**
     * 添加更多回复
     */
    public TextView addMoreReply() {
        // Logs how many children exist before the label is added.
        LogUtils.e("comment", "" + rootView.getChildCount());
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv.setText("更多回复");
        tv.setTextColor(getResources().getColor(R.color.olm_less_blue));
        // Right-aligned text with 50dp of right padding.
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tv.setPadding(0, 0, DensityUtils.dpToPx(getContext(), 50), 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setLayoutParams(lp);
        // Added after whatever is already in the container, so it appears last only if no rows are
        // added after it. No click listener is set here; the returned view is the caller's handle
        // for one.
        rootView.addView(tv);
        return tv;
    }

    /**
     * Null or empty text appends nothing and adds no span. Otherwise the span covers just the
     * appended range: with sb at length 5, appending "abc" colours 5..8. Color.parseColor throws
     * on a malformed colour string.
     */
    private void setSpan(SpannableStringBuilder sb, String text, String color) {
        if (TextUtils.isEmpty(text))
            return;
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), sb.length() - text.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
