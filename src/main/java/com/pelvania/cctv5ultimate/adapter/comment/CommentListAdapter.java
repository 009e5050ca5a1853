/*
 * Binds a RecyclerView in which pinned "top" comments come first and ordinary comments follow.
 * Both lists are flattened into one map from adapter position to bean. Each bind picks the top or
 * normal binder by position and fills in the header, praise and reply counters, the nested reply
 * previews, and (for top rows only) an image or video block. Public add methods let callers insert
 * a new comment or reply; they rebuild or mutate the shared model and then redraw everything. A
 * JSON array of comment ids kept in SharedPreferences decides which rows show the highlighted
 * reply icon.
 */
package com.pelvania.cctv5ultimate.adapter.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.album.AlbumRemarkActivity;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.comment.CommentBigImgView;
import com.pelvania.cctv5ultimate.comment.CommentMoreImgsView;
import com.pelvania.cctv5ultimate.comment.CommentPopupWindowBuilder;
import com.pelvania.cctv5ultimate.comment.CommentReplyMoreView;
import com.pelvania.cctv5ultimate.comment.CommentVideoView;
import com.pelvania.cctv5ultimate.entity.CommentListEntity;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommentUtils;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row uses one layout, item_comment_list, and has no view types; top and normal rows differ
 * only in what the binders fill in and what they hide. Row positions are keys of dataMap, so that
 * map has to be rebuilt whenever the underlying lists change size or order.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentListViewHolder> {

    private Context context;
    /**
     * Pinned comments. topSize records their count once, in the constructor, so items added here
     * later are not reflected in positions.
     */
    private List<CommentListEntity.TopBean> topList;
    private List<CommentListEntity.ListBean> list;
    private View parent;
    private String link;
    private String title;
    private String score;
    /**
     * Self-reference, so the anonymous click listeners can pass this adapter to the popup builders
     * and the reply view without needing a qualified this.
     */
    private CommentListAdapter adapter;
    /**
     * When true, every reply of each comment is listed inline. Otherwise only two are shown,
     * unless showAllReplies is set. Changing it takes effect on the next bind.
     */
    private boolean isWindowMode = false;
    private UmengEventUtils mUeUtils;
    /**
     * Reassigned on every bind that has replies (all replies, or 2). The constructor argument
     * therefore matters only through showAllReplies, and the "more" link appears only when this
     * ends up equal to 2.
     */
    private int maxShowReplyNumber = 2;
    private boolean showAllReplies = false;

    private int topSize;
    /**
     * Flattened model: keys 0..topSize-1 hold TopBean and the following keys hold ListBean.
     * Binders cast by position, so the keys must match getItemCount.
     */
    private Map<Integer, Object> dataMap;


    /**
     * Shows at most two replies per comment unless window mode is switched on. The map is built
     * before getScore because the score is read from position 0.
     */
    public CommentListAdapter(Context context, List<CommentListEntity.TopBean> topList, List<CommentListEntity.ListBean> list, View parent, String link, String title) {
        this.topList = topList;
        this.list = list;
        this.context = context;
        this.parent = parent;
        this.link = link;
        this.title = title;
        this.adapter = this;
        mUeUtils = new UmengEventUtils(context);
        if (!CommonUtils.isListNull(topList)) {
            topSize = topList.size();
        }
        dataMap = new HashMap<>();
        setMapData();
        getScore();
    }

    /**
     * Same as the other constructor, but maxShowReplyNumber == -1 turns on showAllReplies for
     * every row. Because setMapData runs before the field is stored, the order of these
     * assignments has no effect on the map.
     */
    public CommentListAdapter(Context context, List<CommentListEntity.TopBean> topList, List<CommentListEntity.ListBean> list, View parent, int maxShowReplyNumber, String link, String title) {
        this.topList = topList;
        this.list = list;
        this.context = context;
        this.parent = parent;
        this.link = link;
        this.title = title;
        this.adapter = this;
        mUeUtils = new UmengEventUtils(context);
        if (!CommonUtils.isListNull(topList)) {
            topSize = topList.size();
        }
        dataMap = new HashMap<>();
        setMapData();
        this.maxShowReplyNumber = maxShowReplyNumber;
        this.showAllReplies = maxShowReplyNumber == -1;
        getScore();
    }


    /**
     * Clears and refills dataMap from both lists. Example: 2 top and 3 normal comments give keys
     * 0,1 for the top beans; j ends at 1, so the normal beans get keys 2,3,4. With no top list the
     * normal beans start at key 0. The loop bound is topSize, not topList.size(), so a top list
     * that has grown since construction is not fully mapped.
     */
    public void setMapData() {
        dataMap.clear();
        int j = 0;
        if (!CommonUtils.isListNull(topList)) {
            for (int i = 0; i < topSize; i++) {
                CommentListEntity.TopBean topBean = topList.get(i);
                dataMap.put(i, topBean);
                j = i;
            }
        }

        if (!CommonUtils.isListNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                CommentListEntity.ListBean listBean = list.get(i);
                if (!CommonUtils.isListNull(topList)) {
                    dataMap.put(++j, listBean);
                } else {
                    dataMap.put(i, listBean);
                }
            }
        }
    }

    /**
     * Sets the adapter-wide score from whichever bean sits at position 0; an empty score becomes
     * "0". If the map is empty, score keeps its previous value, which is null on first
     * construction. This score is later handed to the "more replies" popups.
     */
    private void getScore() {
        if (dataMap != null && !dataMap.isEmpty()) {
            if (dataMap.get(0) instanceof CommentListEntity.TopBean) {
                CommentListEntity.TopBean topBean = (CommentListEntity.TopBean) dataMap.get(0);
                if (TextUtils.isEmpty(topBean.getScore())) {
                    score = "0";
                } else {
                    score = topBean.getScore();
                }
            } else {
                CommentListEntity.ListBean topBean = (CommentListEntity.ListBean) dataMap.get(0);
                if (TextUtils.isEmpty(topBean.getScore())) {
                    score = "0";
                } else {
                    score = topBean.getScore();
                }
            }
        }
    }

    /**
     * 发送普通评论到界面上，在回复列表中展示
     * @param normal_item
     */
    public void addNormalComment(CommentListEntity.ListBean normal_item, String msg) {
        // A msg of "1" makes the call a no-op, so nothing is inserted or redrawn.
        if ("1".equals(msg)) {
            return;
        }
        //0.首先将data数据添加到list中
        list.add(0, normal_item);
        //1、重新画一个map
        setMapData();
        // A full refresh is needed because inserting at the head shifts every normal row's
        // position by one.
        notifyDataSetChanged();
    }

    /**
     * 发送置顶（神评论）回复普通评论到界面上，在回复列表中展示
     * @param topReplyBean
     */
    public void addTopReply(CommentListEntity.TopBean.ReplyBean topReplyBean, int position, String msg) {
        // A msg of "1" skips the insert and leaves the model untouched.
        if ("1".equals(msg)) {
            return;
        }
        // position is an adapter position, so it must point into the top area, or this cast fails.
        CommentListEntity.TopBean topBean = (CommentListEntity.TopBean) dataMap.get(position);
        List<CommentListEntity.TopBean.ReplyBean> reply = topBean.getReply();
        // A comment without replies may come with no reply array at all.
        if (reply == null) {
            reply = new ArrayList<>();
            topBean.setReply(reply);
        }
        //0. 本地化
        addReplyToLocal(topBean.getComment_id());
        //1. 将这条回复数量加一
        try {
            // The reply count is a string; for example "3" becomes "4". If it is missing or
            // non-numeric, the error is logged and the count stays as it was.
            String replynum = topBean.getReplynum();
            int i = Integer.parseInt(replynum);
            topBean.setReplynum("" + (i + 1));
        } catch (Exception e) {
            LogUtils.e(e.toString());
        } finally {
            // Runs in finally, so the new reply is shown first even when the count could not be
            // incremented.
            reply.add(0, topReplyBean);
            notifyDataSetChanged();
        }
    }

    /**
     * 发送普通回复普通评论到界面上，在回复列表中展示
     * @param normalReplyBean
     */
    public void addNormalReply(CommentListEntity.ListBean.ReplyBeanX normalReplyBean, int position, String msg) {
        if ("1".equals(msg)) {
            return;
        }
        // position must be a normal-row position; a top row at that key makes this cast throw.
        CommentListEntity.ListBean normal_item = (CommentListEntity.ListBean) dataMap.get(position);
        List<CommentListEntity.ListBean.ReplyBeanX> reply = normal_item.getReply();
        if (reply == null) {
            reply = new ArrayList<>();
            normal_item.setReply(reply);
        }
        addReplyToLocal(normal_item.getComment_id());
        //1. 将这条回复数量加一
        try {
            // Same increment as for top comments, but a parse failure here is dropped without
            // logging.
            String replynum = normal_item.getReplynum();
            int i = Integer.parseInt(replynum);
            normal_item.setReplynum("" + (i + 1));
        } catch (Exception e) {

        } finally {
            // The reply goes to the head of the list, so it falls inside the first two previews
            // shown when the list is collapsed.
            reply.add(0, normalReplyBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the comment id to the JSON array stored under COMMENT_PRAISE_KEY, creating the array if
     * the stored value is empty. Duplicates are skipped, so the array works as a set.
     * setCommentIconStyle reads this same key to highlight the reply icon.
     */
    public void addReplyToLocal(String normal_item_comment_id) {
        //添加点赞数据到文件
        String praise_list = SharedPreferences.getInstance().getStringWithoutDefault(context, "COMMENT_PRAISE_KEY");
        JSONArray list = null;

        if (!TextUtils.isEmpty(praise_list)) {
            list = JSON.parseArray(praise_list);
        } else {
            list = new JSONArray();
        }
        if (!list.contains(normal_item_comment_id)) {
            list.add(normal_item_comment_id);
        }
        SharedPreferences.getInstance().putString(context, "COMMENT_PRAISE_KEY", JSON.toJSONString(list));
    }

    //9. 此处设置的是回复图标加数字的样式的设置
    private void setCommentIconStyle(String comment_id, ImageView reply_icon, TextView reply_number) {
        //0.从文件里取出所有点过赞的评论id
        String praise_list = SharedPreferences.getInstance().getStringWithoutDefault(context, "COMMENT_PRAISE_KEY");
        // Stays null when nothing is stored, which the check below treats as "not in the set".
        JSONArray list = null;

        if (!TextUtils.isEmpty(praise_list)) {
            list = JSON.parseArray(praise_list);
        }

        //1.如果该条点赞number点过的区域，应该修改icon icon_color number_color
        if (list == null || list.isEmpty() || !list.contains(comment_id)) {
            //还没点过，图标为未选中，数字为灰色
            reply_icon.setImageResource(R.mipmap.xinxi1);
            // Both branches set both the icon and the colour, because a recycled row may still
            // carry the other state.
            reply_number.setTextColor(context.getResources().getColor(R.color.list_user_gray));
        } else {
            reply_icon.setImageResource(R.mipmap.pinglunhong2x);
            reply_number.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
        }
    }

    @Override
    public CommentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for every row; the binders switch parts of it on or off.
        View root = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
        CommentListViewHolder holder = new CommentListViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommentListViewHolder holder, int position) {
        // Any exception during binding, such as a failed cast, a non-numeric like count or a
        // missing view, is swallowed. The row then keeps whatever was set before the failure,
        // including leftovers from a recycled item.
        try {
            if (isPositionOnTopArea(position)) {
                addTopData(position, holder);
            } else {
                addNormalData(position, holder);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // The count is the sum of both list sizes, which matches the keys setMapData produces, as
        // long as topList has not changed size since construction.
        int count = 0;
        if (!CommonUtils.isListNull(topList)) {
            count += topList.size();
        }
        if (!CommonUtils.isListNull(list)) {
            count += list.size();
        }
        return count;
    }

    /**
     * 置顶点赞
     *
     * @param holder
     * @param typeid
     * @param vid
     * @param comment_id
     */
    private void setPraisedForTop(final CommentListViewHolder holder, String typeid, String vid, final String comment_id, String comment_type, String score, final CommentListEntity.TopBean bean) {
        // A missing typeid falls back to "1", both for the statistics page type and for the praise
        // request.
        if (TextUtils.isEmpty(typeid)) {
            typeid = "1";
        }

        // Both analytics events are sent before the request, so they are recorded whether or not
        // the praise succeeds.
        SelvezoUtils.onFunctionEvent(CCTVC.EventId.PRAISE, SelvezoUtils.getPageType(typeid), vid, title, context);
        mUeUtils.onUMPageBtnEvent("点赞",mUeUtils.getPageType(typeid),title,vid);

        // The result only updates the bean's like count and the number colour; any icon or text
        // changes are left to CommentUtils.praise, which receives the holder.
        CommentUtils.praise(context, holder, typeid, vid, comment_id, comment_type, score, new CommentUtils.OnPraiseListener() {
            @Override
            public void onSucceed() {
                //1. 点赞数量加一
                int number = 0;
                try {
                    // Example: "12" becomes "13". If the count is empty or not a number, number
                    // stays 0, and the finally block writes "0" to the bean.
                    String num = bean.getTop();
                    if (!TextUtils.isEmpty(num)) {
                        int i = Integer.parseInt(num) + 1;
                        holder.praise_number.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
                        number = i;
                    }
                } catch (Exception e) {
                } finally {
                    bean.setTop(number + "");
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * 普通点赞
     *
     * @param holder
     * @param typeid
     * @param vid
     * @param comment_id
     */
    private void setPraisedForNormal(final CommentListViewHolder holder, String typeid, String vid, final String comment_id, String comment_type, String score, final CommentListEntity.ListBean bean) {
        if (TextUtils.isEmpty(typeid)) {
            typeid = "1";
        }
        // Unlike the top variant, a failure in either analytics call is caught here, so the praise
        // request is still sent.
        try {
            SelvezoUtils.onFunctionEvent(CCTVC.EventId.PRAISE, SelvezoUtils.getPageType(typeid), vid, title, context);
            mUeUtils.onUMPageBtnEvent("点赞",mUeUtils.getPageType(typeid),title,vid);
        }catch (Exception e){}

        CommentUtils.praise(context, holder, typeid, vid, comment_id, comment_type, score, new CommentUtils.OnPraiseListener() {
            @Override
            public void onSucceed() {
                //1. 点赞数量加一
                int number = 0;
                try {
                    String num = bean.getTop();
                    if (!TextUtils.isEmpty(num)) {
                        int i = Integer.parseInt(num) + 1;
                        holder.praise_number.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
                        number = i;
                    }
                } catch (Exception e) {
                } finally {
                    bean.setTop(number + "");
                    // Re-enabled in both the success and the failure callback, so the reply button
                    // stays usable whatever the outcome.
                    holder.reply_layout.setEnabled(true);
                }
            }

            @Override
            public void onFail() {
                holder.reply_layout.setEnabled(true);
            }
        });
    }

    /**
     * 初始化非置顶评论，数据、点击事件
     */
    private void addNormalData(final int position, final CommentListViewHolder holder) {

        // Binds a normal comment. Every view the top binder also touches is set again here,
        // because rows are recycled between the two kinds.
        final CommentListEntity.ListBean normal_item = (CommentListEntity.ListBean) dataMap.get(position);

        holder.nickname.setText(normal_item.getUser_name());

        ImageLoader.getInstance().displayImage(normal_item.getUser_head(), holder.head);
        final String comment_id = normal_item.getComment_id();
        setCommentIconStyle(comment_id, holder.reply_icon, holder.reply_number);

        //判断有没有标签
        String state_flag = normal_item.getState_flag();
        // A non-empty state_flag is an image URL for the badge; otherwise the badge is hidden so a
        // recycled row drops its old badge.
        if (!TextUtils.isEmpty(state_flag)) {
            holder.img_flag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(state_flag, holder.img_flag);
        } else {
            holder.img_flag.setVisibility(View.GONE);
        }
        //时间 、点赞数、评论数、内容
        String commenttime = normal_item.getCommenttime();

        setTime(commenttime, holder);

        String top = normal_item.getTop();
        setTopNum(top, holder);

        // Normal comment text goes through StringUtils.fromHtml with a grey colour; top comment
        // text is set as plain text.
        holder.content.setText(StringUtils.fromHtml("#999999", normal_item.getComment_content()));

        initReplyNumberForNormal(normal_item, holder, position, normal_item.getComment_type());
        initPraiseForNormal(normal_item.getTypeid(), normal_item.getVid(), normal_item.getComment_type(), normal_item.getComment_id(), normal_item.getScore(), normal_item, holder);
        initDaVUser(normal_item.getUsertype(), holder);
        // Normal comments never show the media block, so it is hidden explicitly for rows recycled
        // from top comments.
        holder.extra_content_layout.setVisibility(View.GONE);
        addNormalReply(holder, position);

    }

    /**
     * 初始化置顶评论，数据、点击事件
     *
     * @param position
     * @param holder
     */
    private void addTopData(final int position, final CommentListViewHolder holder) {
        // Binds a pinned comment. The user name is rendered through fromHtml with a red colour,
        // and the badge is always hidden.
        final CommentListEntity.TopBean top_item = (CommentListEntity.TopBean) dataMap.get(position);

        holder.nickname.setText(StringUtils.fromHtml("#ae1301", top_item.getUser_name()));
        ImageLoader.getInstance().displayImage(top_item.getUser_head(), holder.head);

        //拿到评论的id 分装出一个方法
        final String comment_id = top_item.getComment_id();
        setCommentIconStyle(comment_id, holder.reply_icon, holder.reply_number);

        //时间 、点赞数
        holder.img_flag.setVisibility(View.GONE);
        String commenttime = top_item.getCommenttime();
        setTime(commenttime, holder);
        String top = top_item.getTop();
        setTopNum(top, holder);

        holder.content.setText(top_item.getContent());
        initReplyNumberForTop(top_item, holder, position, top_item.getComment_type());
        initPraiseForTop(top_item.getTypeid(), top_item.getVid(), top_item.getComment_type(), top_item.getComment_id(), top_item.getScore(), top_item, holder);
        initDaVUser(top_item.getUsertype(), holder);

        // With no thumb, the first image of src is used as the preview, so a gallery or video
        // still gets a cover.
        String thumb = top_item.getThumb();
        if (TextUtils.isEmpty(thumb)) {
            List<String> src = top_item.getSrc();
            if (!CommonUtils.isListNull(src)) {
                thumb = top_item.getSrc().get(0);
            }
        }
        // The adapter's title is passed, not one from the bean; link, thumb and src come from the
        // bean.
        initExtraContentData(top_item.getType(), this.title, top_item.getLink(), thumb, top_item.getSrc(), holder);
        addTopReply(holder, position);
    }

    /**
     * 初始化点赞和评论状态，点击事件
     *
     * @param holder
     * @param position
     * @param comment_type
     */
    private void initReplyNumberForTop(final CommentListEntity.TopBean normal_item,
                                       final CommentListViewHolder holder, final int position, String comment_type) {
        // A missing count shows "0" instead of an empty label.
        String replynum = normal_item.getReplynum();
        if (TextUtils.isEmpty(replynum)) {
            holder.reply_number.setText("0");
        } else {
            holder.reply_number.setText(replynum);
        }

        // Opens the reply-or-report popup with the top flag true and the adapter position. Unlike
        // normal rows, there is no check against replying to one's own comment.
        holder.reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typeid = normal_item.getTypeid();
                if (TextUtils.isEmpty(typeid)) {
                    typeid = "1";
                }
                CommentPopupWindowBuilder.showReplyOrJubaoWindow
                        (context, parent, adapter, true, position, normal_item.getVid(), typeid, normal_item.getComment_id(), title,
                                normal_item.getUid(),normal_item.getUser_name(),normal_item.getUsertype(), comment_type,normal_item.getScore(),normal_item.getComment_id(), normal_item.getSubtitle(), link, normal_item.getThumb(),normal_item.getAteam(),normal_item.getBteam(),normal_item.getContent(),
                                holder, normal_item.getComment_id(),false);
            }
        });
    }


    /**
     * 初始化表情点赞和评论的状态
     *
     * @param holder
     * @param comment_item_comment_id
     */
    private void initPraiseForTop(String typeid, String vid, String comment_type, final String comment_item_comment_id, String score, final CommentListEntity.TopBean topBean, final CommentListViewHolder holder) {

        // PraiseUtils.isPraise decides the initial state. An already praised comment gets the red
        // icon and its praise button is disabled, so it cannot be liked twice.
        if (PraiseUtils.isPraise(context, holder.praise_layout, holder.praise_icon, holder.praise_number, comment_item_comment_id, 5)) {
            //点赞图标是被选中状态
            holder.praise_icon.setImageResource(R.mipmap.dianzanhong2x);
            holder.praise_number.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
            holder.praise_layout.setEnabled(false);
        } else {
            holder.praise_icon.setImageResource(R.mipmap.dianzan2x);
            holder.praise_layout.setEnabled(true);
            holder.praise_number.setTextColor(context.getResources().getColor(R.color.list_user_gray));
        }

        // The listener is attached even when the button is disabled; in that case the disabled
        // state is what blocks the click.
        holder.praise_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPraisedForTop(holder, typeid, vid, comment_item_comment_id, comment_type, score, topBean);
            }
        });

        // Re-enabled on every bind, because setPraisedForNormal's callbacks toggle this button on
        // rows that may later be recycled as top rows.
        holder.reply_layout.setEnabled(true);

    }


    /**
     * 初始化点赞和评论状态，点击事件
     *
     * @param holder
     * @param position
     * @param comment_type
     */
    private void initReplyNumberForNormal(final CommentListEntity.ListBean normal_item,
                                          final CommentListViewHolder holder, final int position, String comment_type) {
        String replynum = normal_item.getReplynum();
        if (TextUtils.isEmpty(replynum)) {
            holder.reply_number.setText("0");
        } else {
            holder.reply_number.setText(replynum);
        }

        //这里实现每条评论回复的回复监听
        holder.reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in uid is compared with the comment's author; a match shows a toast
                // and opens no popup.
                String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
                if (uid.equals(normal_item.getUid())) {
                    ToastUtil.showToast("不能回复自己");
                    return;
                }
                String typeid = normal_item.getTypeid();
                if (TextUtils.isEmpty(typeid)) {
                    typeid = "1";
                }

                // The false flag marks a normal comment for the popup, and position lets the popup
                // address this row when it adds a reply.
                CommentPopupWindowBuilder.showReplyOrJubaoWindow
                        (context, parent, adapter, false, position, normal_item.getVid(), typeid, normal_item.getComment_id(), title,
                                normal_item.getUid(),normal_item.getUser_name(),normal_item.getUsertype(), normal_item.getComment_type(),normal_item.getScore(),normal_item.getComment_id(),  normal_item.getSubtitle(), link, normal_item.getThumb(),normal_item.getAteam(),normal_item.getBteam(),normal_item.getComment_content(),
                                holder, normal_item.getComment_id(),false);
            }
        });

    }

    /**
     * 初始化表情点赞和评论的状态
     *
     * @param holder
     * @param comment_item_comment_id
     */
    private void initPraiseForNormal(String typeid, String vid, String comment_type, final String comment_item_comment_id, String score, final CommentListEntity.ListBean normal_item, final CommentListViewHolder holder) {
        // Same praised or not-praised decision as for top comments: a praised comment is shown red
        // and its button is disabled.
        if (PraiseUtils.isPraise(context, holder.praise_layout, holder.praise_icon, holder.praise_number, comment_item_comment_id, 5)) {
            //点赞图标是被选中状态
            holder.praise_icon.setImageResource(R.mipmap.dianzanhong2x);
            holder.praise_layout.setEnabled(false);
            holder.praise_number.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
        } else {
            holder.praise_icon.setImageResource(R.mipmap.dianzan2x);
            holder.praise_layout.setEnabled(true);
            holder.praise_number.setTextColor(context.getResources().getColor(R.color.list_user_gray));
        }

        holder.praise_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPraisedForNormal(holder, typeid, vid, comment_item_comment_id, comment_type, score, normal_item);
            }
        });

        // Restored on every bind, since a praise callback may run after the holder has moved on to
        // another row.
        holder.reply_layout.setEnabled(true);

    }

    /**
     * 是否是达人
     *
     * @param usertype
     */
    private void initDaVUser(String usertype, CommentListViewHolder holder) {
        // Usertype "1" shows the verified badge and never truncates the text; every other value
        // hides the badge and caps the text at 5 lines. Both branches set both, for recycled rows.
        if ("1".equals(usertype)) {
            holder.img_da_v.setVisibility(View.VISIBLE);
            //一直展开
            holder.content.setMaxLines(Integer.MAX_VALUE);
        } else {
            holder.img_da_v.setVisibility(View.GONE);
            holder.content.setMaxLines(5);
        }
    }

    private void setTime(String commenttime, CommentListViewHolder holder) {
        try {
            if (!TextUtils.isEmpty(commenttime)) {
                long timeLong = 0;
                // Values shorter than 11 characters are read as seconds and converted to
                // milliseconds. For example, a 10-digit value is multiplied by 1000; longer values
                // are taken as milliseconds already.
                if (commenttime.length() < 11) {
                    timeLong = Long.parseLong(commenttime) * 1000;
                } else {
                    timeLong = Long.parseLong(commenttime);
                }
                String stamp = TimeUtils.getStampToString(timeLong);
                holder.date.setText(stamp + "");
            }
        } catch (Exception e) {
            // An unparsable value is shown as the raw string. An empty value skips the whole
            // block.
            holder.date.setText(commenttime);
        }
    }

    private void setTopNum(String top, CommentListViewHolder holder) {
        int top_num = 0;
        if (!TextUtils.isEmpty(top)) {
            // A non-numeric count throws here; onBindViewHolder catches it, and the row's
            // remaining fields are left unbound.
            top_num = Integer.parseInt(top);
        }
        holder.praise_number.setText(top_num + "");
    }


    /**
     * 查看更多，判断是否要显示出来
     *
     * @param holder
     */
    private void addNormalReply(CommentListViewHolder holder, final int position) {
        // Fills the inline reply previews of a normal comment. This overload only draws; the
        // public addNormalReply changes the model.
        final CommentListEntity.ListBean normal_item = (CommentListEntity.ListBean) dataMap.get(position);
        List<CommentListEntity.ListBean.ReplyBeanX> reply = normal_item.getReply();
        // 因为重复复用view，所以这里删除所有已经创建的View
        holder.more_reply_layout.removeAllChilds();
        if (CommonUtils.isListNull(reply)) {
            holder.more_reply_layout.setVisibility(View.GONE);
        } else {
            holder.more_reply_layout.setVisibility(View.VISIBLE);
            holder.more_reply_layout.setParams(parent, adapter, normal_item.getScore(), normal_item.getThumb(), link,normal_item.getSubtitle(),normal_item.getAteam(),normal_item.getBteam());

            // 这里遍历回复列表
            if (showAllReplies) {
                maxShowReplyNumber = reply.size();
            } else {
                if (isWindowMode) {
                    maxShowReplyNumber = reply.size();
                } else {
                    maxShowReplyNumber = 2;
                }
            }
            int showNumber = Math.min(maxShowReplyNumber, reply.size());
            for (int i = 0; i < showNumber; i++) {
                CommentListEntity.ListBean.ReplyBeanX reply_item = reply.get(i);
                String re_usertype = reply_item.getRe_usertype();
                String replyto_comment_id = reply_item.getReplyto_comment_id();
                if (TextUtils.isEmpty(replyto_comment_id)) {
                    replyto_comment_id = "0";
                }
                holder.more_reply_layout.addChildView(reply_item.getUser_name(), reply_item.getRe_user_name(), reply_item.getUsertype(), re_usertype, reply_item.getComment_content(), reply_item.getComment_type(), false, position, reply_item.getVid(), reply_item.getTypeid(),
                        reply_item.getComment_id(), title, reply_item.getRe_uid(), reply_item.getUser_name(), replyto_comment_id, reply_item.getUid(), holder, normal_item.getComment_id(), reply_item.getState_flag(), reply_item.getRe_state_flag());
                // Adds a divider after every shown reply except index maxShowReplyNumber-1.
                // Example: 3 replies with a cap of 2 show two, with one divider after the first.
                // Both sides of & are always evaluated.
                if (reply.size() != 1 & maxShowReplyNumber - 1 != i)
                    holder.more_reply_layout.addDiver();
            }
            // The "more" link is only considered when the cap is 2. With every reply shown, it can
            // still appear if exactly two replies are held and the server count is higher.
            if (maxShowReplyNumber == 2) {
                setReplyMoreTipsForNormal(normal_item, holder);
            }

        }
    }


    /**
     * 查看更多，判断是否要显示出来
     *
     * @param holder
     */
    private void addTopReply(CommentListViewHolder holder, final int position) {
        // Mirror of the normal preview builder for pinned comments; it passes true as the top flag
        // to each child view.
        final CommentListEntity.TopBean normal_item = (CommentListEntity.TopBean) dataMap.get(position);
        List<CommentListEntity.TopBean.ReplyBean> reply = normal_item.getReply();
        // 因为重复复用view，所以这里删除所有已经创建的View
        holder.more_reply_layout.removeAllChilds();
        if (CommonUtils.isListNull(reply)) {
            holder.more_reply_layout.setVisibility(View.GONE);
        } else {
            holder.more_reply_layout.setVisibility(View.VISIBLE);
            holder.more_reply_layout.setParams(parent, adapter, normal_item.getScore(), normal_item.getThumb(), link,normal_item.getSubtitle(),normal_item.getAteam(),normal_item.getBteam());
            // 这里遍历回复列表
            if (showAllReplies) {
                // Same rule as for normal rows: all replies in either expanded mode, otherwise
                // two.
                maxShowReplyNumber = reply.size();
            } else {
                if (isWindowMode) {
                    maxShowReplyNumber = reply.size();
                } else {
                    maxShowReplyNumber = 2;
                }
            }
            int showNumber = Math.min(maxShowReplyNumber, reply.size());
            for (int i = 0; i < showNumber; i++) {
                CommentListEntity.TopBean.ReplyBean reply_item = reply.get(i);
                String re_usertype = reply_item.getRe_usertype();
                String replyto_comment_id = reply_item.getReplyto_comment_id();
                if (TextUtils.isEmpty(replyto_comment_id)) {
                    replyto_comment_id = "0";
                }
                holder.more_reply_layout.addChildView(reply_item.getUser_name(), reply_item.getRe_user_name(), reply_item.getUsertype(), re_usertype, reply_item.getComment_content(), reply_item.getComment_type(), true, position, reply_item.getVid(), reply_item.getTypeid(),
                        reply_item.getComment_id(), title, reply_item.getRe_uid(), reply_item.getUser_name(), replyto_comment_id, reply_item.getUid(), holder, normal_item.getComment_id(), reply_item.getState_flag(), reply_item.getRe_state_flag());
                // Same divider rule: none after the last capped item, and none when there is only
                // one reply.
                if (reply.size() != 1 & maxShowReplyNumber - 1 != i)
                    holder.more_reply_layout.addDiver();
            }
            if (maxShowReplyNumber == 2) {
                setReplyMoreTipsForTop(normal_item, holder);
            }

        }
    }


    /**
     * 查看更多点击事件
     *
     * @param holder
     * @param
     */
    private void setReplyMoreTipsForTop(final CommentListEntity.TopBean topBean, final CommentListViewHolder holder) {
        // The server-side reply count is compared with the cap, so "5" against a cap of 2 adds a
        // "more" link. An empty count parses as 0 and adds nothing; a non-numeric one throws into
        // onBindViewHolder's catch.
        String replynum = topBean.getReplynum();
        int i = 0;
        if (TextUtils.isEmpty(replynum)) {
            i = Integer.parseInt("0");
        } else {
            i = Integer.parseInt(replynum);
        }
        if (i > maxShowReplyNumber) {
            TextView moreText = holder.more_reply_layout.addMoreReply();
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In news-detail and album-remark screens a separate popup variant is used.
                    // Both receive the adapter-wide score, not the bean's own.
                    if (context instanceof NewsDetailActivity || context instanceof AlbumRemarkActivity) {
                        CommentPopupWindowBuilder.showMoreListWindowForTopNews(context, parent, topBean, link, title, score);
                    } else {
                        CommentPopupWindowBuilder.showMoreListWindowForTop(context, parent, topBean, link, title, score);
                    }

                }
            });
        }
    }

    /**
     * 查看更多点击事件
     *
     * @param holder
     * @param
     */
    private void setReplyMoreTipsForNormal(final CommentListEntity.ListBean listBean, final CommentListViewHolder holder) {
        // Same threshold check as for top comments, using the normal bean's reply count.
        String replynum = listBean.getReplynum();
        int i = 0;
        if (TextUtils.isEmpty(replynum)) {
            i = Integer.parseInt("0");
        } else {
            i = Integer.parseInt(replynum);
        }
        if (i > maxShowReplyNumber) {
            TextView moreText = holder.more_reply_layout.addMoreReply();
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses the album popup variant for the same two activity types as the
                    // top-row branch.
                    if (context instanceof AlbumRemarkActivity || context instanceof NewsDetailActivity) {
                        CommentPopupWindowBuilder.showMoreListWindowForNormalAlbum(context, parent, listBean, link, title, score);
                    } else {
                        CommentPopupWindowBuilder.showMoreListWindowForNormal(context, parent, listBean, link, title, score);
                    }
                }
            });
        }

    }




    /**
     * 初始化评论中的额外展示增加的系列
     *
     * @param holder
     */
    private void initExtraContentData(String type, String title, String link, String thumb, List<String> src, final CommentListViewHolder holder) {
        // For "img", a non-empty link means a single large image with a link; otherwise the src
        // list is shown as a gallery. "video" shows a video card; any other type hides the block.
        if ("img".equals(type)) {
            holder.extra_content_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(link)) {
                addBigImgCommentView(thumb, title, link, holder);
            } else {
                addMoreImgsCommentView(src, holder);
            }
        } else if ("video".equals(type)) {
            holder.extra_content_layout.setVisibility(View.VISIBLE);
            addVideoCommentView(title, link, thumb, holder);
        } else {
            holder.extra_content_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加大图样式的评论头部
     *
     * @param url
     * @param title
     * @param link
     * @param holder
     */
    private void addBigImgCommentView(String url, String title, String link, CommentListViewHolder holder) {
        // Clears the views left from an earlier bind before adding the new one; the gallery and
        // video builders do the same.
        holder.extra_content_layout.removeAllViews();
        CommentBigImgView commentBigImgView = new CommentBigImgView(context);
        commentBigImgView.setData(url, title, link);
        holder.extra_content_layout.addView(commentBigImgView);
    }

    /**
     * 添加图集样式的评论
     *
     * @param imgs
     * @param holder
     */
    private void addMoreImgsCommentView(List<String> imgs, CommentListViewHolder holder) {
        // imgs is passed unchanged and may be null when the bean has no src list.
        holder.extra_content_layout.removeAllViews();
        CommentMoreImgsView commentMoreImgsView = new CommentMoreImgsView(context);
        commentMoreImgsView.setData(imgs);
        holder.extra_content_layout.addView(commentMoreImgsView);
    }

    /**
     * 添加视频消息到该评论中
     *
     * @param videoTitle 视频消息
     * @param videoUrl   视频地址
     * @param videoImg   视频封面
     * @param holder
     */
    private void addVideoCommentView(String videoTitle, String videoUrl, String videoImg, CommentListViewHolder holder) {
        holder.extra_content_layout.removeAllViews();
        CommentVideoView normalCommentVideoView = new CommentVideoView(context);
        normalCommentVideoView.setData(videoTitle, videoUrl, videoImg);
        holder.extra_content_layout.addView(normalCommentVideoView);
    }

    /**
     * Positions below topSize are pinned rows. With no pinned comments, every position is a normal
     * row.
     */
    private boolean isPositionOnTopArea(int position) {
        return position < topSize && topSize != 0;
    }


    /**
     * Caches the row's views once per inflated layout. Binders and popup builders reach them
     * through the public fields.
     */
    public class CommentListViewHolder extends RecyclerView.ViewHolder {

        //Header 对应的 View
        public CircleImageView head;
        public TextView nickname;
        public TextView date;
        public TextView praise_number;
        public ImageView img_flag;
        public TextView reply_number;
        public TextView content;
        //点赞 ICON
        public ImageView praise_icon;
        public RelativeLayout praise_layout;

        public ImageView reply_icon;
        public RelativeLayout reply_layout;

        //core layout

        public CommentReplyMoreView more_reply_layout;

        public ImageView img_da_v;
        //extra item模块
        public RelativeLayout extra_content_layout;


        public CommentListViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.head);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            date = (TextView) itemView.findViewById(R.id.date);
            praise_number = (TextView) itemView.findViewById(R.id.praise_number);
            img_flag = (ImageView) itemView.findViewById(R.id.img_flag);
            reply_number = (TextView) itemView.findViewById(R.id.reply_number);
            content = (TextView) itemView.findViewById(R.id.content);
            praise_icon = (ImageView) itemView.findViewById(R.id.praise_icon);
            reply_icon = (ImageView) itemView.findViewById(R.id.reply_icon);
            more_reply_layout = (CommentReplyMoreView) itemView.findViewById(R.id.more_reply_layout);

            praise_layout = (RelativeLayout) itemView.findViewById(R.id.praise_layout);
            reply_layout = (RelativeLayout) itemView.findViewById(R.id.reply_layout);
            img_da_v = (ImageView) itemView.findViewById(R.id.img_da_v);
            //extra item模块
            extra_content_layout = (RelativeLayout) itemView.findViewById(R.id.extra_content_layout);

        }

        /**
         * Lets code holding only a holder, such as the popup builders it is passed to, get back to
         * the owning adapter.
         */
        public CommentListAdapter getAdapter() {
            return adapter;
        }
    }

    public boolean getMode() {
        return isWindowMode;
    }

    /**
     * Stores the flag only. A redraw is needed before rows already shown pick up the new reply
     * cap.
     */
    public void isWindowMode(boolean isWindowMode) {
        this.isWindowMode = isWindowMode;
    }
}
