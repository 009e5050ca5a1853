/*
 * Drives a RecyclerView of video comments, with pinned comments first and ordinary comments after
 * them, each row showing author, time, like and reply counts, attachments and a short reply
 * preview. The constructors flatten both lists into dataMap, keyed by adapter position.
 * onBindViewHolder then uses topSize to decide whether a row is bound from a TopBean or a
 * ListBean. Popups opened from a row get this adapter and the row position. They can then call
 * addNormalComment, addTopReply or addNormalReply, which change the beans in place, rebuild or
 * reuse dataMap and refresh the list. Reply and like state are read on every bind, with replied
 * comment ids kept as a JSON array in SharedPreferences.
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
import com.pelvania.cctv5ultimate.comment.CommentBigImgView;
import com.pelvania.cctv5ultimate.comment.CommentMoreImgsView;
import com.pelvania.cctv5ultimate.comment.CommentPopupWindowBuilder;
import com.pelvania.cctv5ultimate.comment.CommentVideoView;
import com.pelvania.cctv5ultimate.comment.VerticalVodCommentReplyMoreView;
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

//竖屏与横屏通用
public class VerticalVodCommentListAdapter extends RecyclerView.Adapter<VerticalVodCommentListAdapter.CommentListViewHolder> {
    /**
     * When true, every locally held reply is shown under a comment instead of the
     * maxShowReplyNumber limit; set through isWindowMode(boolean).
     */
    private boolean isWindowMode = false; //是否窗口模式，默认 false
    /**
     * Pinned comments. They occupy adapter positions 0 to topSize - 1 and may be null or empty.
     */
    private List<CommentListEntity.TopBean> topList;
    /**
     * Ordinary comments placed after the pinned ones; addNormalComment inserts into it, so it must
     * be a mutable list.
     */
    private List<CommentListEntity.ListBean> list;
    private Context context;
    /**
     * A value of -1 means show every local reply; otherwise at most this many replies are drawn
     * per comment unless window mode is on.
     */
    private int maxShowReplyNumber = 2; //最大回复的显示条数(默认显示2)
    /**
     * View passed to the reply, report and "more replies" popups, and to the reply preview view.
     */
    private View parent;
    private String link;
    private String title;
    /**
     * Score read by getScore from the bean at position 0 and passed to the "more replies" popups;
     * other score uses take each bean's own score.
     */
    private String score;
    /**
     * Self-reference so anonymous listeners and the ViewHolder can hand this adapter to popups
     * without qualifying the outer this.
     */
    private VerticalVodCommentListAdapter adapter;
    private UmengEventUtils mUeUtils;
    /**
     * Computed only in the constructors; setMapData and isPositionOnTopArea both rely on it
     * matching topList's size.
     */
    private int topSize; //置顶的个数
    /**
     * Adapter position to bean, holding a TopBean for positions below topSize and a ListBean
     * after; every bind casts the value to the type its area implies.
     */
    private Map<Integer, Object> dataMap;

    /**
     * 竖屏、横屏通用构造方法
     *
     * @param context
     * @param topList
     * @param list
     * @param parent
     * @param link
     * @param title
     */
    public VerticalVodCommentListAdapter(Context context, List<CommentListEntity.TopBean> topList, List<CommentListEntity.ListBean> list, View parent, String link, String title) {
        // Stores the data and context before building dataMap, since setMapData and getScore read
        // these fields.
        this.topList = topList;
        this.list = list;
        this.context = context;
        this.parent = parent;
        this.link = link;
        this.title = title;
        adapter = this;
        // One analytics helper per adapter, used when a like is tapped.
        mUeUtils = new UmengEventUtils(context);

        //置顶列表可能为空
        if (!CommonUtils.isListNull(topList)) {
            // With a null or empty pinned list topSize stays 0, so isPositionOnTopArea is false
            // for every row.
            topSize = topList.size();
        }
        dataMap = new HashMap<>();
        // setMapData must run before getScore, which reads entry 0 of dataMap.
        setMapData();
        getScore();
    }

    /**
     * 竖屏、横屏通用构造方法
     *
     * @param context
     * @param topList
     * @param list
     * @param parent
     * @param maxShowReplyNumber
     * @param link
     * @param title
     */
    public VerticalVodCommentListAdapter(Context context, List<CommentListEntity.TopBean> topList, List<CommentListEntity.ListBean> list, View parent, int maxShowReplyNumber, String link, String title) {
        // Same setup as the other constructor, plus a caller-chosen reply preview limit, where -1
        // means no limit.
        this.topList = topList;
        this.list = list;
        this.context = context;
        this.parent = parent;
        this.link = link;
        this.title = title;
        adapter = this;
        mUeUtils = new UmengEventUtils(context);

        //置顶列表可能为空
        if (!CommonUtils.isListNull(topList)) {
            topSize = topList.size();
        }
        dataMap = new HashMap<>();
        setMapData();
        // Assigned after setMapData, which is fine because the map building does not read this
        // limit; it is only used when replies are bound.
        this.maxShowReplyNumber = maxShowReplyNumber;
        getScore();
    }

    /**
     * Rebuilds dataMap from scratch so positions follow the current contents of both lists;
     * callers must re-run it after changing either list. Example: 2 pinned and 3 ordinary give
     * keys 0 and 1 for pinned, then 2, 3 and 4 for ordinary.
     */
    public void setMapData() {
        // Clearing first removes keys left over from a longer earlier list.
        dataMap.clear();
        int topIndex = 0;
        if (!CommonUtils.isListNull(topList)) {
            // Loops over topSize rather than topList.size(), so a pinned list that grew after
            // construction is only partly mapped.
            for (int i = 0; i < topSize; i++) {
                CommentListEntity.TopBean topBean = topList.get(i);
                dataMap.put(i, topBean);
                // After the loop topIndex is topSize - 1, the last pinned key, so the
                // pre-increment below starts ordinary comments at topSize.
                topIndex = i;
            }
        }

        if (!CommonUtils.isListNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                CommentListEntity.ListBean normalBean = list.get(i);
                if (!CommonUtils.isListNull(topList)) {
                    // Pre-increment continues right after the last pinned key; with no pinned list
                    // the ordinary index is used directly.
                    dataMap.put(++topIndex, normalBean);
                } else {
                    dataMap.put(i, normalBean);
                }
            }
        }

    }

    /**
     * 判断总评分
     */
    private void getScore() {
        // With no rows the score field keeps its earlier value, which is null on first
        // construction.
        if (dataMap != null && !dataMap.isEmpty()) {
            // Position 0 holds a pinned comment whenever any exist, else the first ordinary one;
            // an empty score string is stored as "0".
            if (dataMap.get(0) instanceof CommentListEntity.TopBean) {
                CommentListEntity.TopBean topBean = (CommentListEntity.TopBean) dataMap.get(0);
                if (TextUtils.isEmpty(topBean.getScore())) {
                    score = "0";
                } else {
                    score = topBean.getScore();
                }
            } else {
                CommentListEntity.ListBean normalBean = (CommentListEntity.ListBean) dataMap.get(0);
                if (TextUtils.isEmpty(normalBean.getScore())) {
                    score = "0";
                } else {
                    score = normalBean.getScore();
                }
            }
        }
    }

    /**
     * 发布普通评论
     *
     * @param bean
     */
    public void addNormalComment(CommentListEntity.ListBean bean, String errorCode) {
        //errorCode 为 1 时不刷新
        if ("1".equals(errorCode)) {
            return;
        }
        // Adding at index 0 and rebuilding puts the new comment at adapter position topSize, just
        // below the pinned block.
        list.add(0, bean);
        setMapData();
        // A full refresh is used because every ordinary comment's position shifts by one.
        this.notifyDataSetChanged();
    }

    /**
     * 置顶评论 更新
     *
     * @param bean
     */
    public void addTopReply(CommentListEntity.TopBean.ReplyBean bean, int position, String errorCode) {
        //errorCode 为 1 时不刷新
        if ("1".equals(errorCode)) {
            return;
        }
        // The position must be a pinned row, or this cast throws ClassCastException.
        CommentListEntity.TopBean topBean = (CommentListEntity.TopBean) dataMap.get(position);
        List<CommentListEntity.TopBean.ReplyBean> replyBeanList = topBean.getReply();
        // A comment without replies may come with no reply array at all.
        if (replyBeanList == null) {
            replyBeanList = new ArrayList<>();
            topBean.setReply(replyBeanList);
        }

        // The comment id is recorded as replied even when the list below is not changed, so the
        // highlighted reply icon appears on the next bind.
        addReplyToLocal(topBean.getComment_id());

        //回复已有2条及以上时，不再更新数据
        if (replyBeanList.size() > 1) {
            return;
        }

        // At this point the list holds 0 or 1 replies, so startIndex appends the new reply after
        // them. Example: one existing reply gives startIndex 1.
        int startIndex = 0;
        if (!CommonUtils.isListNull(replyBeanList)) {
            startIndex = replyBeanList.size();
        }
        try {
            // Example: replynum "4" becomes "5". A non-numeric or null count throws and is logged,
            // leaving the count unchanged.
            int replyNum = Integer.parseInt(topBean.getReplynum());
            topBean.setReplynum((replyNum + 1) + "");
        } catch (Exception e) {
            LogUtils.e(e.toString());
        } finally {
            // In finally, so the reply is added and the list refreshed even when the count could
            // not be parsed.
            replyBeanList.add(startIndex, bean);
            notifyDataSetChanged();
        }

    }

    /**
     * 普通 评论 更新
     *
     * @param bean
     * @param position
     */
    public void addNormalReply(CommentListEntity.ListBean.ReplyBeanX bean, int position, String errorCode) {
        //errorCode 为 1 时不刷新
        if ("1".equals(errorCode)) {
            return;
        }
        // The position must be an ordinary row, or this cast throws ClassCastException.
        CommentListEntity.ListBean listBean = (CommentListEntity.ListBean) dataMap.get(position);
        List<CommentListEntity.ListBean.ReplyBeanX> replyBeanList = listBean.getReply();
        // Creates and attaches an empty list when the bean has no reply array, so later binds see
        // the new reply.
        if (replyBeanList == null) {
            replyBeanList = new ArrayList<>();
            listBean.setReply(replyBeanList);
        }

        // Marks the comment as replied before the size check, so the icon turns highlighted even
        // when the shown replies do not change.
        addReplyToLocal(listBean.getComment_id());

        //回复已有2条及以上时，不再更新数据
        if (replyBeanList.size() > 1) {
            return;
        }

        int startIndex = 0;
        if (!CommonUtils.isListNull(replyBeanList)) {
            startIndex = replyBeanList.size();
        }
        try {
            // A parse failure is swallowed without logging, and the count keeps its old text.
            int replyNum = Integer.parseInt(listBean.getReplynum());
            listBean.setReplynum((replyNum + 1) + "");
        } catch (Exception e) {
        } finally {
            // Appends after any existing reply and redraws every row.
            replyBeanList.add(startIndex, bean);
            notifyDataSetChanged();
        }


    }

    /**
     * Read, modify, write of a JSON array of comment ids under "COMMENT_PRAISE_KEY". A missing or
     * empty value starts a new array, and an id already present is not added again, so the array
     * holds each id at most once.
     */
    public void addReplyToLocal(String comment_id) {
        String text = SharedPreferences.getInstance().getStringWithoutDefault(context, "COMMENT_PRAISE_KEY");
        JSONArray praiseIdArray;
        if (!TextUtils.isEmpty(text)) {
            praiseIdArray = JSON.parseArray(text);
        } else {
            praiseIdArray = new JSONArray();
        }
        if (!praiseIdArray.contains(comment_id)) {
            praiseIdArray.add(comment_id);
        }

        // The whole array is written back as a JSON string each time; setCommentIconStyle reads
        // the same key on every bind.
        SharedPreferences.getInstance().putString(context, "COMMENT_PRAISE_KEY", JSON.toJSONString(praiseIdArray));
    }

    /**
     * Chooses the highlighted or default reply icon and count color by looking up comment_id in
     * the stored id array; a missing value means not replied.
     */
    private void setCommentIconStyle(String comment_id, ImageView reply_icon, TextView reply_number) {
        String text = SharedPreferences.getInstance().getStringWithoutDefault(context, "COMMENT_PRAISE_KEY");
        JSONArray praiseIdArray = null;
        if (!TextUtils.isEmpty(text)) {
            praiseIdArray = JSON.parseArray(text);
        }
        // Each call parses the stored JSON again, so the cost grows with the number of ids saved.
        if (praiseIdArray != null && !praiseIdArray.isEmpty() && praiseIdArray.contains(comment_id)) {
            reply_icon.setImageResource(R.mipmap.pinglunhong2x);
            reply_number.setTextColor(context.getResources().getColor(R.color.pinglun_username_color));
        } else {
            reply_icon.setImageResource(R.mipmap.xinxi1);
            reply_number.setTextColor(context.getResources().getColor(R.color.list_user_gray));
        }
    }

    @Override
    public CommentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every row, pinned or ordinary, uses the same layout; getItemViewType is not overridden,
        // so all holders are interchangeable.
        View root = inflater.inflate(R.layout.vertical_vod_item_comment_list, parent, false);
        CommentListViewHolder holder = new CommentListViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommentListViewHolder holder, int position) {
        // Any exception while binding is caught and dropped, so a bad bean leaves that row partly
        // bound instead of crashing the list.
        try {
            // Positions below topSize are pinned comments and are read from dataMap as TopBean.
            if (isPositionOnTopArea(position)) { //TopBean
                addTopData(position, holder);
            } else {//ListBean
                addNormalData(position, holder);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Counts come straight from the two lists, not from dataMap, so the lists and the map must
        // be kept in step through setMapData.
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
     * 设置点赞
     *
     * @param holder
     * @param typeid
     * @param vid
     * @param commentId
     * @param commenttype
     * @param score
     * @param topBean
     */
    private void setPraisedForTop(final CommentListViewHolder holder, String typeid, String vid, String commentId, String commenttype, String score, final CommentListEntity.TopBean topBean) {
        // An empty typeid falls back to "1" for both analytics calls and the like request; the
        // reply handlers use the same fallback.
        String newId = TextUtils.isEmpty(typeid) ? "1" : typeid;
        SelvezoUtils.onFunctionEvent(CCTVC.EventId.PRAISE, SelvezoUtils.getPageType(newId), vid, title, context);
        mUeUtils.onUMPageBtnEvent("点赞", mUeUtils.getPageType(newId), title, vid);
        // The like request and its callback go through CommentUtils; only the bean's stored count
        // is changed here, and the view is not refreshed.
        CommentUtils.praiseVerical(context, holder, newId, vid, commentId, commenttype, score, new CommentUtils.OnPraiseListener() {
            @Override
            public void onSucceed() {
                // Example: top "7" is stored as "8". An empty count or a parse failure leaves
                // number at 0, and the finally block stores "0".
                int number = 0;
                try {
                    String top = topBean.getTop();
                    if (!TextUtils.isEmpty(top)) {
                        number = Integer.parseInt(top) + 1;
                    }
                } catch (Exception e) {
                } finally {
                    topBean.setTop(number + "");
                }

            }

            // A failed like changes nothing in the pinned bean.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 设置点赞
     *
     * @param holder
     * @param typeid
     * @param vid
     * @param commentId
     * @param commenttype
     * @param score
     * @param normalBean
     */
    private void setPraisedForNormal(final CommentListViewHolder holder, String typeid, String vid, String commentId, String commenttype, String score, final CommentListEntity.ListBean normalBean) {
        // Same flow as the pinned version, but analytics errors are caught so they cannot stop the
        // like request.
        String newId = TextUtils.isEmpty(typeid) ? "1" : typeid;
        try {
            SelvezoUtils.onFunctionEvent(CCTVC.EventId.PRAISE, SelvezoUtils.getPageType(newId), vid, title, context);
            mUeUtils.onUMPageBtnEvent("点赞", mUeUtils.getPageType(newId), title, vid);
        } catch (Exception e) {
        }
        CommentUtils.praiseVerical(context, holder, newId, vid, commentId, commenttype, score, new CommentUtils.OnPraiseListener() {
            @Override
            public void onSucceed() {
                int number = 0;
                try {
                    String top = normalBean.getTop();
                    if (!TextUtils.isEmpty(top)) {
                        number = Integer.parseInt(top) + 1;
                    }
                } catch (Exception e) {
                } finally {
                    normalBean.setTop(number + "");
                    // reply_layout is enabled again whether the like succeeds or fails.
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
     * 添加普通评论
     *
     * @param position
     * @param holder
     */
    private void addNormalData(int position, CommentListViewHolder holder) {
        // The position must map to a ListBean; a TopBean here throws, and onBindViewHolder's catch
        // stops the bind.
        final CommentListEntity.ListBean normalBean = (CommentListEntity.ListBean) dataMap.get(position);
        holder.nickname.setText(normalBean.getUser_name()); //nickname
        ImageLoader.getInstance().displayImage(normalBean.getUser_head(), holder.head);
        setCommentIconStyle(normalBean.getComment_id(), holder.reply_icon, holder.reply_number);
        String state_flag = normalBean.getState_flag();
        // Shows the state flag image from its URL when present. Otherwise it is hidden, so a
        // recycled holder does not keep another row's flag.
        if (!TextUtils.isEmpty(state_flag)) {
            holder.img_flag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(state_flag, holder.img_flag);
        } else {
            holder.img_flag.setVisibility(View.GONE);
        }
        setTime(normalBean.getCommenttime(), holder);
        setTopNum(normalBean.getTop(), holder);

        // Comment text is rendered as HTML through StringUtils.fromHtml with the color string
        // "#ffffff"; ordinary nicknames are set as plain text.
        holder.content.setText(StringUtils.fromHtml("#" + "ffffff", normalBean.getComment_content()));

        initReplyNumberForNormal(normalBean, holder, position, normalBean.getComment_type());

        initPraiseForNormal(normalBean.getTypeid(), normalBean.getVid(), normalBean.getComment_type(), normalBean.getComment_id(), normalBean.getScore(), normalBean, holder);

        initDaVUser(normalBean.getUsertype(), holder);

        // Ordinary comments never show attachments, so the area is hidden to clear anything left
        // from a pinned row that used this holder.
        holder.extra_content_layout.setVisibility(View.GONE);

        // Replies are bound last, after the counts and click handlers the reply preview may rely
        // on.
        addNormalReply(holder, position);
    }

    /**
     * 添加置顶评论
     *
     * @param position
     * @param holder
     */
    private void addTopData(int position, CommentListViewHolder holder) {
        // Pinned rows render the nickname as HTML and the content as plain text, the reverse of
        // ordinary rows.
        final CommentListEntity.TopBean topBean = (CommentListEntity.TopBean) dataMap.get(position);
        holder.nickname.setText(StringUtils.fromHtml("#" + "ffffff", topBean.getUser_name()));
        ImageLoader.getInstance().displayImage(topBean.getUser_head(), holder.head);
        setCommentIconStyle(topBean.getComment_id(), holder.reply_icon, holder.reply_number);
        // Pinned rows never show the state flag.
        holder.img_flag.setVisibility(View.GONE);
        setTime(topBean.getCommenttime(), holder);
        setTopNum(topBean.getTop(), holder);
        holder.content.setText(topBean.getContent());

        initReplyNumberForTop(topBean, holder, position, topBean.getComment_type());

        initPraiseForTop(topBean.getTypeid(), topBean.getVid(), topBean.getComment_type(), topBean.getComment_id(), topBean.getScore(), topBean, holder);

        initDaVUser(topBean.getUsertype(), holder);

        String thumb = topBean.getThumb();
        // Without a thumbnail the first image URL in src is used; if src is also empty, thumb
        // stays empty.
        if (TextUtils.isEmpty(thumb)) { //传递评论中的一张图片
            List<String> srcs = topBean.getSrc();
            if (!CommonUtils.isListNull(srcs)) {
                thumb = srcs.get(0);
            }
        }
        // Uses the adapter's title, not a bean field, for any attachment view.
        initExtraContentData(topBean.getType(), title, topBean.getLink(), thumb, topBean.getSrc(), holder);

        addTopReply(holder, position);
    }

    /**
     * 显示大V用户标识
     *
     * @param usertype
     * @param holder
     */
    private void initDaVUser(String usertype, CommentListViewHolder holder) {
        // usertype "1" shows the badge and lets the content expand fully; any other value,
        // including null, hides the badge and limits content to 5 lines.
        if ("1".equals(usertype)) {
            holder.img_da_v.setVisibility(View.VISIBLE);
            holder.content.setMaxLines(Integer.MAX_VALUE);
        } else {
            holder.img_da_v.setVisibility(View.GONE);
            holder.content.setMaxLines(5);
        }
    }

    /**
     * 设置评论时间
     *
     * @param commenttime
     * @param holder
     */
    private void setTime(String commenttime, CommentListViewHolder holder) {
        try {
            if (!TextUtils.isEmpty(commenttime)) {
                // Values shorter than 11 characters are taken as seconds and multiplied by 1000.
                // Longer ones are taken as milliseconds. Example: a 10-digit value is seconds, a
                // 13-digit one is milliseconds.
                long times = commenttime.length() < 11 ? Long.parseLong(commenttime) * 1000 : Long.parseLong(commenttime);
                String stampToString = "" + TimeUtils.getStampToString(times);
                holder.date.setText(stampToString);
            }
        } catch (Exception e) {
            // A value that does not parse as a number is shown as raw text. An empty value leaves
            // the date view's text unchanged.
            holder.date.setText(commenttime);
        }
    }

    /**
     * 设置点赞数量
     *
     * @param topStr
     * @param holder
     */
    private void setTopNum(String topStr, CommentListViewHolder holder) {
        // An empty count shows 0. A non-numeric count makes parseInt throw, which goes up to the
        // catch in onBindViewHolder.
        int top = TextUtils.isEmpty(topStr) ? 0 : Integer.parseInt(topStr);
        holder.praise_number.setText("" + top);
    }

    /**
     * 回复消息数量
     *
     * @param normalBean
     * @param holder
     */
    private void initReplyNumberForNormal(final CommentListEntity.ListBean normalBean, final CommentListViewHolder holder, final int position, String commentType) {
        String replynum = normalBean.getReplynum();
        if (TextUtils.isEmpty(replynum)) {
            // A missing reply count shows as "0".
            holder.reply_number.setText("0");
        } else {
            holder.reply_number.setText(replynum);
        }

        // A new click listener is set on each bind, replacing the one a recycled holder had for
        // another row.
        holder.reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the stored login uid with the comment author's uid and stops with a
                // toast on a match, so users cannot reply to their own comment.
                String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
                //不能回复自己
                if (uid.equals(normalBean.getUid())) {
                    ToastUtil.showToast("不能回复自己");
                    return;
                }

                String typeId = TextUtils.isEmpty(normalBean.getTypeid()) ? "1" : normalBean.getTypeid();

                // The false flag and position tell the popup this is an ordinary row; together
                // with the adapter they match what addNormalReply(bean, position, errorCode) needs
                // to update this row.
                CommentPopupWindowBuilder.showVerticalVodReplyOrJubaoWindow(context,
                        parent,
                        adapter,
                        false,
                        position,
                        normalBean.getVid(),
                        typeId,
                        normalBean.getComment_id(),
                        title,
                        normalBean.getUid(),
                        normalBean.getUser_name(),
                        normalBean.getUsertype(),
                        normalBean.getComment_type(),
                        normalBean.getScore(),
                        normalBean.getComment_id(),
                        normalBean.getSubtitle(),
                        link,
                        normalBean.getThumb(),
                        normalBean.getAteam(),
                        normalBean.getBteam(),
                        normalBean.getComment_content(),
                        holder,
                        normalBean.getComment_id(),
                        false
                );
            }
        });

    }

    /**
     * 回复消息数量
     *
     * @param topBean
     * @param holder
     */
    private void initReplyNumberForTop(final CommentListEntity.TopBean topBean, final CommentListViewHolder holder, final int position, final String comment_type) {
        // Same count display as the ordinary version.
        String replynum = topBean.getReplynum();
        if (TextUtils.isEmpty(replynum)) {
            holder.reply_number.setText("0");
        } else {
            holder.reply_number.setText(replynum);
        }

        holder.reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pinned reply handler opens the popup with no own-comment check, passing true
                // as the pinned flag and the comment type captured at bind time.
                String typeId = TextUtils.isEmpty(topBean.getTypeid()) ? "1" : topBean.getTypeid();
                CommentPopupWindowBuilder.showVerticalVodReplyOrJubaoWindow(context,
                        parent,
                        adapter,
                        true,
                        position,
                        topBean.getVid(),
                        typeId,
                        topBean.getComment_id(),
                        title,
                        topBean.getUid(),
                        topBean.getUser_name(),
                        topBean.getUsertype(),
                        comment_type,
                        topBean.getScore(),
                        topBean.getComment_id(),
                        topBean.getSubtitle(),
                        link,
                        topBean.getThumb(),
                        topBean.getAteam(),
                        topBean.getBteam(),
                        topBean.getContent(),
                        holder,
                        topBean.getComment_id(),
                        false
                );
            }
        });

    }


    /**
     * 点赞
     *
     * @param typeid
     * @param vid
     * @param comment_type
     * @param comment_id
     * @param score
     */
    private void initPraiseForTop(final String typeid, final String vid, final String comment_type, final String comment_id, final String score, final CommentListEntity.TopBean topBean, final CommentListViewHolder holder) {
        // PraiseUtils decides from the comment id whether it was already liked; the trailing 3 is
        // passed as given.
        boolean isPraise = PraiseUtils.isPraise(context, holder.praise_layout, holder.praise_icon, holder.praise_number, comment_id, 3);
        // An already-liked comment gets the selected icon and a disabled like button, so it cannot
        // be liked twice from this row.
        if (isPraise) {
            holder.praise_icon.setImageResource(R.mipmap.video_icon_good_s);
            holder.praise_layout.setEnabled(false);
        } else {
            holder.praise_icon.setImageResource(R.mipmap.video_icon_good_n);
            holder.praise_layout.setEnabled(true);
        }

        // The click listener is set even when the button is disabled, so it only fires once the
        // row is bound again unliked.
        holder.praise_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPraisedForTop(holder, typeid, vid, comment_id, comment_type, score, topBean);
            }
        });

        // Re-enables the reply area, since a recycled holder may carry a disabled state from an
        // earlier row.
        holder.reply_layout.setEnabled(true);
    }

    /**
     * Same like setup as initPraiseForTop, calling the ordinary handler so the ListBean's count is
     * changed on success.
     */
    private void initPraiseForNormal(final String typeid, final String vid, final String comment_type, final String comment_id, final String score, final CommentListEntity.ListBean normalBean, final CommentListViewHolder holder) {
        boolean isPraise = PraiseUtils.isPraise(context, holder.praise_layout, holder.praise_icon, holder.praise_number, comment_id, 3);
        if (isPraise) {
            holder.praise_icon.setImageResource(R.mipmap.video_icon_good_s);
            holder.praise_layout.setEnabled(false);
        } else {
            holder.praise_icon.setImageResource(R.mipmap.video_icon_good_n);
            holder.praise_layout.setEnabled(true);
        }

        holder.praise_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPraisedForNormal(holder, typeid, vid, comment_id, comment_type, score, normalBean);
            }
        });
        holder.reply_layout.setEnabled(true);
    }


    /**
     * 展开额外内容数据
     *
     * @param type
     * @param title
     * @param link
     * @param thumb
     * @param src
     * @param holder
     */
    private void initExtraContentData(String type, String title, String link, String thumb, List<String> src, CommentListViewHolder holder) {
        // "img" with a link shows one large image with title and link. "img" without a link shows
        // the src image grid. "video" shows a video view. Any other type, including null, hides
        // the area.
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
     * 显示大图
     *
     * @param thumb
     * @param title
     * @param link
     * @param holder
     */
    private void addBigImgCommentView(String thumb, String title, String link, CommentListViewHolder holder) {
        // Old child views are removed first, so a recycled holder does not stack attachments from
        // earlier rows.
        holder.extra_content_layout.removeAllViews();
        CommentBigImgView commentBigImgView = new CommentBigImgView(context);
        commentBigImgView.setData(thumb, title, link);
        holder.extra_content_layout.addView(commentBigImgView);
    }

    /**
     * 显示多图
     *
     * @param src
     * @param holder
     */
    private void addMoreImgsCommentView(List<String> src, CommentListViewHolder holder) {
        // Clears the container before adding the grid, for the same recycling reason.
        holder.extra_content_layout.removeAllViews();
        CommentMoreImgsView commentMoreImgsView = new CommentMoreImgsView(context);
        commentMoreImgsView.setData(src);
        holder.extra_content_layout.addView(commentMoreImgsView);
    }

    /**
     * 显示视频
     *
     * @param title
     * @param link
     * @param thumb
     * @param holder
     */
    private void addVideoCommentView(String title, String link, String thumb, CommentListViewHolder holder) {
        // Clears the container before adding the video view.
        holder.extra_content_layout.removeAllViews();
        CommentVideoView commentVideoView = new CommentVideoView(context);
        commentVideoView.setData(title, link, thumb);
        holder.extra_content_layout.addView(commentVideoView);
    }

    /**
     * 回复
     *
     * @param holder
     */
    private void addNormalReply(CommentListViewHolder holder, int position) {
        //回复 ( 回复不在集合里显示点击更多)
        final CommentListEntity.ListBean bean = (CommentListEntity.ListBean) dataMap.get(position);
        // The reply preview is cleared on each bind before it is hidden or rebuilt, so replies
        // from an earlier row never remain.
        List<CommentListEntity.ListBean.ReplyBeanX> replys = bean.getReply();
        holder.more_reply_layout.removeAllChilds();
        if (CommonUtils.isListNull(replys)) {
            holder.more_reply_layout.setVisibility(View.GONE);
        } else {
            holder.more_reply_layout.setVisibility(View.VISIBLE);
            // The preview gets the same context the comment's own popups use, so replies tapped in
            // it can open reply or report windows.
            holder.more_reply_layout.setParams(parent, adapter, bean.getScore(), bean.getThumb(), link, bean.getSubtitle(), bean.getAteam(), bean.getBteam());
            //计算展示条数
            int maxShowReplyNumber = this.maxShowReplyNumber;
            // The limit is chosen in this order: -1 shows all, then window mode shows all,
            // otherwise the configured limit. Example: limit 2 with 3 local replies draws the
            // first 2.
            if (maxShowReplyNumber == -1) {
                maxShowReplyNumber = replys.size();
            } else if (isWindowMode) {
                maxShowReplyNumber = replys.size();
            } else {
                maxShowReplyNumber = this.maxShowReplyNumber;
            }
            // Guards against a limit larger than the list, which would overrun it.
            int realShowNumber = Math.min(maxShowReplyNumber, replys.size());
            //设置回复条数
            for (int i = 0; i < realShowNumber; i++) {
                CommentListEntity.ListBean.ReplyBeanX replyBean = replys.get(i);
                String re_usertype = replyBean.getRe_usertype();
                String replyto_comment_id = replyBean.getReplyto_comment_id();
                // A reply that answers no earlier reply gets "0" as its target id.
                String re_comment_id = TextUtils.isEmpty(replyto_comment_id) ? "0" : replyto_comment_id;
                // The false flag marks these as replies under an ordinary comment, and the
                // parent's comment id is passed with each one.
                holder.more_reply_layout.addChildView(replyBean.getUser_name(),
                        replyBean.getRe_user_name(),
                        replyBean.getUsertype(),
                        re_usertype,
                        replyBean.getComment_content(),
                        replyBean.getComment_type(),
                        false,
                        position,
                        replyBean.getVid(),
                        replyBean.getTypeid(),
                        replyBean.getComment_id(),
                        title,
                        replyBean.getRe_uid(),
                        replyBean.getUser_name(),
                        re_comment_id,
                        replyBean.getUid(),
                        holder,
                        bean.getComment_id(),
                        replyBean.getState_flag(),
                        replyBean.getRe_state_flag()
                );

                //添加分割线
                if (replys.size() != 1 & maxShowReplyNumber - 1 != i) {
                    holder.more_reply_layout.addDiver();
                }
            }

            //添加更多按钮
            if (maxShowReplyNumber == 2) {
                setReplyMoreTipsForNormal(bean, holder);
            }
        }
    }

    /**
     * 置顶回复
     *
     * @param holder
     */
    private void addTopReply(CommentListViewHolder holder, int position) {
        //回复 ( 回复不在集合里显示点击更多)
        final CommentListEntity.TopBean bean = (CommentListEntity.TopBean) dataMap.get(position);
        // Same preview build as addNormalReply, but over TopBean replies.
        List<CommentListEntity.TopBean.ReplyBean> replys = bean.getReply();
        holder.more_reply_layout.removeAllChilds();
        if (CommonUtils.isListNull(replys)) {
            holder.more_reply_layout.setVisibility(View.GONE);
        } else {
            holder.more_reply_layout.setVisibility(View.VISIBLE);
            holder.more_reply_layout.setParams(parent, adapter, bean.getScore(), bean.getThumb(), link, bean.getSubtitle(), bean.getAteam(), bean.getBteam());
            //计算展示条数
            int maxShowReplyNumber = this.maxShowReplyNumber;
            // Same limit rules as the ordinary version: -1 or window mode shows every local reply.
            if (maxShowReplyNumber == -1) {
                maxShowReplyNumber = replys.size();
            } else if (isWindowMode) {
                maxShowReplyNumber = replys.size();
            } else {
                maxShowReplyNumber = this.maxShowReplyNumber;
            }
            int realShowNumber = Math.min(maxShowReplyNumber, replys.size());
            //设置回复条数
            for (int i = 0; i < realShowNumber; i++) {
                CommentListEntity.TopBean.ReplyBean replyBean = replys.get(i);
                String re_usertype = replyBean.getRe_usertype();
                String replyto_comment_id = replyBean.getReplyto_comment_id();
                // A missing reply target id becomes "0".
                String re_comment_id = TextUtils.isEmpty(replyto_comment_id) ? "0" : replyto_comment_id;
                // The true flag marks these as replies under a pinned comment.
                holder.more_reply_layout.addChildView(replyBean.getUser_name(),
                        replyBean.getRe_user_name(),
                        replyBean.getUsertype(),
                        re_usertype,
                        replyBean.getComment_content(),
                        replyBean.getComment_type(),
                        true,
                        position,
                        replyBean.getVid(),
                        replyBean.getTypeid(),
                        replyBean.getComment_id(),
                        title,
                        replyBean.getRe_uid(),
                        replyBean.getUser_name(),
                        re_comment_id,
                        replyBean.getUid(),
                        holder,
                        bean.getComment_id(),
                        replyBean.getState_flag(),
                        replyBean.getRe_state_flag()
                );

                //添加分割线
                if (replys.size() != 1 & maxShowReplyNumber - 1 != i) {
                    holder.more_reply_layout.addDiver();
                }
            }

            //添加更多按钮
            if (maxShowReplyNumber == 2) {
                setReplyMoreTipsForTop(bean, holder);
            }
        }
    }

    /**
     * 置顶回复更多
     *
     * @param topBean
     * @param holder
     */
    private void setReplyMoreTipsForTop(final CommentListEntity.TopBean topBean, CommentListViewHolder holder) {
        String replynum = topBean.getReplynum();
        // Uses the server reply count, not the local list size. An empty count is 0, and a
        // non-numeric one throws up to onBindViewHolder's catch.
        int reply_number = Integer.parseInt(TextUtils.isEmpty(replynum) ? "0" : replynum);
        //当实际回复数量超过2时，才显示更多按钮
        if (reply_number > 2) {
            // addMoreReply appends the button and returns it, so the listener goes on the view
            // just added.
            holder.more_reply_layout.addMoreReply().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full reply list for this pinned comment, passing the adapter-wide
                    // score rather than the bean's own.
                    CommentPopupWindowBuilder.showVerticalMoreListWindowForTop(context,
                            parent,
                            topBean,
                            link,
                            title,
                            score
                    );
                }
            });
        }
    }

    /**
     * 普通回复更多
     *
     * @param normalBean
     * @param holder
     */
    private void setReplyMoreTipsForNormal(final CommentListEntity.ListBean normalBean, CommentListViewHolder holder) {
        String replynum = normalBean.getReplynum();
        // Server count decides whether the button appears; an empty count counts as 0.
        int reply_number = Integer.parseInt(TextUtils.isEmpty(replynum) ? "0" : replynum);
        //当实际回复数量超过2时，才显示更多按钮
        if (reply_number > 2) {
            holder.more_reply_layout.addMoreReply().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full reply list for this ordinary comment, again with the
                    // adapter-wide score.
                    CommentPopupWindowBuilder.showVerticalMoreListWindowForNormal(context,
                            parent,
                            normalBean,
                            link,
                            title,
                            score
                    );
                }
            });
        }
    }

    /**
     * 根据索引位置判断是是否在顶部的区域内
     *
     * @param position
     * @return
     */
    private boolean isPositionOnTopArea(int position) {
        // True only for positions 0 to topSize - 1; with topSize 0 no position is pinned.
        return position < topSize && topSize != 0;
    }

    /**
     * Reports whether window mode is on.
     */
    public boolean getMode() {
        return isWindowMode;
    }

    /**
     * Setter for window mode. It does not refresh, so the caller must call notifyDataSetChanged
     * for the new limit to take effect.
     */
    public void isWindowMode(boolean mode) {
        isWindowMode = mode;
    }

    //----------------------------------------------------------------------------------------------
    public class CommentListViewHolder extends RecyclerView.ViewHolder {

        /**
         * View references looked up once per holder and reused on every bind of a recycled row.
         */
        public CircleImageView head;
        public TextView nickname;
        public TextView date;
        public TextView praise_number;
        public ImageView img_flag;
        public TextView reply_number;
        public TextView content;
        public ImageView praise_icon;
        public ImageView reply_icon;
        /**
         * Custom container that draws the reply preview, dividers and the more button.
         */
        public VerticalVodCommentReplyMoreView more_reply_layout; //回复展示
        public RelativeLayout praise_layout;
        public RelativeLayout reply_layout;
        /**
         * Container emptied and refilled by the attachment helpers on each pinned bind.
         */
        public RelativeLayout extra_content_layout;
        public ImageView img_da_v;

        public CommentListViewHolder(View itemView) {
            super(itemView);
            // Every id comes from vertical_vod_item_comment_list; a missing id leaves its field
            // null and the first bind that uses it throws.
            head = (CircleImageView) itemView.findViewById(R.id.head);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            date = (TextView) itemView.findViewById(R.id.date);
            praise_number = (TextView) itemView.findViewById(R.id.praise_number);
            img_flag = (ImageView) itemView.findViewById(R.id.img_flag);
            reply_number = (TextView) itemView.findViewById(R.id.reply_number);
            content = (TextView) itemView.findViewById(R.id.content);
            praise_icon = (ImageView) itemView.findViewById(R.id.praise_icon);
            reply_icon = (ImageView) itemView.findViewById(R.id.reply_icon);
            more_reply_layout = (VerticalVodCommentReplyMoreView) itemView.findViewById(R.id.more_reply_layout);
            praise_layout = (RelativeLayout) itemView.findViewById(R.id.praise_layout);
            reply_layout = (RelativeLayout) itemView.findViewById(R.id.reply_layout);
            extra_content_layout = (RelativeLayout) itemView.findViewById(R.id.extra_content_layout);
            img_da_v = (ImageView) itemView.findViewById(R.id.img_da_v);


        }

        /**
         * Gives code that only holds a holder the adapter that owns the row, so it can call the
         * reply update methods.
         */
        public VerticalVodCommentListAdapter getAdapter() {
            return adapter;
        }
    }


}
