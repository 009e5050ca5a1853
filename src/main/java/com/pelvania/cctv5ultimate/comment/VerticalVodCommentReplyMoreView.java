/*
 * Builds the reply rows shown under one comment in the vertical video comment list. A caller
 * clears the container with removeAllChilds, adds one TextView per reply through addChildView, and
 * can add a trailing 更多回复... label with addMoreReply. Each row is a SpannableStringBuilder of a
 * colored name, an optional da_v icon, a separator and the content. appendASays or appendA2BSays
 * builds it, depending on the reply type. Tapping a row opens the popup from
 * CommentPopupWindowBuilder, unless the logged-in user wrote that reply. The popup also gets the
 * match data stored by setParams, which is read from the fields at tap time.
 */
package com.pelvania.cctv5ultimate.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.pelvania.cctv5ultimate.adapter.comment.VerticalVodCommentListAdapter;
import com.pelvania.cctv5ultimate.adapter.comment.VerticalVodCommentListAdapter.CommentListViewHolder;
import com.pelvania.cctv5ultimate.common.CenterImageSpan;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VerticalVodCommentReplyMoreView extends LinearLayout {

    /**
     * Container looked up inside the inflated layout. Every reply row and the more-replies label
     * is added here, not to this view directly.
     */
    private LinearLayout rootView;
    private VerticalVodCommentListAdapter adapter;
    /**
     * The anchor view, adapter and match data below are set only by setParams and are read inside
     * each row's click handler when the tap happens, so setParams must run before a row is tapped;
     * until then they are null.
     */
    private View parent;
    private String score;
    private String thumb;
    private String link;
    private String subtitle;
    private String bteam;
    private String ateam;

    public VerticalVodCommentReplyMoreView(Context context) {
        super(context);
        init();
    }

    public VerticalVodCommentReplyMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalVodCommentReplyMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with this view as parent so the layout's contents attach directly; the lookup
        // after it needs a LinearLayout with id parent in that layout.
        inflate(getContext(), R.layout.view_comment_reply_more, this);
        rootView = (LinearLayout) findViewById(R.id.parent);
    }

    public void setParams(View parent, VerticalVodCommentListAdapter adapter, String score, String thumb, String
            link, String subtitle, String ateam, String bteam) {
        this.parent = parent;
        this.adapter = adapter;
        this.score = score;
        this.thumb = thumb;
        this.link = link;
        this.subtitle = subtitle;
        this.ateam = ateam;
        this.bteam = bteam;
    }

    public void addDiver() {
    }

    /**
     * Removes every reply row and any more-replies label, so refilling the view does not stack new
     * rows after old ones.
     */
    public void removeAllChilds() {
        rootView.removeAllViews();
    }

    public void addChildView(String username, String re_username, String blogger_flag, String re_bloger_flag, String content,
                             String commentType, boolean isTop, int position,
                             String aid, String channelId, String commentId, String commentTitle, String re_uid, String nikeName, String replyType, String uid, CommentListViewHolder holder, String
                                     targetCommentId, String commentCount, String username_id) {
        // Each row spans the full width, with margins given in dp and converted to pixels for the
        // screen density.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        params2.bottomMargin = DensityUtils.dpToPx(getContext(), 3);
        params2.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        params2.rightMargin = DensityUtils.dpToPx(getContext(), 5);
        final TextView textView = new TextView(getContext());
        textView.setLayoutParams(params2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Long replies are cut to five lines with an ellipsis at the end.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(5);
        appendReplyContent(username, re_username, blogger_flag, re_bloger_flag, commentType, content, textView, isTop, position, aid, channelId, commentId, commentTitle, re_uid, nikeName, replyType,
                uid, holder, targetCommentId, commentCount, username_id);
        // Rows are appended in call order, so callers must add replies in the order they should
        // appear.
        rootView.addView(textView);
    }

    private void appendReplyContent(String username, String re_username, String blogger_flag, String re_bloger_flag, String commentType, String content, TextView textView, boolean
            isTop, int position, String aid, String channelId, final String commentId, String commentTitle, String re_uid, String nikeName, String replyType, final String uid, final
    CommentListViewHolder holder, final String targetCommentId, String commentCount, String username_id) {
        // replyType "1": plain reply; otherwise shown as "A replies to B"
        if ("1".equals(replyType)) {
            appendASays(textView, username, blogger_flag, content, isTop, position, aid, channelId, commentId, commentTitle, re_uid, nikeName, re_bloger_flag, commentType, uid, holder,
                    commentId, targetCommentId, commentCount);
        } else {
            // Any replyType other than "1", including null, takes this branch because equals is
            // called on the literal, so the row names both users.
            appendA2BSays(textView, username, blogger_flag, re_username, re_bloger_flag, content, isTop, position, aid, channelId, commentId, commentTitle, re_uid, commentType, commentId,
                    uid, holder, targetCommentId, commentCount, username_id);
        }
    }

    private void appendASays(final TextView textView, final String username, String blogger_flag, final String content, final boolean isTop, final int position, final String aid, final String
            channelId, final String comment_id, final String commentTitle, String re_uid, final String nikename, final String re_bloger_flag, final String commentType, final String uid, final
    CommentListViewHolder
                                     holder, String commentId, final String targetCommentId, final String commentCount) {
        // Old text is cleared before the spans are rebuilt. For example, username A and content hi
        // give A：hi, with A and ： in #f2c719 and hi in white; setSpan skips a null or empty part.
        textView.setText("");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        setSpan(builder, username, "#f2c719");
        if ("1".equals(blogger_flag)) {
            addVLogo(builder);
        }
        setSpan(builder, "：", "#f2c719");
        setSpan(builder, content, "#ffffff");
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored LOGIN_UID equal to this reply's author uid shows a toast saying one
                // cannot reply to oneself and stops before any popup opens.
                if (SharedPreferences.getInstance().getStringWithoutDefault(getContext(), "LOGIN_UID").equals(uid)) {
                    ToastUtil.showToast("不能回复自己");
                    return;
                }
                // Passes this reply's comment_id in two argument slots, nikename as the name to
                // reply to, the fields stored by setParams, and a final true.
                CommentPopupWindowBuilder.showVerticalVodReplyOrJubaoWindow(getContext(), parent, adapter,
                        isTop, position, aid, channelId, comment_id,
                        commentTitle, uid,
                        nikename, re_bloger_flag, commentType, score, comment_id, subtitle, link,
                        thumb, ateam, bteam, content, holder, targetCommentId, true);
            }
        });
    }


    private void appendA2BSays(final TextView textView, final String username, final String blogger_flag, final String re_username, final String re_bloger_flag, final String content, final boolean isTop, final
    int position,
                               final String aid, final String channelId, final String comment_id, final String commentTitle, final String re_uid, final String commentType, String commentId, final String
                                       uid, final CommentListViewHolder holder, final String targetCommentId, String commentCount, String username_id) {
        textView.setText("");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        setSpan(builder, username, "#f2c719");
        if ("1".equals(blogger_flag)) {
            addVLogo(builder);
        }
        // Builds a row like A 回复 B：content. Each name is followed by the da_v icon only when its
        // own flag is "1", the connecting word is grey and the content is white.
        setSpan(builder, " 回复 ", "#999999");
        setSpan(builder, re_username, "#f2c719");
        if ("1".equals(re_bloger_flag)) {
            addVLogo(builder);
        }
        setSpan(builder, "：", "#f2c719");
        setSpan(builder, content, "#ffffff");
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String mUid = SharedPreferences.getInstance().getStringWithoutDefault(getContext(), "LOGIN_UID");
                LogUtils.i("mUid=" + mUid + "  uid=" + uid + "   re_uid=" + re_uid);
                if (mUid.equals(uid)) {
                    ToastUtil.showToast("不能回复自己");
                    return;
                }
                // Unlike appendASays, this passes username and blogger_flag as the name and flag
                // of the person being replied to.
                CommentPopupWindowBuilder.showVerticalVodReplyOrJubaoWindow(getContext(), parent, adapter, isTop,
                        position, aid, channelId, comment_id,
                        commentTitle, uid, username, blogger_flag, commentType, score, comment_id, subtitle, link,
                        thumb, ateam, bteam, content, holder, targetCommentId, true);
            }
        });
    }

    private void addVLogo(SpannableStringBuilder builder) {
        // Decodes the icon bitmap again on every call, and each call adds its own span.
        Bitmap icon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.da_v);
        CenterImageSpan span = new CenterImageSpan(getContext(), icon);
        // Appends four placeholder characters and covers exactly them with the image span, so the
        // image is drawn in their place. For example, length 5 becomes 9 and the span covers 5 to
        // 9.
        builder.append("icon");
        builder.setSpan(span, builder.length() - "icon".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void addFlag(final TextView tv, final String state_flag) {
        // Posts to the main thread, then loads the image at state_flag synchronously; a null
        // bitmap leaves the text unchanged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(state_flag);
                if (bitmap == null) {
                    return;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // Scales width and height separately to 18 by 16 dp, so the aspect ratio is not
                // kept. For example, a 72x32 px image at 2x density (a 36x32 px target) gets
                // scales 0.5 and 1.0.
                float scaleWidth = ((float) DensityUtils.dpToPx(getContext(), 18)) / width;
                float scaleHeight = ((float) DensityUtils.dpToPx(getContext(), 16)) / height;

                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                CenterImageSpan span = new CenterImageSpan(getContext(), newBitmap);
                SpannableString spannableString = new SpannableString("icon");
                spannableString.setSpan(span, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Adds the icon after whatever text the view already holds, rather than rebuilding
                // the text.
                tv.append(spannableString);
            }
        });

    }

    /**
     * Adds a right-aligned 更多回复... label after all rows added so far and returns it, so the caller
     * can attach its own click handling.
     */
    public TextView addMoreReply() {
        LogUtils.e("comment", rootView.getChildCount() + "");
        TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setText("更多回复...");
        // The color string carries an alpha byte in front of the RGB part, which makes a faint
        // white label.
        textView.setTextColor(Color.parseColor("#4dffffff"));
        textView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        textView.setPadding(0, 0, DensityUtils.dpToPx(getContext(), 10), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setLayoutParams(layoutParams);
        rootView.addView(textView);

        return textView;
    }

    /**
     * Appends str and colors only those characters by spanning from the old length to the new
     * length. For example, "ab" plus "cd" gets a span from 2 to 4; a null or empty str adds
     * nothing.
     */
    private void setSpan(SpannableStringBuilder builder, String str, String color) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        builder.append(str);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), builder.length() - str.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
