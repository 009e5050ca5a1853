/*
 * Builds one row view per comment for a list in which the entries of topEntitys come first and the
 * entries of list follow, with list indexed at position minus the size of topEntitys. getView
 * inflates a fresh row on each call, renders up to MAX reply lines through showReplyStyle and
 * newLinearLayoutInstance, shows images or a video thumbnail for top entries only, and wires
 * reply, like and "more replies" taps. Reply taps first require a stored LOGIN_UID, then, like the
 * show-more tap, hand control to NewsDetailActivity by setting its fields and calling its methods.
 * A successful like is posted over HTTP and its new count is kept in static collections shared by
 * every adapter instance, which later bindings read before the entity's own value.
 * setMaxNumAndIsShowMore and setData only change state that the next getView call reads.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.v5.V5AlbumActivity;
import com.pelvania.cctv5ultimate.activity.vod.VideoDetailActivity;
import com.pelvania.cctv5ultimate.adapter.others.LinearLayoutBaseAdapter;
import com.pelvania.cctv5ultimate.common.CenterImageSpan;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 评论条目
 */
public class MyCommentAdapter extends LinearLayoutBaseAdapter {

    /**
     * Used to inflate rows, read resources, start activities, and route taps through instanceof
     * checks against NewsDetailActivity.
     */
    private Context context;
    /**
     * Top entries, drawn before list; may be null, and every lookup in this class treats null as
     * empty.
     */
    private List<CommentEntity> topEntitys;
    /**
     * Regular entries; read without a null check, so it must be set.
     */
    private List<CommentEntity> list;
    private HttpUtils mHttp;
    /**
     * Static, so shared by every instance of this adapter; only written here, gaining the comment
     * id after each successful like.
     */
    public  static  Set<String> zanFlgSet = new HashSet<>();
    /**
     * Static; read here to choose the comment icon for a row, never written in this class.
     */
    public  static  List<String> ansList = new ArrayList<>();
    /**
     * Static map from comment id to like count text, written after a successful like; getView
     * prefers it over the entry's own top value.
     */
    public static Map<String,String> zanNumMap = new HashMap<>();
    /**
     * Assigned as the id of the detail TextView in every row.
     */
    private static final int ID = 4;

    private LayoutInflater inflater;
    private Resources res;
    /**
     * Source of LOGIN_UID for every login check and store for the per-user like flag.
     */
    private SharedPreferences preferences = SharedPreferences.getInstance();
    /**
     * Value is in dp; DensityUtils converts it to pixels for reply text and divider padding.
     */
    public static final int PADDING = 5; // 每一个padding为5
    /**
     * One icon is added per getView call and none is ever removed in this class.
     */
    private List<ImageView> imgList = new ArrayList<>();
    /**
     * Static; holds the last position whose reply area passed the login and self-reply checks.
     */
    public static int clickPosition;
    /**
     * Last list entry bound by getView; binding a top entry does not change it.
     */
    private CommentEntity entity;
    /**
     * When true, getView hides the "more replies" link at the very end, whatever the reply count.
     */
    private boolean isShowMore;
    /**
     * Maximum number of reply rows drawn per comment and the threshold for showing the link;
     * default 2.
     */
    private int MAX = 2;

    /**
     * Stores both lists by reference and also passes them to LinearLayoutBaseAdapter, so changes
     * made to these list objects show up on the next getView without setData.
     */
    public MyCommentAdapter(Context context, List<CommentEntity> topEntitys, List<CommentEntity> list) {
        super(context, topEntitys, list);
        mHttp = new HttpUtils(context);
        this.context = context;
        // A failure here is logged and leaves inflater null; getView obtains its own inflater and
        // does not read this field.
        try {
            inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            LogUtils.e(this.getClass().getSimpleName(), e);
        }
        // Resources used for the badge bitmap and the divider color.
        res = context.getResources();
        this.topEntitys = topEntitys;
        this.list = list;

    }

    /**
     * Affects only views built after this call; rows already built keep their reply rows and link
     * state.
     */
    public void setMaxNumAndIsShowMore(int max, boolean isShowMore){
       this.MAX = max;
       this.isShowMore = isShowMore;
    }

    /**
     * Only swaps the references; no view is rebuilt by this method.
     */
    public void setData(List<CommentEntity> topEntitys, List<CommentEntity> list) {
        this.topEntitys = topEntitys;
        this.list = list;
    }

    /**
     * Maps a flat index onto the two lists: indices below topEntitys.size() read topEntitys, the
     * rest read list shifted by that size. With 2 top entries, index 1 returns topEntitys.get(1)
     * and index 5 returns list.get(3).
     */
    @Override
    public Object getItem(int i) {
        if (topEntitys != null && topEntitys.size() > 0) {
            if (i < topEntitys.size()) {
                return topEntitys.get(i);
            } else {
                return list.get(i - topEntitys.size());
            }
        }

        // Reached when topEntitys is null or empty, so the index goes to list unchanged; an index
        // past list's end throws IndexOutOfBoundsException.
        return list.get(i);
    }

    /**
     * Appends the badge image from R.mipmap.da_v to the end of the TextView's text; the bitmap is
     * decoded again on every call.
     */
    private void addUserVlogo(TextView textView) {
        //加载v字
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.da_v);
        CenterImageSpan span = new CenterImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString("icon");
        // The span covers all four characters of the placeholder, 0 to 4, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on the span.
        spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }

    /**
     * Appends one reply line, coloring names with #0066FF and the reply text with #999999. A
     * direct reply renders as "name : text"; a reply to another person renders as "name回复 other :
     * text", with a badge after either name when its user type qualifies.
     */
    private void showReplyStyle(TextView content ,String usertype , String reUsertype , String name, String comment_content, String replyto_comment_id, String reuserName){
        content.append(StringUtils.fromHtml("#0066FF", name));
        // Only usertype values "1" and "3" add the badge after the commenter's name; any other
        // value, or null, adds nothing.
        if ("1".equals(usertype) || "3".equals(usertype)){
            //评论人
            content.append(StringUtils.getSpace());
            addUserVlogo(content);
        }
        // replyto_comment_id equal to "1" selects the short form with no target name; any other
        // value, including null, takes the else branch and prints reuserName.
        if ("1".equals(replyto_comment_id)) {
            content.append(StringUtils.getSpace());
            content.append(StringUtils.fromHtml("#0066FF", ":"));
            content.append(StringUtils.getSpace());
            content.append(StringUtils.fromHtml("#999999", comment_content));
        } else {
            content.append(StringUtils.fromHtml("#999999", "回复 "));
            content.append(StringUtils.fromHtml("#0066FF", reuserName));
            // The badge after the target name follows the same "1" or "3" rule, read from
            // re_usertype.
            if ("1".equals(reUsertype) || "3".equals(reUsertype)){
                //被回复人
                content.append(StringUtils.getSpace());
                addUserVlogo(content);
            }
            content.append(StringUtils.getSpace());
            content.append(StringUtils.fromHtml("#0066FF", ":"));
            content.append(StringUtils.getSpace());
            content.append(StringUtils.fromHtml("#999999", comment_content));
        }
    }

    /**
     * Builds a complete row for the flat position in passes: hide optional parts, add reply rows,
     * read the entry's fields, then bind text, media and listeners. Each pass repeats getItem's
     * position mapping, and the tv_showmore visibility chosen while adding reply rows decides
     * later whether its label is set.
     */
    @Override
    public View getView(final int position) {
        // A new view is inflated with no parent on every call, so no row is reused and every child
        // and listener is rebuilt each time.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_pinglun1, null);
        final ViewHolder holder = new ViewHolder();
        holder.rlVideo = (RelativeLayout) view.findViewById(R.id.rlVideo);
        holder.mar = view.findViewById(R.id.mar);
        holder.line = view.findViewById(R.id.line);
        holder.head = (CircleImageView) view.findViewById(R.id.live_detail_pinglun_head);
        holder.et_news_remark = (LinearLayout) view.findViewById(R.id.et_news_remark);
        holder.detail = (TextView) view.findViewById(R.id.detail);
        // Replaces the inflated id with ID; after this, findViewById(R.id.detail) on this row no
        // longer finds the view.
        holder.detail.setId(ID);
        holder.supIcon = (ImageView) view.findViewById(R.id.live_detail_sup_icon);
        holder.fireImg = (ImageView) view.findViewById(R.id.fire_img);
        holder.name = (TextView) view.findViewById(R.id.live_detail_pinglun_name);
        holder.number = (TextView) view.findViewById(R.id.live_detail_pinglun_number);
        holder.time = (TextView) view.findViewById(R.id.live_detail_pinglun_time);
        holder.content = (TextView) view.findViewById(R.id.live_detail_pinglun_content);
        holder.replyNum = (TextView) view.findViewById(R.id.pinglun_number);
        // Same view id as supIcon, so supLayout and supIcon refer to one ImageView.
        holder.supLayout = (ImageView) view.findViewById(R.id.live_detail_sup_icon);
        holder.pinglunIcon = (ImageView) view.findViewById(R.id.pinglun_icon);
        // Each call adds this row's icon, so the list grows by one per getView call.
        imgList.add(holder.pinglunIcon);

        holder.llMultyImageLayout = view.findViewById(R.id.llMultyImageLayout);
        holder.image = (ImageView) view.findViewById(R.id.image);
        holder.image.setVisibility(View.GONE);
        holder.imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
        holder.imgVideo.setVisibility(View.GONE);
        holder.rl_zan = (RelativeLayout) view.findViewById(R.id.rl_zan);
        holder.rl_pinglun = (RelativeLayout) view.findViewById(R.id.rl_pinglun);
        holder.tv_showmore = (TextView) view.findViewById(R.id.tv_showmore);
        holder.et_news_remark = (LinearLayout) view.findViewById(R.id.et_news_remark);
        holder.imgMultyOne = view.findViewById(R.id.imgMultyOne);
        holder.imgMultyTwo = view.findViewById(R.id.imgMultyTwo);
        holder.imgMultyThree = view.findViewById(R.id.imgMultyThree);
        // Reply to the whole comment: requires a logged-in user, refuses a reply to one's own list
        // entry, records the position and opens the activity's dialog.
        holder.rl_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = preferences.getString(context, "LOGIN_UID", "");
                //判断用户是否登录
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(context);
                    return;
                } else {
                    // Stays "-1" for top entries and for positions outside list, so the self-reply
                    // check can only match list entries.
                    String comment_uid = "-1";
                    // Only positions that fall inside list are looked up. A null topEntitys
                    // counts as having no top entries, as in getItem.
                    int topSize = topEntitys != null ? topEntitys.size() : 0;
                    // Checks both ends of the list range: with 2 top entries and 4 list entries,
                    // positions 2 to 5 read list indices 0 to 3, while position 1 is skipped.
                    if (position - topSize < list.size() && position >= topSize) {
                        CommentEntity entity = list.get(position - topSize);
                        comment_uid = entity.getUid();
                    }

                    //判断是否回复自己的评论
                    if (comment_uid.equals(uid)){
                        ToastUtil.showCenterToast(context,"不可回复自己");
                        return;
                    }
                }
                // Stored statically before the activity check, so it changes even when the context
                // is not a NewsDetailActivity.
                clickPosition = position;
                // Only NewsDetailActivity receives the tap; in any other context the listener ends
                // after setting clickPosition.
                if (context instanceof NewsDetailActivity) { // 回复信息
                    //显示回复列表
                    NewsDetailActivity.sendCommendType = NewsDetailActivity.TYPE_REPLY;
                    NewsDetailActivity.sendCommendPosition = position;
                    NewsDetailActivity activity = (NewsDetailActivity) context;
                    activity.itemPostion = position;
                    // Passes -1, where reply rows built by newLinearLayoutInstance pass their own
                    // row index.
                    activity.showVideoAdapterDialog(-1);
                }
            }
        });//回复
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        // Every optional part starts hidden; the steps below make visible only what the entry
        // needs, so any part they don't touch stays hidden.
        if(holder.fireImg!=null){
            holder.fireImg.setVisibility(View.GONE);
        }
        if(holder.tv_showmore!=null){
            holder.tv_showmore.setVisibility(View.GONE);
        }
        if (holder.mar != null) {
            holder.mar.setVisibility(View.GONE);
        }
        if (holder.line != null) {
            holder.line.setVisibility(View.GONE);
        }
        if (holder.image != null) {
            holder.image.setVisibility(View.GONE);
        }
        if (holder.rlVideo != null) {
            holder.rlVideo.setVisibility(View.GONE);
        }
        if (holder.detail != null) {
            holder.detail.setVisibility(View.GONE);
        }
        if (holder.llMultyImageLayout != null) {
            holder.llMultyImageLayout.setVisibility(View.GONE);
        }
        // First pass: build reply rows into et_news_remark, choosing the top-entry or list-entry
        // branch by position.
        if (topEntitys != null && topEntitys.size() > 0) {

            if (position < topEntitys.size()) {
                CommentEntity entity = topEntitys.get(position);
                holder.et_news_remark.removeAllViews();
                // getReplynum must hold a decimal integer; null or other text throws
                // NumberFormatException and the row is not built.
                int replyNum = Integer.parseInt(entity.getReplynum() );
                holder.mar.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
                //二级评论一共有 两种情况，从评论回筛选，那么二级回复列表是有回复id和回复内容
                //第二，从用户界面直接跳转过来的，那么二级评论只有回复内容
                JSONArray replay = entity.getReply();
                // The link follows the server's reply count, not the size of the reply array, so
                // it can show even when every loaded reply fits.
                if(replyNum > MAX) {
                    holder.tv_showmore.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_showmore.setVisibility(View.GONE);
                }
                    // A missing or empty reply array adds no rows, and et_news_remark keeps the
                    // visibility it was inflated with.
                    if (replay == null || replay.size() == 0) {
                    } else {        //从评论回复筛选
                        holder.et_news_remark.setVisibility(View.VISIBLE);

                        // With more than MAX replies only the first MAX are drawn and maxIndex is
                        // 3, so with the default MAX of 2 both rows, index 0 and 1, get a divider
                        // below them.
                        if(replay.size()>MAX){
                            for (int i = 0; i < MAX; i++) {
                                TextView tv = new TextView(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.topMargin = DensityUtils.dpToPx(context, 1);
                                JSONObject jsonObject = replay.getJSONObject(i);
                                String name = jsonObject.getString("user_name"); // 名字
                                String comment_content = jsonObject.getString("comment_content"); // 内容
                                String reuserName = jsonObject.getString("re_user_name"); // 被回复人名字 回复别人的，被回复do名字
                                // Each reply object supplies user_name, comment_content,
                                // re_user_name, usertype, re_usertype and replyto_comment_id; a
                                // missing key gives null from getString.
                                showReplyStyle(tv, jsonObject.getString("usertype"), jsonObject.getString("re_usertype"), name, comment_content, jsonObject.getString("replyto_comment_id"), reuserName);
                                tv.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING),
                                        DensityUtils.dpToPx(context, PADDING));
                                // Reply text is 12dp with 5dp padding on every side.
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                                holder.et_news_remark.addView(newLinearLayoutInstance(position, tv, layoutParams, i, 3));
                            }
                        }else{
                            // With MAX or fewer replies all are drawn and maxIndex is the last
                            // index, so the last row has no divider; for 2 replies, row 0 gets one
                            // and row 1 does not.
                            for (int i = 0; i < replay.size(); i++) {
                                TextView tv = new TextView(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.topMargin = DensityUtils.dpToPx(context, 1);
                                JSONObject jsonObject = replay.getJSONObject(i);
                                String name = jsonObject.getString("user_name"); // 名字
                                String comment_content = jsonObject.getString("comment_content"); // 内容
                                String reuserName = jsonObject.getString("re_user_name"); // 被回复人名字 回复别人的，被回复do名字
                                showReplyStyle(tv, jsonObject.getString("usertype"), jsonObject.getString("re_usertype"), name, comment_content, jsonObject.getString("replyto_comment_id"), reuserName);
                                tv.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING),
                                        DensityUtils.dpToPx(context, PADDING));
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                // Long replies are cut to four lines ending with an ellipsis.
                                tv.setMaxLines(4);
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                holder.et_news_remark.addView(newLinearLayoutInstance(position, tv, layoutParams, i, replay.size() - 1));
                            }
                        }

                    }

            }
            else {
                holder.mar.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
                holder.et_news_remark.removeAllViews();
                // List index for this position; e.g. position 4 with 3 top entries reads
                // list.get(1).
                int p = position - topEntitys.size();
                CommentEntity entity = list.get(p);
                // Remembers the bound list entry in the field.
                this.entity = entity;

                JSONArray replay = entity.getReply();
                int replyNum = Integer.parseInt(entity.getReplynum() );
                if(replyNum > MAX) {
                    holder.tv_showmore.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_showmore.setVisibility(View.GONE);
                }
                    if (replay == null || replay.size() == 0) {

                    } else {        //从评论回复筛选
                        holder.et_news_remark.setVisibility(View.VISIBLE);

                        // size < MAX + 1 is size <= MAX, the same split as the top-entry branch
                        // written the other way round; with MAX 2, three replies go to the else
                        // branch and only two are drawn.
                        if(replay.size()<MAX+1){
                            for (int i = 0; i < replay.size(); i++) {
                                TextView tv = new TextView(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.topMargin = DensityUtils.dpToPx(context, 1);
                                JSONObject jsonObject = replay.getJSONObject(i);
                                String name = jsonObject.getString("user_name"); // 名字
                                String comment_content = jsonObject.getString("comment_content"); // 内容
                                String reuserName = jsonObject.getString("re_user_name"); // 被回复人名字 回复别人的，被回复do名字
                                showReplyStyle(tv, jsonObject.getString("usertype"), jsonObject.getString("re_usertype"), name, comment_content, jsonObject.getString("replyto_comment_id"), reuserName);
                                tv.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING),
                                        DensityUtils.dpToPx(context, PADDING));
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                tv.setMaxLines(4);
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                holder.et_news_remark.addView(newLinearLayoutInstance(position, tv, layoutParams, i, replay.size() - 1));
                            }
                        } else {
                            for (int i = 0; i < MAX; i++) {
                                TextView tv = new TextView(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.topMargin = DensityUtils.dpToPx(context, 1);
                                JSONObject jsonObject = replay.getJSONObject(i);
                                String name = jsonObject.getString("user_name"); // 名字
                                String comment_content = jsonObject.getString("comment_content"); // 内容
                                String reuserName = jsonObject.getString("re_user_name"); // 被回复人名字 回复别人的，被回复do名字
                                showReplyStyle(tv, jsonObject.getString("usertype"), jsonObject.getString("re_usertype"), name, comment_content, jsonObject.getString("replyto_comment_id"), reuserName);
                                tv.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING),
                                        DensityUtils.dpToPx(context, PADDING));
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                tv.setMaxLines(4);
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                // Fixed maxIndex 3 here too: rows below index 3 get a divider, and
                                // rows above index 3, possible only when MAX exceeds 4, get
                                // neither a divider nor a click listener.
                                holder.et_news_remark.addView(newLinearLayoutInstance(position, tv, layoutParams, i, 3));
                            }
                        }

                    }
            }

        } else {
            holder.mar.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            holder.et_news_remark.removeAllViews();
            // Without top entries the position indexes list directly. A null element hides the row
            // and returns it at once, skipping every later pass; only the reply-area listener set
            // above is attached.
            CommentEntity entity = list.get(position);
            if (null == entity) {
                view.setVisibility(View.GONE);
                return view;
            }
            // Integer.valueOf follows the same rule as parseInt above: the reply count text must
            // be numeric.
            if(Integer.valueOf(entity.getReplynum())>MAX){
                holder.tv_showmore.setVisibility(View.VISIBLE);
            }else{
                holder.tv_showmore.setVisibility(View.GONE);
            }
            this.entity = entity;

            JSONArray replay = entity.getReply();
                if (replay == null || replay.size() == 0) {

                } else {        //从评论回复筛选
                    // The container is made visible only when at least one reply exists.
                    holder.et_news_remark.setVisibility(View.VISIBLE);

                    if(replay.size()<MAX+1){
                        for (int i = 0; i < replay.size(); i++) {
                            TextView tv = new TextView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.topMargin = DensityUtils.dpToPx(context, 1);
                            JSONObject jsonObject = replay.getJSONObject(i);
                            String name = jsonObject.getString("user_name"); // 名字
                            String comment_content = jsonObject.getString("comment_content"); // 内容
                            String reuserName = jsonObject.getString("re_user_name"); // 被回复人名字 回复别人的，被回复do名字
                            showReplyStyle(tv,jsonObject.getString("usertype"),jsonObject.getString("re_usertype"),   name, comment_content,   jsonObject.getString("replyto_comment_id"),reuserName);

                            tv.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING),
                                    DensityUtils.dpToPx(context, PADDING));
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            tv.setMaxLines(4);
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            holder.et_news_remark.addView(newLinearLayoutInstance(position, tv, layoutParams, i, replay.size() - 1));
                        }
                    } else {
                        // This branch also shows the link whenever more than MAX replies were
                        // loaded, whatever the server count said.
                        holder.tv_showmore.setVisibility(View.VISIBLE);
                        for (int i = 0; i < MAX; i++) {
                            TextView tv = new TextView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.topMargin = DensityUtils.dpToPx(context, 1);
                            JSONObject jsonObject = replay.getJSONObject(i);
                            String name = jsonObject.getString("user_name"); // 名字
                            String comment_content = jsonObject.getString("comment_content"); // 内容
                            String reuserName = jsonObject.getString("re_user_name"); // 被回复人名字 回复别人的，被回复do名字
                            showReplyStyle(tv,jsonObject.getString("usertype"),jsonObject.getString("re_usertype"),  name, comment_content,  jsonObject.getString("replyto_comment_id"),reuserName);
                            tv.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING),
                                    DensityUtils.dpToPx(context, PADDING));
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            tv.setMaxLines(4);
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            holder.et_news_remark.addView(newLinearLayoutInstance(position, tv, layoutParams, i, 3));
                        }
                    }

                }
        }

        // Second pass: each local is overwritten below by the entry's getter, and a null or empty
        // result makes the binding steps skip or fall back; src starts as an empty array.
        String is_top = "";
        String user_name = "";
        String content = "";
        String commenttime = "";
        String user_head = "";
        String top = "";
        String top1 = "";
        String comment_id1 = "";
        String vid = "";
        String replynum = "";
        String replynum1 = "";
        String typeid1 = "";
        JSONArray src = new JSONArray();
        String type = "";
        String thumb = "";
        if (topEntitys != null && topEntitys.size() > 0) {

            if (position < topEntitys.size()) {

                CommentEntity entity = topEntitys.get(position);

                is_top = entity.getIs_top();
                user_name = entity.getUser_name();
                // Top entries take their text from getContent, list entries from
                // getComment_content.
                content = entity.getContent();
                commenttime = entity.getCommenttime();
                user_head = entity.getUser_head();
                top1 = entity.getTop();
                comment_id1 = entity.getComment_id();
                vid = entity.getVid();
                replynum1 = entity.getReplynum();
                typeid1 = entity.getTypeid();
                src = entity.getSrc();
                type = entity.getType();
                thumb = entity.getThumb();
                final String link = entity.getLink();
                // A non-empty link reveals the detail view; a tap opens the link through Forward
                // with the comment_detail_title string as title and no extra data.
                if (!TextUtils.isEmpty(link)) {
                    holder.detail.setVisibility(View.VISIBLE);
                    holder.detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String title = context.getResources().getString(R.string.comment_detail_title);
                            Forward.startActivity(link, title, context, null);
                        }
                    });
                }

            } else {
                int p = position - topEntitys.size();
                CommentEntity entity = list.get(p);
                this.entity = entity;
                is_top = entity.getIs_top();
                user_name = entity.getUser_name();
                content = entity.getComment_content();
                commenttime = entity.getCommenttime();
                user_head = entity.getUser_head();
                top1 = entity.getTop();
                comment_id1 = entity.getComment_id();
                vid = entity.getVid();
                replynum1 = entity.getReplynum();
                typeid1 = entity.getTypeid();
                src = entity.getSrc();
                type = entity.getType();
                thumb = entity.getThumb();
                entity.getLink();

            }

        } else {
            CommentEntity entity = list.get(position);
            this.entity = entity;
            is_top = entity.getIs_top();
            user_name = entity.getUser_name();
            content = entity.getComment_content();
            commenttime = entity.getCommenttime();
            user_head = entity.getUser_head();
            top1 = entity.getTop();
            comment_id1 = entity.getComment_id();
            vid = entity.getVid();
            replynum1 = entity.getReplynum();
            typeid1 = entity.getTypeid();
            src = entity.getSrc();
            type = entity.getType();
            thumb = entity.getThumb();
            entity.getLink();
        }

        // Copied into final locals so the like listener can capture them; they hold this row's
        // values at bind time.
        final String videoid = vid;
        final String typeid = typeid1;
        final String comment_id = comment_id1;
        top = top1;
        replynum = replynum1;

        if (topEntitys != null && topEntitys.size() > 0) {
            if (is_top != null) {
                if (position == 0) {
                    if (is_top.equals("1")) {
                    }
                }
            }

        }

        // Images and video are drawn only for top entries. List rows keep both hidden. A null
        // topEntitys counts as having no top entries.
        if (topEntitys != null && position < topEntitys.size()) {
            // Third pass, top entries only: the entry is final so the image and video listeners
            // can capture it, and they read its title and link when tapped.
            final CommentEntity entity = topEntitys.get(position);
            if (!TextUtils.isEmpty(type)) {
                // type "img" with no link fills up to three multi-image slots; with a link only
                // the first image shows in holder.image.
                if (type.equals("img")) {
                    if (TextUtils.isEmpty(entity.getLink())) {

                        holder.image.setVisibility(View.GONE);
                        // Exactly one image: a null or empty path leaves the multi-image layout
                        // visible with nothing loaded into slot one.
                        if(src.size()==1){
                            holder.llMultyImageLayout.setVisibility(View.VISIBLE);
                            // Elements of src are cast to String; any other element type throws
                            // ClassCastException.
                            String imgPath = (String) src.get(0);
                            if (imgPath != null && !imgPath.equals("")) {
                                ImageLoader.getInstance().displayImage(imgPath, holder.imgMultyOne);
                                holder.imgMultyOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // At tap time the link is read again: empty opens V5AlbumActivity
                                // with the whole entity as the "top" extra, provided src is still
                                // non-empty; otherwise the link opens through Forward with the
                                // entity converted to JSON.
                                holder.imgMultyOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String title = entity.getTitle();
                                        String link = entity.getLink();
                                        if (TextUtils.isEmpty(link)) {
                                            if(entity.getSrc().size()>0) {
                                                Intent intent = new Intent(context, V5AlbumActivity.class);
                                                intent.putExtra("top", entity);
                                                context.startActivity(intent);
                                            }
                                        }else {
                                            Forward.startActivity(link, title, context, (JSONObject) JSON.toJSON(entity));
                                        }
                                    }
                                });
                            }else{
                                holder.image.setVisibility(View.GONE);
                            }
                        }else{
                            // Zero images keep the layout hidden; two or more show it.
                            if(src.size()>0) {
                                holder.llMultyImageLayout.setVisibility(View.VISIBLE);
                            }
                            // Only indices 0, 1 and 2 are bound, to slots one, two and three; a
                            // fourth image or later is read but not shown.
                            for (int i = 0; i < src.size(); i++) {
                                String imgPath = (String) src.get(i);
                                if (i == 0) {
                                    ImageLoader.getInstance().displayImage(imgPath, holder.imgMultyOne);
                                    holder.imgMultyOne.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    holder.imgMultyOne.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Looks the entry up again by position in the current
                                            // topEntitys at tap time, so a setData call after
                                            // binding changes which entry the tap opens.
                                            CommentEntity entity = topEntitys.get(position);
                                            String title = entity.getTitle();
                                            String link = entity.getLink();
                                            if (TextUtils.isEmpty(link)) {
                                                if(entity.getSrc().size() > 0) {
                                                    Intent intent = new Intent(context, V5AlbumActivity.class);
                                                    intent.putExtra("top", entity);
                                                    context.startActivity(intent);
                                                }
                                            }else {
                                                Forward.startActivity(link, title, context, (JSONObject) JSON.toJSON(entity));
                                            }
                                        }
                                    });

                                } else if (i == 1) {
                                    ImageLoader.getInstance().displayImage(imgPath, holder.imgMultyTwo);
                                    holder.imgMultyTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    holder.imgMultyTwo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommentEntity entity = topEntitys.get(position);
                                            String title = entity.getTitle();
                                            String link = entity.getLink();
                                            if (TextUtils.isEmpty(link)) {
                                                if(entity.getSrc().size() > 0) {
                                                    Intent intent = new Intent(context, V5AlbumActivity.class);
                                                    intent.putExtra("top", entity);
                                                    context.startActivity(intent);
                                                }
                                            }else {
                                                Forward.startActivity(link, title, context, (JSONObject) JSON.toJSON(entity));
                                            }

                                        }
                                    });

                                } else if (i == 2) {

                                    ImageLoader.getInstance().displayImage(imgPath, holder.imgMultyThree);
                                    holder.imgMultyThree.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    holder.imgMultyThree.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommentEntity entity = topEntitys.get(position);
                                            String title = entity.getTitle();
                                            String link = entity.getLink();
                                            if (TextUtils.isEmpty(link)) {
                                                if(entity.getSrc().size() > 0) {
                                                    Intent intent = new Intent(context, V5AlbumActivity.class);
                                                    intent.putExtra("top", entity);
                                                    context.startActivity(intent);
                                                }
                                            }else {
                                                Forward.startActivity(link, title, context, (JSONObject) JSON.toJSON(entity));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } else{  // 带链接时只显示第一张图
                        // A top "img" entry with a link must carry at least one image, since the
                        // first element is read directly.
                        String imgPath = (String) src.get(0);
                        if (imgPath != null && !imgPath.equals("")) {
                            holder.image.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(imgPath, holder.image);
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // The tap does nothing if the entry's link is empty by then.
                            holder.image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String title = entity.getTitle();
                                    String link = entity.getLink();
                                    if (TextUtils.isEmpty(link)) {
                                        return;
                                    }
                                    Forward.startActivity(link, title, context, (JSONObject) JSON.toJSON(entity));
                                }
                            });
                        }else{
                            holder.image.setVisibility(View.GONE);
                        }
                    }
                }
                // Checked after and apart from "img"; a type matches at most one of the two.
                if (type.equals("video")) {
                    // The video area shows only with a thumbnail, but the image load and tap
                    // listener are set up either way.
                    if (!TextUtils.isEmpty(thumb)) {
                        holder.rlVideo.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.getInstance().displayImage(thumb, holder.imgVideo);
                    holder.imgVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imgVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String title = entity.getTitle();
                            String link = entity.getLink();
                            if (TextUtils.isEmpty(link)) {
                                return;
                            }
                            Forward.startActivity(link, title, context, (JSONObject) JSON.toJSON(entity));
                        }
                    });
                }
            }

        } else {
            // List entries keep images hidden here; the video area stays hidden from the reset at
            // the start.
            holder.image.setVisibility(View.GONE);
            holder.llMultyImageLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user_name)) {
            // Names are parsed as HTML, so markup in user_name is rendered rather than shown as
            // text.
            holder.name.setText(Html.fromHtml(user_name));
        }
        if (!TextUtils.isEmpty(content)) {
            holder.content.setText(content);
        }
        if (!TextUtils.isEmpty(commenttime)) {
            // commenttime must be a numeric timestamp string that TimeUtils formats; non-numeric
            // text throws NumberFormatException.
            long time = Long.parseLong(commenttime);
            holder.time.setText("" + TimeUtils.getStampToString(time));
        }

        final String finalComment_id = comment_id1;
        // Count comes from zanNumMap first, then the entry's top, then "0". After a like on a
        // comment whose top is "7", the map holds "8" and every later binding shows 8, even while
        // the entity still says 7.
        String zanVal = zanNumMap.get(finalComment_id);
        if(TextUtils.isEmpty(zanVal)){
            if(!TextUtils.isEmpty(top1)){
                holder.number.setText(top1);
            }else{
                holder.number.setText("0");
            }
        }else{
            holder.number.setText(zanVal);
        }

        // An empty head URL sets a placeholder background instead of loading an image into the
        // circle view.
        if (!TextUtils.isEmpty(user_head)) {
            ImageLoader.getInstance().displayImage(user_head, holder.head);
        } else {
            holder.head.setBackgroundResource(R.mipmap.nameless);
        }

        // Reply count text falls back to "0" when null or empty.
        if (TextUtils.isEmpty(replynum)){
            holder.replyNum.setText("0" );
        }else{
            holder.replyNum.setText(replynum);
        }

        // The label is set only if an earlier step made the link visible; every branch uses the
        // same label.
        if(holder.tv_showmore.getVisibility()== View.VISIBLE){
            if (topEntitys != null && topEntitys.size() > 0) {
                if (position < topEntitys.size()) {
                    holder.tv_showmore.setText("更多回复");
                } else {
                    holder.tv_showmore.setText("更多回复");
                }

            } else {
                holder.tv_showmore.setText("更多回复");
            }
        }

        // Attached whether or not the link is visible. Resolves the entry with getItem's mapping
        // at tap time and asks NewsDetailActivity to show that comment's replies by its id.
        holder.tv_showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof NewsDetailActivity) {
                    NewsDetailActivity activity = (NewsDetailActivity) context;

                    activity.itemPostion = position;

                    CommentEntity commentEntity = null;
                    if (topEntitys != null && topEntitys.size() > 0) {
                        if (position < topEntitys.size()) {
                            commentEntity = topEntitys.get(position);
                        }else{
                            commentEntity = list.get(position - topEntitys.size());
                        }
                    } else {
                        commentEntity = list.get(position);
                    }

                    activity.displayShowMore(commentEntity.getComment_id());
                }
            }
        });

        // Hands the like container, icon, count view and comment id to PraiseUtils.isPraise before
        // the like listener is attached.
        PraiseUtils.isPraise(context, holder.rl_zan, holder.supIcon, holder.number, comment_id, 5);

        // finalComment_id2 and finalComment_id hold the same comment id; finalTop1 is the entry's
        // own top count, not the zanNumMap value.
        final String finalComment_id2 = comment_id;
        final String finalTop1 = top;

        // Comment ids listed in the static ansList get the highlighted comment icon; every other
        // row gets the default one.
        if (ansList.contains(finalComment_id)) {
            holder.pinglunIcon.setBackgroundResource(R.mipmap.pinglunhong2x);
        } else {
            holder.pinglunIcon.setBackgroundResource(R.mipmap.xinxi1);
        }
        // Like tap: requires a logged-in user, posts the like, and on success records it in
        // preferences and the static collections and updates this row.
        holder.rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = preferences.getString(context, "LOGIN_UID", "");
                //判断用户是否登录
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(context);
                    return;
                }
                // Disabled before the request so another tap cannot post again while it runs;
                // nothing in this method enables it again, on success or failure.
                holder.rl_zan.setEnabled(false);
                HttpParams params = new HttpParams();
                params.put("vid", videoid);
                params.put("comment_id", finalComment_id);
                params.put("typeid", typeid);
                params.put("uid", uid);
                params.put("source", "5");
                mHttp.post("https://api.example/hudong/commentApi.php/Comment/topComment", params, new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        // The response must be a JSON object with a succeed field; "1" means the
                        // like was recorded.
                        JSONObject jsoNobject = JSON.parseObject(s);
                        String succeed = jsoNobject.getString("succeed");
                        if (succeed.equals("1")) {
                            //已点赞
                            SharedPreferences.getInstance().putBoolean(context, Config.CLICK_PRAISE + uid + finalComment_id, true);
                            ToastUtil.showToast("点赞成功");
                            zanFlgSet.add(finalComment_id2);

                            // New count is the bound top value plus one, or 0 + 1 when empty: top
                            // "12" stores and shows "13".
                            int num = TextUtils.isEmpty(finalTop1)?0:Integer.parseInt(finalTop1) ;
                            zanNumMap.put(finalComment_id2,""+(num+1));
                            // supLayout is the same view as supIcon.
                            holder.supLayout.setEnabled(false);
                            holder.number.setText(""+(num+1));
                            holder.supIcon.setImageResource(R.mipmap.dianzanhong2x);

                        } else {
                            // Any other succeed value shows the server's message.
                            String message = jsoNobject.getString("message");
                            ToastUtil.showToast(context, message);
                        }

                    }
                });

            }
        });

        // Checked last so that isShowMore true hides the link regardless of every earlier
        // decision.
        if(isShowMore){
            holder.tv_showmore.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Groups the row's child views for one getView call; it is created per call and not stored on
     * the view.
     */
    class ViewHolder {
        private CircleImageView head;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView number;
        private TextView replyNum;
        private LinearLayout llMultyImageLayout;
        private ImageView image;
        private ImageView imgVideo;
        private ImageView imgMultyOne;
        private ImageView imgMultyTwo;
        private ImageView imgMultyThree;
        private ImageView pinglunIcon;
        private ImageView fireImg;
        private LinearLayout et_news_remark;
        private ImageView supIcon;
        private RelativeLayout rl_zan;
        private RelativeLayout rl_pinglun;
        private ImageView supLayout;
        private TextView detail;
        private TextView tv_showmore;
        private View mar;
        private View line;
        private RelativeLayout rlVideo;
    }

    /**
     * Wraps a reply TextView in a vertical LinearLayout, adds a divider when i < maxIndex and a
     * reply tap handler when i <= maxIndex. Callers pass the row index as i and either the last
     * index or 3 as maxIndex.
     */
    public LinearLayout newLinearLayoutInstance(int position, TextView tv, ViewGroup.LayoutParams params, int i, int maxIndex) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tv, params);
        // Rows with i above maxIndex get neither divider nor listener.
        if (i <= maxIndex) {
            View line = new View(context);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lineParams.topMargin = DensityUtils.dpToPx(context, 1);
            line.setPadding(DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING), DensityUtils.dpToPx(context, PADDING),
                    DensityUtils.dpToPx(context, PADDING));
            line.setBackgroundColor(res.getColor(R.color.colorGray));
            // The row at i == maxIndex gets no divider but still gets the listener.
            if(i<maxIndex){
                layout.addView(line, lineParams);
            }

            // Reply to a single reply row: requires a logged-in user, and only NewsDetailActivity
            // acts on the tap.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = preferences.getString(context, "LOGIN_UID", "");
                    //判断用户是否登录
                    if (TextUtils.isEmpty(uid)) {
                        Forward.goLogin(context);
                        return;
                    }
                    if (context instanceof VideoLiveDetailActivity) {
                        VideoLiveDetailActivity activity = (VideoLiveDetailActivity) context;
                    }
                    if (context instanceof VideoDetailActivity) {
                        VideoDetailActivity activity = (VideoDetailActivity) context;
                    }
                    if (context instanceof NewsDetailActivity) {
                        NewsDetailActivity activity = (NewsDetailActivity) context;
                        //  回复信息
                        if(!activity.isShowMore){
                            activity.itemPostion = position;
                        }
                        // Set before the dialog call, which receives this row's index i; the
                        // whole-comment reply passes -1 instead.
                        activity.type = 2;  //评论回复
                        //显示回复列表
                        activity.showVideoAdapterDialog(i);

                    }
                }
            });
        }
        return layout;

    }
}
