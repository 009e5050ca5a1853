/*
 * Binds a user's comment records, held as fastjson objects, to rows of a RecyclerView, one row per
 * array element. Each row shows the matchup and subtitle of the comment, an unread marker, and the
 * last entry of the comment's "reply" array: its author, avatar, time, title and content. When
 * that array is null or empty, the comment itself stands in. Tapping the row marks the comment
 * read through the hosting MyConmmentActivity and opens its link with Forward. Tapping the reply
 * area passes the comment's and last reply's fields to the OnClikcReply callback. The array is
 * read at bind time and again at click time, so both use whatever setData last installed.
 */
package com.pelvania.cctv5ultimate.adapter.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.user.MyConmmentActivity;
import com.pelvania.cctv5ultimate.activity.user.OnClikcReply;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class VerticalVodCommentRepeatAdapter extends RecyclerView.Adapter {
    /**
     * Array of comment objects that backs every row; onBindViewHolder, the click handlers and
     * getItemCount all read it by position.
     */
    private JSONArray conmmentBeans;
    private Context context;
    public static final int PADDING = 10;
    private OnClikcReply onClikcReply;


    /**
     * The context is used to inflate rows and convert dp. It is also cast to MyConmmentActivity
     * when a row is clicked, so it must be that activity.
     */
    public VerticalVodCommentRepeatAdapter(Context context, JSONArray commentBeans, OnClikcReply onClikcReply) {
        this.context = context;
        this.conmmentBeans = commentBeans;
        this.onClikcReply = onClikcReply;
    }

    /**
     * Swaps the backing array without notifying RecyclerView, so the caller has to trigger a
     * refresh for the new data to show.
     */
    public void setData(JSONArray commentbeans) {
        this.conmmentBeans = commentbeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentRepeatHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_repeat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final CommentRepeatHolder holder = (CommentRepeatHolder) holder1;
        final JSONObject conmmentBean = (JSONObject) conmmentBeans.get(position);
        // A missing team name or subtitle becomes an empty string, so the emptiness checks below
        // handle absent and blank keys alike.
        String bteam = conmmentBean.getString("bteam") != null ? conmmentBean.getString("bteam") : "";
        String ateam = conmmentBean.getString("ateam") != null ? conmmentBean.getString("ateam") : "";
        String subtitle = conmmentBean.getString("subtitle") != null ? conmmentBean.getString("subtitle") : "";
        //当主队名称和客队名称都为空的时候，整个区域都不显示，当其中一个为空的时候，比分区域显示空，但是整个区域显示
        if (TextUtils.isEmpty(bteam) && TextUtils.isEmpty(ateam)) {
            holder.linear_vs.setVisibility(View.GONE);
        } else {
            holder.linear_vs.setVisibility(View.VISIBLE);
            holder.tv_ateam.setText(ateam);
            holder.tv_bteam.setText(bteam);
        }


        if (TextUtils.isEmpty(subtitle)) {
            holder.short_title.setVisibility(View.GONE);
        } else {
            holder.short_title.setVisibility(View.VISIBLE);
            holder.short_title.setText(subtitle);
        }

        JSONArray replies = conmmentBean.getJSONArray("reply");
        // Only the exact string "1" counts as read. INVISIBLE keeps the marker's space so the row
        // layout does not shift.
        if ("1".equals(conmmentBean.getString("readflag"))) {
            holder.item_news_read.setVisibility(View.INVISIBLE);
        } else {
            holder.item_news_read.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so reply views added by an earlier bind are cleared before one new
        // TextView is added; otherwise they would pile up.
        holder.llReplyContainner.removeAllViews();
        JSONObject reply = null;
        // The last element of "reply" is the one shown. When the array is null or empty, the
        // comment itself is shown in its place.
        if (replies != null && replies.size() != 0) {
            reply = replies.getJSONObject(replies.size() - 1);
        } else {
            reply = conmmentBean;
        }
        // setLiveType may hide the type label, so it is made visible again first, or a recycled
        // row would keep it hidden.
        holder.mTvTitleType.setVisibility(View.VISIBLE);
        // The returned label decides whether the rl block shows. It is empty for photo-album links
        // and unknown schemes, which hides the block.
        String textTitle = setLiveType(holder.mTxtCommentTitle, holder.mTvTitleType, reply.getString("link"));
        if (TextUtils.isEmpty(textTitle)) {
            holder.rl.setVisibility(View.GONE);
        } else {
            holder.rl.setVisibility(View.VISIBLE);
        }
        holder.mTvTitleType.setText(textTitle);
        ImageLoader.getInstance().displayImage(reply.getString("user_head"), holder.mHeadImg);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
        // commenttime holds seconds as a string and is scaled to milliseconds; for example
        // "1500000000" becomes 1500000000000.
        Long aLong = Long.valueOf(reply.getString("commenttime")) * 1000L;
        // The pattern prints month-day, two spaces, then hour:minute in the device's default time
        // zone.
        holder.mTxtTime.setText(sdf.format(aLong));
        final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = DensityUtils.dpToPx(context, 1);
        TextView textView = new TextView(context);
        holder.mTxtName.setText(reply.getString("user_name"));
        holder.mTxtCommentTitle.setText(reply.getString("title"));
        // This line shows the comment's own content, while the added TextView below shows the
        // chosen reply's content. The two match when there are no replies.
        holder.mTxtCommentOther.setText(conmmentBean.getString("comment_content"));
        textView.setText(reply.getString("comment_content"));
        // The reply text gets 10dp padding on all sides, 12dip text, and at most four lines ending
        // in an ellipsis.
        textView.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(context.getResources().getColor(R.color.live_black_light));
        textView.setMaxLines(4);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        holder.llReplyContainner.addView(textView, llp);

        final String link = conmmentBean.getString("link");

        holder.mTvTitleType.setVisibility(View.VISIBLE);
        // The label text is set again from the comment's own link, replacing the text derived from
        // the reply's link. The rl visibility chosen above stays as it was.
        holder.mTvTitleType.setText(setLiveType(holder.mTxtCommentTitle, holder.mTvTitleType, link));
        holder.root.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        holder.item_news_read.setVisibility(View.INVISIBLE);
                        // The comment is looked up again at click time, so a click after setData
                        // reads the new array at this position.
                        JSONObject conmmentBean = (JSONObject) conmmentBeans.get(position);
                        String id = conmmentBean.getString("id");
                        ((MyConmmentActivity) context).updateState(id);
                        String link = conmmentBean.getString("link");
                        String title = conmmentBean.getString("title");
                        // Before a cup live link is opened, the stored "DEFAULT_CURRENT_TAB" is
                        // reset to 0.
                        if (!TextUtils.isEmpty(link) && link.startsWith("cupvideolive://"))
                            SharedPreferences.getInstance().putInt(context, "DEFAULT_CURRENT_TAB", 0);
                        Forward.startActivity(link, title, context, conmmentBean);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

        holder.linear_huifus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // vid and score come from the top-level comment; every other field passed to the
                // callback is read from the chosen reply.
                String vid = conmmentBean.getString("vid");
                String yijiPiFen = conmmentBean.getString("score");
                // The reply fields here come from the last element, the same one the row
                // displays, or from the comment itself when it has no replies.
                JSONArray replyList = conmmentBean.getJSONArray("reply");
                JSONObject lastReply = replyList != null && replyList.size() != 0 ? replyList.getJSONObject(replyList.size() - 1) : conmmentBean;
                String typeid = lastReply.getString("typeid");
                String thumb = lastReply.getString("thumb");
                String link = lastReply.getString("link");
                String uid = lastReply.getString("uid");
                String title = lastReply.getString("title");
                String re_user_name = lastReply.getString("re_user_name");
                String content = lastReply.getString("content");
                String userlogo = lastReply.getString("userlogo");
                String user_name = lastReply.getString("user_name");
                String subtitle = lastReply.getString("subtitle");
                String ateams = lastReply.getString("ateam");
                String bteams = lastReply.getString("bteam");
                String reply_uid = lastReply.getString("uid");
                String parent_comment_id = lastReply.getString("comment_id");
                String usertype = lastReply.getString("usertype");
                String replyto_comment_id = lastReply.getString("toreply_id");
                String comment_id = lastReply.getString("replyto_comment_id");
                String comment_type = lastReply.getString("comment_type");
                // The first argument is always true. replyto_comment_id is passed twice, in the
                // fourth slot and again near the end.
                onClikcReply.state(true, vid, typeid, replyto_comment_id, re_user_name, userlogo,
                        title, content, thumb, link, uid, user_name, usertype, yijiPiFen, comment_type, subtitle, ateams,
                        bteams, comment_id, reply_uid, replyto_comment_id, parent_comment_id);
                NBSActionInstrumentation.onClickEventExit();
            }

        });
    }


    @Override
    public int getItemCount() {
        return conmmentBeans.size();
    }

    /**
     * Caches the row's subviews, looked up once per inflated row, so each bind only sets their
     * content.
     */
    class CommentRepeatHolder extends RecyclerView.ViewHolder {
        ImageView mHeadImg;
        TextView mTxtName, mTxtTime, mTxtCommentOther, mTxtCommentTitle, mTvTitleType, tv_ateam, tv_vs, tv_bteam, short_title;

        LinearLayout mLlCommentOther, llReplyContainner, root, linear_vs, linear_huifus;
        View view;
        TextView mReply;
        ImageView item_news_read;
        RelativeLayout rl;

        public CommentRepeatHolder(View itemView) {
            super(itemView);
            mTxtName = (TextView) itemView.findViewById(R.id.txtName);
            mTxtTime = (TextView) itemView.findViewById(R.id.txtTime);
            mTxtCommentOther = (TextView) itemView.findViewById(R.id.txtCommentOther);
            mHeadImg = (ImageView) itemView.findViewById(R.id.head_img);
            mTxtCommentTitle = (TextView) itemView.findViewById(R.id.txtCommentTitle);
            mLlCommentOther = (LinearLayout) itemView.findViewById(R.id.llCommentOther);
            llReplyContainner = (LinearLayout) itemView.findViewById(R.id.llReplyContainner);
            item_news_read = (ImageView) itemView.findViewById(R.id.item_news_read);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            mReply = (TextView) itemView.findViewById(R.id.tv_huifus);
            mTvTitleType = (TextView) itemView.findViewById(R.id.tv_title_type);
            tv_ateam = (TextView) itemView.findViewById(R.id.tv_ateam);
            tv_vs = (TextView) itemView.findViewById(R.id.tv_vs);
            tv_bteam = (TextView) itemView.findViewById(R.id.tv_bteam);
            linear_vs = (LinearLayout) itemView.findViewById(R.id.line_duizhen);
            short_title = (TextView) itemView.findViewById(R.id.tv_subtitle);
            linear_huifus = (LinearLayout) itemView.findViewById(R.id.linear_huifus);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }

    private String setLiveType(TextView textView, TextView textType, String link) {

        if (link.startsWith("videolive://")) {
            textView.setMaxLines(1);
        } else {
            textView.setMaxLines(2);
        }
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // The video prefix is tested before the others; the remaining branches do not overlap.
        if (link.startsWith("app://VIDE")) {
            return "【视频】";
        } else if (link.startsWith("videolive://") | link.startsWith("cupvideolive://")) {
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            return "【直播】";
        } else if (link.startsWith("app://ARTI") || link.startsWith("app://COMM") || link.startsWith("com://ARTI") || link.startsWith("com://COMM")) {
            return "【图文】";
        } else if (link.startsWith("app://PHOA") || link.startsWith("com://PHOA")) {
            textType.setVisibility(View.GONE);
            return "";
        } else {
            textType.setVisibility(View.GONE);
            return "";
        }
    }
}
