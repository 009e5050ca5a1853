/*
 * Binds comment entities to the rows of an Android list, with an optional pinned top comment at
 * position 0 ahead of the list. getCount and getItem shift every list index by one whenever
 * topEntity has a non-null comment id. getView fills each recycled row with avatar, name, time,
 * like count, reply count and up to four inline replies, and wires the reply, like and "show more"
 * taps. A reply tap hands the row position to the hosting activity through its static fields and
 * opens its input. A like tap posts to the server and, on success, records the comment id and new
 * count in static collections that every adapter instance reads when it renders a row.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.album.AlbumRemarkActivity;
import com.pelvania.cctv5ultimate.activity.live.VideoLiveDetailActivity;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.rio.RioVideoActivity;
import com.pelvania.cctv5ultimate.activity.vod.VideoDetailActivity;
import com.pelvania.cctv5ultimate.activity.vod.VideoSetDetailActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CommentEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoCommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CommentEntity> list;
    private CommentEntity topEntity;
    /**
     * Shared preferences singleton; each reply or like tap reads LOGIN_UID from it, and an empty
     * value sends the user to the login screen instead of acting.
     */
    private SharedPreferences preferences = SharedPreferences.getInstance();
    private Context context;
    private String id;
    private Resources res;
    /**
     * Scratch reference that getView and the show-more handler overwrite on every call. It holds
     * whichever non-top row was bound or expanded last, not the entity of any particular row, so
     * it is only meaningful inside the call that just set it.
     */
    private CommentEntity entity;
    private boolean topFlag;
    private List<ImageView> imgList = new ArrayList<>();
    private HttpUtils mHttp;
    /**
     * Static adapter position of the last reply tap made while logged in. It uses the same offset
     * as getItem, so when a top comment is shown, position 0 is that top comment and list entries
     * start at 1.
     */
    public static int clickPosition = 0;
    private LinearLayout replyLayout;
    private TextView replyNum;
    private int mNum;
    /**
     * Static set of comment ids that the server has confirmed as liked. Rows whose id is in this
     * set render the red like icon with the icon disabled, and the set lasts as long as the class,
     * not the adapter instance.
     */
    public static Set<String> zanFlgSet = new HashSet<>();
    /**
     * Static list of comment ids whose rows show the red reply icon instead of the default one;
     * this class only reads it.
     */
    public static List<String> ansList = new ArrayList<>();
    /**
     * Static map from comment id to the like count computed after a successful like. When a row is
     * bound, this value replaces the entity's own count, so the incremented number still shows
     * after the row is recycled or the adapter is rebuilt.
     */
    private static Map<String, String> zanNumMap = new HashMap<>();


    /**
     * The HttpUtils instance and the cached Resources are built from the same context that later
     * decides which host activity receives reply taps.
     */
    public VideoCommentAdapter(Context context, CommentEntity topEntity, List<CommentEntity> list) {
        mHttp = new HttpUtils(context);
        this.context = context;
        // If LayoutInflater.from fails, the error is only logged and inflater stays null; getView
        // then falls back to View.inflate with the context.
        try {
            inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e);
        }
        res = context.getResources();
        this.topEntity = topEntity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The pinned row counts only when topEntity exists and has a comment id. For example, a
        // list of 3 with such a top entity gives 4 rows, and a top entity whose id is null gives
        // 3.
        return (topEntity != null && topEntity.getComment_id() != null) ? list.size() + 1 : list.size();
    }

    /**
     * Only swaps the references and does not call notifyDataSetChanged, so the list redraws only
     * when the caller triggers a refresh.
     */
    public void setData(CommentEntity topEntity, List<CommentEntity> list) {
        this.topEntity = topEntity;
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same offset rule as getCount. With a top comment, position 0 returns topEntity
        // and position 3 returns list.get(2); without one, position 3 returns list.get(3).
        return (topEntity != null && topEntity.getComment_id() != null) ? (position == 0) ? topEntity : list.get(position - 1) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearId() {
        id = "";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated with a null parent, so the row layout's own root layout parameters are
        // not applied against the list.
        if (convertView == null) {
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.item_video_pinglun, null);
            } else {
                convertView = View.inflate(context, R.layout.item_video_pinglun, null);
            }
            holder = new ViewHolder();
            holder.mar = convertView.findViewById(R.id.mar);
            holder.line = convertView.findViewById(R.id.line);
            holder.head = (CircleImageView) convertView.findViewById(R.id.live_detail_pinglun_head);
            holder.et_news_remark = (LinearLayout) convertView.findViewById(R.id.et_news_remark);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.detail.setId(4);
            holder.supIcon = (ImageView) convertView.findViewById(R.id.live_detail_sup_icon);
            holder.fireImg = (ImageView) convertView.findViewById(R.id.fire_img);
            holder.name = (TextView) convertView.findViewById(R.id.live_detail_pinglun_name);
            holder.number = (TextView) convertView.findViewById(R.id.live_detail_pinglun_number);
            holder.time = (TextView) convertView.findViewById(R.id.live_detail_pinglun_time);
            holder.content = (TextView) convertView.findViewById(R.id.live_detail_pinglun_content);
            holder.replyNum = (TextView) convertView.findViewById(R.id.pinglun_number);
            holder.supLayout = (ImageView) convertView.findViewById(R.id.live_detail_sup_icon);
            holder.pinglunIcon = (ImageView) convertView.findViewById(R.id.pinglun_icon);
            // Each newly created row adds its reply icon here, so the list grows by one per
            // inflated row, not per bound position.
            imgList.add(holder.pinglunIcon);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image.setVisibility(View.GONE);
            holder.rl_zan = (RelativeLayout) convertView.findViewById(R.id.rl_zan);
            holder.rl_pinglun = (RelativeLayout) convertView.findViewById(R.id.rl_pinglun);
            holder.tv_showmore = (TextView) convertView.findViewById(R.id.tv_showmore);
            holder.et_news_remark = (LinearLayout) convertView.findViewById(R.id.et_news_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //点击评论按钮
        holder.rl_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String uid = preferences.getString(context, "LOGIN_UID", "");
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(context);
                } else {
                    // Set before the activity-specific branches so that clickPosition is updated
                    // even when the context matches none of the listed activities.
                    clickPosition = position;
                    // Each host activity exposes a static send type, position and input view. The
                    // branches are separate if statements, and each one applies only when the
                    // context is an instance of that activity. NewsDetailActivity receives its
                    // TYPE_REPLY constant, while the other activities receive the literal 2.
                    if (context instanceof RioVideoActivity) {
                        RioVideoActivity.sendCommendType = 2;
                        RioVideoActivity.sendCommendPosition = position;
                        // The input is made focusable in both modes before requestFocus, because
                        // requestFocus only succeeds on a focusable view. The keyboard is then
                        // requested for that focused view.
                        RioVideoActivity.sendInput.setFocusable(true);
                        RioVideoActivity.sendInput.setFocusableInTouchMode(true);
                        RioVideoActivity.sendInput.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) RioVideoActivity.sendInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(RioVideoActivity.sendInput, 0);
                    }

                    if (context instanceof NewsDetailActivity) {
                        NewsDetailActivity.sendCommendType = NewsDetailActivity.TYPE_REPLY;
                        NewsDetailActivity.sendCommendPosition = position;
                        NewsDetailActivity.live_detail_pinglun_input.setFocusable(true);
                        NewsDetailActivity.live_detail_pinglun_input.setFocusableInTouchMode(true);
                        NewsDetailActivity.live_detail_pinglun_input.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) NewsDetailActivity.live_detail_pinglun_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(NewsDetailActivity.live_detail_pinglun_input, 0);
                    }

                    if (context instanceof VideoLiveDetailActivity) {
                        VideoLiveDetailActivity.sendCommendType = 2;
                        VideoLiveDetailActivity.sendCommendPosition = position;
                        VideoLiveDetailActivity.sendInput.setFocusable(true);
                        VideoLiveDetailActivity.sendInput.setFocusableInTouchMode(true);
                        VideoLiveDetailActivity.sendInput.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) VideoLiveDetailActivity.sendInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(VideoLiveDetailActivity.sendInput, 0);
                    }

                    if (context instanceof VideoDetailActivity) {
                        VideoDetailActivity.sendCommendType = 2;
                        VideoDetailActivity.sendCommendPosition = position;
                        VideoDetailActivity.sendInput.setFocusable(true);
                        VideoDetailActivity.sendInput.setFocusableInTouchMode(true);
                        VideoDetailActivity.sendInput.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) VideoDetailActivity.sendInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(VideoDetailActivity.sendInput, 0);
                    }

                    if (context instanceof VideoSetDetailActivity) {
                        VideoSetDetailActivity.sendCommendType = 2;
                        VideoSetDetailActivity.sendCommendPosition = position;
                        VideoSetDetailActivity.sendInput.setFocusable(true);
                        VideoSetDetailActivity.sendInput.setFocusableInTouchMode(true);
                        VideoSetDetailActivity.sendInput.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) VideoSetDetailActivity.sendInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(VideoSetDetailActivity.sendInput, 0);
                    }

                    if (context instanceof AlbumRemarkActivity) {
                        AlbumRemarkActivity.sendCommendType = 2;
                        AlbumRemarkActivity.sendCommendPosition = position;
                        AlbumRemarkActivity.live_detail_pinglun_input.setFocusable(true);
                        AlbumRemarkActivity.live_detail_pinglun_input.setFocusableInTouchMode(true);
                        AlbumRemarkActivity.live_detail_pinglun_input.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) AlbumRemarkActivity.live_detail_pinglun_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(AlbumRemarkActivity.live_detail_pinglun_input, 0);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_main);
        // A recycled row keeps the visibility left by its previous position, so the fire icon,
        // show-more text, margin, line, image and link views are all hidden first. Each branch
        // below turns on only what its row needs.
        if (holder.fireImg != null) {
            holder.fireImg.setVisibility(View.GONE);
        }

        if (holder.tv_showmore != null) {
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
        if (holder.detail != null) {
            holder.detail.setVisibility(View.GONE);
        }
        // First pass over the data: it chooses the entity for this position and builds the inline
        // reply rows. The same three-way split between top row, shifted list row and unshifted
        // list row appears again for the row's fields and for the show-more handler.
        if (topEntity != null && topEntity.getComment_id() != null) {
            if (position == 0) {
                // The reply container of a recycled row still holds the TextViews of its previous
                // comment, so it is emptied before anything is added.
                holder.et_news_remark.removeAllViews();
                // Only the pinned row shows the fire icon and the margin view and hides the
                // divider line; list rows do the reverse.
                holder.fireImg.setVisibility(View.VISIBLE);
                holder.mar.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
                JSONArray reply = topEntity.getReply();
                // When reply is null or empty, nothing is added and the container's visibility is
                // left as it was; it is only emptied.
                if (reply != null && reply.size() != 0) {
                    holder.et_news_remark.setVisibility(View.VISIBLE);
                    // More than four replies: the first four, indices 0 to 3, are added and
                    // show-more is made visible. For example, six replies show four rows here, and
                    // tapping show-more appends indices 4 and 5. On the pinned row these first
                    // four TextViews have no four-line limit, unlike the other rows.
                    if (reply.size() > 4) {
                        for (int i = 0; i < 4; i++) {
                            TextView tv = new TextView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DensityUtils.dpToPx(context, 1);
                            JSONObject o = reply.getJSONObject(i);
                            String user_name = o.getString("user_name");
                            String comment_content = o.getString("comment_content");
                            // Each reply is shown as user_name, a colon, then comment_content.
                            // fastjson's getString returns null for a missing key, and Java string
                            // concatenation then inserts the text "null".
                            tv.setText(user_name + ":" + comment_content);
                            // Padding is 10dp on every side, converted to pixels by DensityUtils.
                            // The text size of 12 is in the TextView default unit, which is scaled
                            // pixels.
                            tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                            tv.setTextSize(12);
                            tv.setTextColor(res.getColor(R.color.live_black_light));
                            tv.setBackgroundColor(res.getColor(R.color.news_bg));
                            holder.et_news_remark.addView(tv);
                        }
                        holder.tv_showmore.setVisibility(View.VISIBLE);
                    } else {
                        for (int i = 0; i < reply.size(); i++) {
                            TextView tv = new TextView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DensityUtils.dpToPx(context, 1);
                            JSONObject o = reply.getJSONObject(i);
                            String user_name = o.getString("user_name");
                            String comment_content = o.getString("comment_content");
                            tv.setText(user_name + ":" + comment_content);
                            tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                            tv.setTextSize(12);
                            tv.setTextColor(res.getColor(R.color.live_black_light));
                            tv.setBackgroundColor(res.getColor(R.color.news_bg));
                            tv.setMaxLines(4);
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            holder.et_news_remark.addView(tv);
                        }
                        holder.tv_showmore.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.mar.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
                holder.et_news_remark.removeAllViews();
                // With a pinned comment present, list rows are shifted by one, so position 1 reads
                // list.get(0).
                entity = list.get(position - 1);
                JSONArray reply = entity.getReply();
                if (reply != null && reply.size() != 0) {
                    holder.et_news_remark.setVisibility(View.VISIBLE);
                    // Less than 5 is the same cut as "at most four" in the pinned branch: up to
                    // four replies are all shown and show-more is hidden; five or more show the
                    // first four plus show-more.
                    if (reply.size() < 5) {
                        for (int i = 0; i < reply.size(); i++) {
                            TextView tv = new TextView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DensityUtils.dpToPx(context, 1);
                            JSONObject o = reply.getJSONObject(i);
                            String user_name = o.getString("user_name");
                            String comment_content = o.getString("comment_content");
                            tv.setText(user_name + ":" + comment_content);
                            tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                            tv.setTextSize(12);
                            tv.setTextColor(res.getColor(R.color.live_black_light));
                            tv.setBackgroundColor(res.getColor(R.color.news_bg));
                            tv.setMaxLines(4);
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            holder.et_news_remark.addView(tv);
                        }
                        holder.tv_showmore.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < 4; i++) {
                            TextView tv = new TextView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DensityUtils.dpToPx(context, 1);
                            JSONObject o = reply.getJSONObject(i);
                            String user_name = o.getString("user_name");
                            String comment_content = o.getString("comment_content");
                            tv.setText(user_name + ":" + comment_content);
                            tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                            tv.setTextSize(12);
                            tv.setTextColor(res.getColor(R.color.live_black_light));
                            tv.setBackgroundColor(res.getColor(R.color.news_bg));
                            tv.setMaxLines(4);
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            holder.et_news_remark.addView(tv);
                        }
                        holder.tv_showmore.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            holder.mar.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            holder.et_news_remark.removeAllViews();
            // Without a pinned comment, the position indexes the list directly.
            entity = list.get(position);
            JSONArray reply = entity.getReply();
            if (reply != null && reply.size() != 0) {
                holder.et_news_remark.setVisibility(View.VISIBLE);
                if (reply.size() < 5) {
                    for (int i = 0; i < reply.size(); i++) {
                        TextView tv = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DensityUtils.dpToPx(context, 1);
                        JSONObject o = reply.getJSONObject(i);
                        String user_name = o.getString("user_name");
                        String comment_content = o.getString("comment_content");
                        tv.setText(user_name + ":" + comment_content);
                        tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                        tv.setTextSize(12);
                        tv.setTextColor(res.getColor(R.color.live_black_light));
                        tv.setBackgroundColor(res.getColor(R.color.news_bg));
                        tv.setMaxLines(4);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        holder.et_news_remark.addView(tv);
                    }
                    holder.tv_showmore.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < 4; i++) {
                        TextView tv = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DensityUtils.dpToPx(context, 1);
                        JSONObject o = reply.getJSONObject(i);
                        String user_name = o.getString("user_name");
                        String comment_content = o.getString("comment_content");
                        tv.setText(user_name + ":" + comment_content);
                        tv.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                        tv.setTextSize(12);
                        tv.setTextColor(res.getColor(R.color.live_black_light));
                        tv.setBackgroundColor(res.getColor(R.color.news_bg));
                        tv.setMaxLines(4);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        holder.et_news_remark.addView(tv);
                    }
                    holder.tv_showmore.setVisibility(View.VISIBLE);
                }
            }
        }
        // Only the pinned row reads an image URL. Every other row leaves image as null, so the
        // check further down hides the image view.
        String image = null;
        // This local id hides the field of the same name, and everything below reads the local
        // value taken from the entity.
        String time, headurl, name, content, number, id, isTop, videoid, replynum, typeid;
        if (topEntity != null && topEntity.getComment_id() != null) {
            if (position == 0) {
                isTop = topEntity.getIs_top();
                name = topEntity.getUser_name();
                content = topEntity.getComment_content();
                time = topEntity.getCommenttime();
                headurl = topEntity.getUser_head();
                number = topEntity.getTop();
                id = topEntity.getComment_id();
                videoid = topEntity.getVid();
                replynum = topEntity.getReplynum();
                typeid = topEntity.getTypeid();
                image = topEntity.getImage();
                // The link is copied into a final local so the click listener can use it after
                // getView returns. The detail view appears only when the link is non-empty, and a
                // tap opens it through Forward.startActivity with the comment-detail title string.
                final String link = topEntity.getLink();
                if (!TextUtils.isEmpty(link)) {
                    holder.detail.setVisibility(View.VISIBLE);
                    holder.detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            String title = context.getResources().getString(R.string.comment_detail_title);
                            Forward.startActivity(link, title, context, null);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                // Shown here only for the moment; the image check below sets the final visibility
                // from whether the URL is non-empty.
                holder.image.setVisibility(View.VISIBLE);
            } else {
                entity = list.get(position - 1);
                isTop = entity.getIs_top();
                name = entity.getUser_name();
                content = entity.getComment_content();
                time = entity.getCommenttime();
                headurl = entity.getUser_head();
                number = entity.getTop();
                id = entity.getComment_id();
                videoid = entity.getVid();
                replynum = entity.getReplynum();
                typeid = entity.getTypeid();
            }
        } else {
            entity = list.get(position);
            isTop = entity.getIs_top();
            name = entity.getUser_name();
            content = entity.getComment_content();
            time = entity.getCommenttime();
            headurl = entity.getUser_head();
            number = entity.getTop();
            id = entity.getComment_id();
            videoid = entity.getVid();
            replynum = entity.getReplynum();
            typeid = entity.getTypeid();
        }
        // The fire icon shows only at position 0 and only when is_top equals "1". Without a pinned
        // comment, position 0 is list.get(0), so that entity's flag is used.
        if (isTop != null && position == 0) {
            if (isTop.equals("1"))
                holder.fireImg.setVisibility(View.VISIBLE);
        }
        if (null != image && !image.equals("")) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(image, holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(name)) {
            // Name and content go through Html.fromHtml, so any HTML markup from the server is
            // rendered rather than shown as text. Empty values leave whatever text the recycled
            // row last held.
            holder.name.setText(Html.fromHtml(name));

        }
        if (!TextUtils.isEmpty(content)) {
            holder.content.setText(Html.fromHtml(content));
        }
        if (!TextUtils.isEmpty(time)) {
            // The time string is parsed as a long and formatted by TimeUtils.getStampToString. A
            // non-numeric value throws NumberFormatException from Long.parseLong.
            long timeL = Long.parseLong(time);
            holder.time.setText(TimeUtils.getStampToString(timeL) + "");
        }
        // A count stored locally after a like wins over the entity's count. For example, a server
        // count of "7" that this user liked displays "8" from the map. When neither value exists,
        // "0" is shown and also assigned to number, which the like handler later reads.
        String zanLocalNum = zanNumMap.get(id);
        if (TextUtils.isEmpty(zanLocalNum)) {
            if (TextUtils.isEmpty(number)) {
                number = "0";
                holder.number.setText(number);
            } else {
                holder.number.setText(number);
            }
        } else {
            holder.number.setText(zanLocalNum);
        }
        if (!TextUtils.isEmpty(headurl)) {
            ImageLoader.getInstance().displayImage(headurl, holder.head);
        } else {
            // Without a head URL, the default avatar is set as the view's background instead of
            // being loaded as an image.
            holder.head.setBackgroundResource(R.mipmap.nameless);
        }
        if (TextUtils.isEmpty(replynum)) {
            holder.replyNum.setText("0");
        } else {
            holder.replyNum.setText(replynum);
        }
        //点击查看更多
        final ViewHolder finalHolder = holder;
        // Show more appends the replies from index 4 onward under the four already built, then
        // hides itself. It is only visible when the reply array has more than four entries, so the
        // array is non-null whenever it can be tapped. The container is not cleared first, so the
        // added rows continue from the fifth reply.
        holder.tv_showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (topEntity != null && topEntity.getComment_id() != null) {
                    if (position == 0) {
                        // On the pinned row, the handler re-reads topEntity and assigns it to the
                        // shared entity field before walking its replies.
                        entity = topEntity;
                        JSONArray reply = entity.getReply();

                        for (int i = 4; i < reply.size(); i++) {
                            TextView textView = new TextView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DensityUtils.dpToPx(context, 1);
                            JSONObject o = reply.getJSONObject(i);
                            String user_name = o.getString("user_name");
                            String comment_content = o.getString("comment_content");
                            textView.setText(user_name + ":" + comment_content);
                            textView.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                            textView.setTextSize(12);
                            textView.setTextColor(res.getColor(R.color.live_black_light));
                            textView.setBackgroundColor(res.getColor(R.color.news_bg));
                            finalHolder.et_news_remark.addView(textView);
                        }
                        finalHolder.tv_showmore.setVisibility(View.GONE);
                    } else {
                        // The same position-to-entity mapping as in getView, evaluated when the
                        // tap happens: it reads the list as it is at tap time, not as it was when
                        // the row was bound.
                        entity = list.get(position - 1);
                        JSONArray reply = entity.getReply();
                        for (int i = 4; i < reply.size(); i++) {
                            TextView textView = new TextView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DensityUtils.dpToPx(context, 1);
                            JSONObject o = reply.getJSONObject(i);
                            String user_name = o.getString("user_name");
                            String comment_content = o.getString("comment_content");
                            textView.setText(user_name + ":" + comment_content);
                            textView.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                            textView.setTextSize(12);
                            textView.setTextColor(res.getColor(R.color.live_black_light));
                            textView.setBackgroundColor(res.getColor(R.color.news_bg));
                            textView.setMaxLines(4);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            finalHolder.et_news_remark.addView(textView);
                        }
                        finalHolder.tv_showmore.setVisibility(View.GONE);
                    }
                } else {
                    entity = list.get(position);
                    JSONArray reply = entity.getReply();
                    for (int i = 4; i < reply.size(); i++) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = DensityUtils.dpToPx(context, 1);
                        JSONObject o = reply.getJSONObject(i);
                        String user_name = o.getString("user_name");
                        String comment_content = o.getString("comment_content");
                        textView.setText(user_name + ":" + comment_content);
                        textView.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
                        textView.setTextSize(12);
                        textView.setTextColor(res.getColor(R.color.live_black_light));
                        textView.setBackgroundColor(res.getColor(R.color.news_bg));
                        textView.setMaxLines(4);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        finalHolder.et_news_remark.addView(textView);
                    }
                    finalHolder.tv_showmore.setVisibility(View.GONE);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //判断是否点过赞 点过的点赞
        if (zanFlgSet.contains(id)) {
            holder.supLayout.setEnabled(false);
            // Clearing the image source lets the red liked drawable, which is set as the
            // background, show without the outline icon drawn over it.
            holder.supIcon.setImageResource(0);
            holder.supIcon.setBackgroundResource(R.mipmap.dianzanhong2x);
        } else {
            // Only this not-liked branch re-enables rl_zan. This undoes the disable that a pending
            // like request applies to the row.
            holder.rl_zan.setEnabled(true);
            holder.supLayout.setEnabled(true);
            holder.supIcon.setImageResource(R.mipmap.dianzan2x);
            holder.supIcon.setBackgroundResource(0);
        }
        if (ansList.contains(id)) {
            holder.pinglunIcon.setBackgroundResource(R.mipmap.pinglunhong2x);
        } else {
            holder.pinglunIcon.setBackgroundResource(R.mipmap.xinxi1);
        }
        // Final copies so the asynchronous like callback uses this row's id, count, type and video
        // id even if the row is rebound before the response arrives.
        final String commentIdFinal = id;
        final String topFinal = number;
        final String typeIdFinal = typeid;
        final String vidFinal = videoid;

        // Like button: it requires a logged-in uid and sends vid, comment_id, typeid and uid as
        // key=value pairs joined by &.
        holder.rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String uid = preferences.getString(context, "LOGIN_UID", "");
                if (TextUtils.isEmpty(uid)) {
                    Forward.goLogin(context);
                } else {
                    String data = "vid=" + vidFinal + "&comment_id=" + commentIdFinal + "&typeid=" + typeIdFinal + "&uid=" + uid;
                    // The button is disabled before the request so repeated taps cannot send
                    // duplicate likes while one is pending. It stays disabled after success or
                    // error until the row is bound again as not liked.
                    finalHolder.rl_zan.setEnabled(false);
                    mHttp.post("https://interact.sports-app.example/appserver/api.php/Comment/topComment", data, new HttpUtils.NetworkListener() {
                        @Override
                        public void onSuccess(String data) {
                            // A response counts as a success only when its "succeed" field equals
                            // "1"; any other value shows the server's "message" text as a toast.
                            JSONObject object = JSON.parseObject(data);
                            if (object.getString("succeed").equals("1")) {
                                zanFlgSet.add(commentIdFinal);
                                int topNum;
                                if (TextUtils.isEmpty(topFinal)) {
                                    topNum = 0;
                                } else {
                                    // The new count is based on the count captured when the row
                                    // was bound, where empty means 0. For example, "7" becomes 8,
                                    // which is stored in zanNumMap and shown. The change applies
                                    // to the holder captured at bind time, so if that view now
                                    // shows another row, it gets this number until it is bound
                                    // again.
                                    topNum = Integer.parseInt(topFinal);
                                }
                                topNum++;
                                zanNumMap.put(commentIdFinal, topNum + "");
                                finalHolder.supLayout.setEnabled(false);
                                finalHolder.number.setText(topNum + "");
                                finalHolder.supIcon.setImageResource(0);
                                finalHolder.supIcon.setBackgroundResource(R.mipmap.dianzanhong2x);
                            } else {
                                String message = object.getString("message");
                                ToastUtil.showToast(context, message);
                            }
                        }

                        @Override
                        public void onError(int id) {
                            // The integer the network listener reports is passed straight to
                            // ToastUtil.showToast.
                            ToastUtil.showToast(context, id);
                        }
                    });
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row avoids repeated findViewById calls; it is
     * stored as the row's tag.
     */
    class ViewHolder {
        private TextView number;
        private TextView content;
        private CircleImageView head;
        private TextView name;
        private TextView time;
        private TextView replyNum;
        private RelativeLayout rl_zan;
        private RelativeLayout rl_pinglun;
        private ImageView supIcon;
        /**
         * Looked up with the same id as supIcon, so both fields refer to one ImageView.
         */
        private ImageView supLayout;
        private ImageView pinglunIcon;
        private ImageView fireImg;
        private TextView detail;
        private ImageView image;
        /**
         * mar is visible only on the pinned row and line only on list rows, as set in getView.
         */
        private View mar, line;
        /**
         * Visible only while a row has more than four replies that are not all shown yet.
         */
        private TextView tv_showmore;
        /**
         * Container for the inline reply TextViews. It is emptied on every bind and appended to by
         * show-more.
         */
        private LinearLayout et_news_remark;
    }
}
