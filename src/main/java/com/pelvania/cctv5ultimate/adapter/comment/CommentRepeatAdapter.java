/*
 * Lists a user's comments, each showing the matchup teams, a subtitle, a link-type label, an
 * unread marker and one displayed entry. That entry is the latest reply, or the comment itself
 * when it has no replies, and it supplies the author, avatar, time and text. onBindViewHolder
 * picks the entry and fills the holder from it and from the comment, using setLiveType to label
 * links and limit title lines. Tapping an item hides the unread marker, reports the comment id to
 * the hosting MyConmmentActivity and forwards to the comment's link. Tapping the reply area passes
 * fields of the comment and the displayed entry to the OnClikcReply callback.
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

public class CommentRepeatAdapter extends RecyclerView.Adapter {
    /**
     * Padding in dp applied to all four sides of the reply text view built in each bind.
     */
    public static final int PADDING = 10;
    private Context context;
    private JSONArray conmmentBeans;
    /**
     * Receives the reply fields when the reply area of an item is tapped.
     */
    private OnClikcReply onClikcReply;

    public CommentRepeatAdapter(Context context, JSONArray conmmentBeans, OnClikcReply onClikcReply) {
        this.context = context;
        this.conmmentBeans = conmmentBeans;
        this.onClikcReply = onClikcReply;
    }

    /**
     * Only swaps the array reference; the RecyclerView shows the new data once it is notified of a
     * change.
     */
    public void setData(JSONArray conmmentBeans) {
        this.conmmentBeans = conmmentBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_repeat, viewGroup, false);
        CommentRepeatHolder holder = new CommentRepeatHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        CommentRepeatHolder holder = (CommentRepeatHolder) holder1;
        // Items must be JSONObject instances, or this cast fails.
        final JSONObject comment = (JSONObject) conmmentBeans.get(position);
        String bteam = comment.getString("bteam");
        String bteam_name = "";
        String ateam_name = "";
        String subtitle = "";


        // A missing team name becomes an empty string, and the matchup row is hidden only when
        // both names are empty.
        if (bteam!=null) {
            bteam_name = comment.getString("bteam");
        }
        if (comment.getString("ateam")!=null) {
            ateam_name = comment.getString("ateam");
        }
        if (comment.getString("subtitle")!=null) {
            subtitle = comment.getString("subtitle");
        }

        if (TextUtils.isEmpty(bteam_name) && TextUtils.isEmpty(ateam_name)) {
            holder.linear_vs.setVisibility(View.GONE);
        } else {
            holder.linear_vs.setVisibility(View.VISIBLE);
            holder.tv_ateam.setText(ateam_name);
            holder.tv_bteam.setText(bteam_name);
        }
        // This subtitle from the comment is overridden below by the displayed entry's subtitle.
        // When there are no replies, both are the same object.
        if (TextUtils.isEmpty(subtitle)) {
            holder.short_title.setVisibility(View.GONE);
        } else {
            holder.short_title.setVisibility(View.VISIBLE);
            holder.short_title.setText(subtitle);
        }

        // A comment whose reply array is null or empty shows itself in the reply's place below.
        final JSONArray replyBean = comment.getJSONArray("reply");

        // 已读状态
        if ("1".equals(comment.getString("readflag"))) {
            // A readflag of "1" hides the unread marker with INVISIBLE, which keeps its space; any
            // other value, including null, shows it.
            holder.item_news_read.setVisibility(View.INVISIBLE);
        } else {
            holder.item_news_read.setVisibility(View.VISIBLE);
        }

        // 回覆数据
        holder.llReplyContainner.removeAllViews();
        // Picks the last reply; without replies the comment itself stands in for it.
        JSONObject replys = replyBean != null && replyBean.size() != 0 ? replyBean.getJSONObject(replyBean.size() - 1) : comment;

        String   short_title = replys.getString("subtitle");
        if (TextUtils.isEmpty(short_title)) {
            holder.short_title.setVisibility(View.GONE);
        } else {
            holder.short_title.setVisibility(View.VISIBLE);
            holder.short_title.setText(short_title);
        }
          // setLiveType hides the type view for links it does not match, so the view is made
          // visible again before each call on a recycled holder.
          holder.mTvTitleType.setVisibility(View.VISIBLE);
        String replyTypeText = setLiveType(holder.mTxtCommentTitle,holder.mTvTitleType,replys.getString("link"));
        // The rl row is shown only when the displayed entry's link maps to a non-empty label.
        if (TextUtils.isEmpty(replyTypeText)) {
            holder.rl.setVisibility(View.GONE);
        } else {
            holder.rl.setVisibility(View.VISIBLE);
        }
        holder.mTvTitleType.setText(replyTypeText);
        ImageLoader.getInstance().displayImage(replys.getString("user_head"), holder.mHeadImg);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd  HH:mm");
        // commenttime must be a numeric string in seconds; it is multiplied by 1000 for the
        // formatter, so 90 becomes 90000 ms. A null or non-numeric value makes Long.valueOf throw
        // out of the bind. The pattern formats month-day and hour-minute in the default time zone.
        Long publicTimeInt = Long.valueOf(replys.getString("commenttime"));
        holder.mTxtTime.setText(simpleDateFormat.format(publicTimeInt * 1000));
        LinearLayout.LayoutParams replyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        replyParams.topMargin = DensityUtils.dpToPx(context, 1);
        // A new reply view is added on every bind. The container was emptied first, so a recycled
        // holder shows only one reply view.
        TextView reply = new TextView(context);
        holder.mTxtName.setText(replys.getString("user_name"));
        holder.mTxtCommentTitle.setText(replys.getString("title"));
        // The comment's own text goes into mTxtCommentOther, while the reply view shows the
        // displayed entry's text. Without replies, both show the same content.
        holder.mTxtCommentOther.setText(comment.getString("comment_content"));
        reply.setText(replys.getString("comment_content"));
        reply.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING),
                DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING));
        // Reply text is 12dp, clipped to four lines with a trailing ellipsis.
        reply.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        reply.setTextColor(context.getResources().getColor(R.color.live_black_light));
        reply.setMaxLines(4);
        reply.setEllipsize(TextUtils.TruncateAt.END);
        holder.llReplyContainner.addView(reply, replyParams);

        String link = comment.getString("link");
        // A second setLiveType call, using the comment's own link, overwrites the label and title
        // line limit set from the displayed entry. The rl visibility chosen above is kept.
        holder.mTvTitleType.setVisibility(View.VISIBLE);
        String tv = setLiveType(holder.mTxtCommentTitle, holder.mTvTitleType,link);
        holder.mTvTitleType.setText(tv);


        // 点击标记已读并跳转
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                holder.item_news_read.setVisibility(View.INVISIBLE);

                // The comment is read again by the position captured at bind time. The context
                // must be a MyConmmentActivity, because updateState is called on it through a
                // cast.
                JSONObject comment = (JSONObject) conmmentBeans.get(position);
                String comment_id = comment.getString("id");
                ((MyConmmentActivity) context).updateState(comment_id);

                String link = comment.getString("link");
                String title = comment.getString("title");
                if (!TextUtils.isEmpty(link)) {
                    if (link.startsWith("cupvideolive://")) {
                        SharedPreferences.getInstance().putInt(context, "DEFAULT_CURRENT_TAB", 0);
                    }
                }
                Forward.startActivity(link, title, context, comment);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // 回复
        holder.linear_huifus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The square id, score and comment_id come from the comment. Every other field
                // comes from the displayed entry captured at bind time.
                String squre_id = comment.getString("vid");
                String score = comment.getString("score");
                String comment_param_id = comment.getString("comment_id");
                // Reply fields for the reply callback come from the one displayed: the last reply,
                // or the comment itself when it has none.
                JSONObject reply_o = replys;
                String comment_type = reply_o.getString("typeid");
                String comment_pic = reply_o.getString("thumb");
                String u_link = reply_o.getString("link");
                String u_id = reply_o.getString("uid");
                String u_title = reply_o.getString("title");
                String u_name = reply_o.getString("re_user_name");
                String u_content = reply_o.getString("content");
                String user_head = reply_o.getString("userlogo");
                String uploader_name = reply_o.getString("user_name");

                String subtitle = reply_o.getString("subtitle");
                String ateam = reply_o.getString("ateam");
                String bteam = reply_o.getString("bteam");
                String uid = reply_o.getString("uid");

                String comment_id = reply_o.getString("comment_id");
                String usertype = reply_o.getString("usertype");
                String toreply_id = reply_o.getString("toreply_id");
                reply_o.getString("replyto_comment_id");
                String comment_type1 = reply_o.getString("comment_type");
                // The arguments are positional, so their order must match the parameters of
                // OnClikcReply.state; the first argument is always true.
                onClikcReply.state(true, squre_id, comment_type, comment_param_id, u_name, user_head, u_title, u_content, comment_pic, u_link, u_id, uploader_name, usertype,
                        score, comment_type1, subtitle, ateam, bteam, comment_id, uid, toreply_id, comment_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The array must be non-null here, because size() is called on it without a check.
        return conmmentBeans.size();
    }

    private String setLiveType(TextView titleView, TextView typeView, String link) {
        if (link.startsWith("videolive://")) {
            titleView.setMaxLines(1);
        } else {
            titleView.setMaxLines(2);
        }
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // The non-short-circuit | evaluates every startsWith call, which gives the same result as
        // ||.
        if (link.startsWith("app://VIDE") | link.startsWith("verticalapp://")) {
            return "【视频】";
        } else if (link.startsWith("videolive://") | link.startsWith("cupvideolive://") | link.startsWith("verticalvideolive://")) {
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            return "【直播】";
        } else if (link.startsWith("app://ARTI") | link.startsWith("app://COMM") | link.startsWith("com://ARTI") |
                link.startsWith("com://COMM")) {
            return "【图文】";
        } else if (link.startsWith("app://PHOA") | link.startsWith("com://PHOA")) {
            typeView.setVisibility(View.GONE);
            return "";
        } else {
            typeView.setVisibility(View.GONE);
            return "";
        }
    }

    /**
     * Finds each child view by id once, when the item layout is inflated.
     */
    class CommentRepeatHolder extends RecyclerView.ViewHolder {
        View view;
        LinearLayout root;
        TextView mTxtName;
        TextView mTxtTime;
        TextView mTxtCommentOther;
        TextView mTxtCommentTitle;
        ImageView mHeadImg;
        TextView mReply;
        TextView mTvTitleType;
        TextView tv_vs;
        TextView tv_ateam;
        TextView tv_bteam;
        TextView short_title;
        LinearLayout linear_vs;
        LinearLayout linear_huifus;

        RelativeLayout rl;


        LinearLayout mLlCommentOther;
        ImageView item_news_read;
        LinearLayout llReplyContainner;

        public CommentRepeatHolder(View view) {
            super(view);
            mTxtName = (TextView) view.findViewById(R.id.txtName);
            mTxtTime = (TextView) view.findViewById(R.id.txtTime);
            mTxtCommentOther = (TextView) view.findViewById(R.id.txtCommentOther);
            mHeadImg = (ImageView) view.findViewById(R.id.head_img);
            mTxtCommentTitle = (TextView) view.findViewById(R.id.txtCommentTitle);
            mLlCommentOther = (LinearLayout) view.findViewById(R.id.llCommentOther);
            llReplyContainner = (LinearLayout) view.findViewById(R.id.llReplyContainner);
            item_news_read = (ImageView) view.findViewById(R.id.item_news_read);
            root = (LinearLayout) view.findViewById(R.id.root);
            mReply = (TextView) view.findViewById(R.id.tv_huifus);
            mTvTitleType = (TextView) view.findViewById(R.id.tv_title_type);

            tv_ateam = (TextView) view.findViewById(R.id.tv_ateam);
            tv_vs = (TextView) view.findViewById(R.id.tv_vs);
            tv_bteam = (TextView) view.findViewById(R.id.tv_bteam);
            linear_vs = (LinearLayout) view.findViewById(R.id.line_duizhen);
            short_title = (TextView) view.findViewById(R.id.tv_subtitle);

            linear_huifus = (LinearLayout) view.findViewById(R.id.linear_huifus);
            rl = (RelativeLayout) view.findViewById(R.id.rl);

        }
    }
}
