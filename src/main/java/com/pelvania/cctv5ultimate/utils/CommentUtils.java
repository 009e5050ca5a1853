/*
 * Wraps the comment service's HTTP endpoints for posting a comment, replying, fetching a comment
 * list or only its total, reporting a comment and liking one. Each public action that writes data
 * first reads the stored login uid and opens the login screen instead of sending anything when it
 * is empty. Each one then builds an HttpParams through a private pick…Data helper that fills in
 * defaults for missing values, posts it asynchronously through HttpUtils, and turns the
 * SimpleCallBack outcome into a listener call, a toast or a view update. After a successful post
 * or reply, the pick…Bean helpers build a local entity from the values that were sent, so the
 * caller can show the new item without reloading the list. The class keeps no state of its own;
 * login data and per-comment like flags live in SharedPreferences.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.entity.Response;
import com.pelvania.cctv5ultimate.adapter.comment.CommentListAdapter;
import com.pelvania.cctv5ultimate.adapter.comment.VerticalVodCommentListAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CommentListEntity;
import com.pelvania.cctv5ultimate.entity.SendCommentEntity;
import com.pelvania.cctv5ultimate.entity.SendReplyEntity;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;

public class CommentUtils {
    /**
     * Sent as the "source" parameter on every comment, reply and like request, and written as
     * appsource on every locally built bean. Changing it changes the request and the local copy
     * together.
     */
    public final static String SOURCE = "5";
    /**
     * Comment type codes are kept as strings. TYPE_OLY has the same value as SOURCE, but the two
     * go into different parameters.
     */
    public static final String TYPE_IMGS = "6";
    public static final String TYPE_LIVE = "1";
    public static final String TYPE_VIDEO = "2";
    public static final String TYPE_ARTI = "3";
    public static final String TYPE_RIO = "4";
    public static final String TYPE_OLY= "5";

    /**
     * 发送评论
     */
    public static void sendComment(final Context context, final String vid, final String typeid, final String usertype,
                                   final String nickname, final String userlogo, final String title, final String content,
                                   final String thumb, final String link, final String subtitle, final String ateam,
                                   final String bteam, final OnSendCommentListener listener, final String preTotal,
                                   String cmstype) {
        // The setup is wrapped so that any exception while building parameters or starting the
        // request reaches listener.onFail("") instead of propagating to the caller.
        try {
            // Read without a default, so a user who has never logged in yields null or empty, and
            // both count as logged out.
            final String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID"); //uid
            //判断是否登录
            if (TextUtils.isEmpty(uid)) {
                // Returns without calling the listener, so a caller waiting for onSucceed or
                // onFail gets neither when the user is not logged in.
                Forward.goLogin(context);
                return;
            }
            // usertype and preTotal are not sent; they are only used to build the local bean once
            // the post succeeds.
            HttpParams httpParams = pickSendCommentData(uid, vid, typeid, nickname, userlogo, title, content,
                    thumb, link, subtitle, ateam, bteam, cmstype);
            HttpUtils utils = new HttpUtils(context);
            // Asynchronous: sendComment returns before the response arrives, and the listener is
            // called later from the callback.
            utils.post("https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/addComment", httpParams, new SimpleCallBack<SendCommentEntity>() {
                @Override
                public void onSuccess(SendCommentEntity entity) {
                    try {
                        if (entity != null) {
                            // Success requires succeed to be exactly "1". A null succeed falls
                            // into the failure branch because the literal is the receiver of
                            // equals.
                            if ("1".equals(entity.getSucceed())) {     //成功
                                if (listener != null) {
                                    // The analytics event is nested inside the listener check, so
                                    // a post made without a listener is not recorded.
                                    UmengEventUtils umengEventUtils = new UmengEventUtils(context);
                                    umengEventUtils.onUMPageBtnEvent("发布评论", umengEventUtils.getPageType(typeid), title, vid);

                                    // The new ListBean mixes values that were sent with the
                                    // comment_id and comment_type the server returned. Its total
                                    // is preTotal plus one, for example "12" becomes "13". The
                                    // server message and check value are passed through unchanged.
                                    listener.onSucceed(pickListBean(uid, vid, typeid, nickname, usertype, userlogo, entity.getComment_id(), content, entity.getComment_type(),
                                            link, thumb, subtitle, ateam, bteam, setTotalNumber(preTotal)), entity.getMessage(), entity.getCheck());
                                }
                            } else {                                   //其他
                                if (listener != null) {
                                    // Passes the server's own message, which may be null, so the
                                    // caller can show why the post was rejected.
                                    listener.onFail(entity.getMessage());
                                }
                            }
                        } else {
                            if (listener != null) {
                                // A null entity is reported with an empty message rather than
                                // null.
                                listener.onFail("");
                            }
                        }
                    } catch (Exception e) {
                        // This also catches a NumberFormatException from setTotalNumber when
                        // preTotal is not numeric, so that case ends in onFail("") even though the
                        // comment was stored.
                        if (listener != null) {
                            listener.onFail("");
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Runs the base callback's error handling first, then reports the failure with
                    // an empty message.
                    super.onError(e);
                    if (listener != null) {
                        listener.onFail("");
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail("");
            }
        }
    }

    /**
     * 获取评论列表
     *
     * @param vid
     * @param typeid
     * @param page
     */
    public static void getCommentListData(Context context, String vid, String typeid, String page, String page_size, String score, final OnReqCommentListListener listener) {
        // Uses the same parameter builder as CommentListDatatotalSize, so both send identical
        // requests for the same arguments.
        HttpParams httpParams = pickReqCommentListData(vid, typeid, page, page_size, score);
        HttpUtils utils = new HttpUtils(context);
        utils.post("https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/getCommentList", httpParams, new SimpleCallBack<CommentListEntity>() {
            @Override
            public void onSuccess(CommentListEntity entity) {
                try {
                    // The entity is passed on as it is, without checking a succeed flag, so the
                    // listener must check the content itself.
                    if (entity != null) {
                        if (listener != null) {
                            listener.onSucceed(entity);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                } catch (Exception e) {
                    // The failure is logged here, but the listener's onFail carries no reason.
                    LogUtils.e(e.toString());
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * 获取评论数量并显示到textView
     */
    public static void CommentListDatatotalSize(Context context, String vid, String typeid, String page, String page_size, String score, final TextView textView) {
        // Sends the same list request as getCommentListData but uses only the total field of the
        // response.
        HttpParams httpParams = pickReqCommentListData(vid, typeid, page, page_size, score);
        HttpUtils utils = new HttpUtils(context);
        utils.post("https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/getCommentList", httpParams, new SimpleCallBack<CommentListEntity>() {
            @Override
            public void onSuccess(CommentListEntity entity) {
                // A null entity leaves the TextView's current text unchanged. Only an exception or
                // a network error overwrites it with "0".
                if (entity != null) {
                    try {
                        // An empty or missing total is shown as "0" instead of being passed to the
                        // formatter.
                        String total = "0";
                        if (!TextUtils.isEmpty(entity.getTotal())) {
                            total = entity.getTotal();
                        }
                        // The raw count string is formatted by CommonUtils.getNumberStyle before
                        // it is displayed.
                        textView.setText(CommonUtils.getNumberStyle(total));
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                        // If formatting or setText throws, the view falls back to "0".
                        textView.setText("0");
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A network failure also displays "0", so it looks the same as a subject with no
                // comments.
                textView.setText("0");
            }
        });

    }

    /**
     * 获取评论列表的请求数据
     *
     * @param vid
     * @param typeid
     * @param page
     * @param page_size
     */
    private static HttpParams pickReqCommentListData(String vid, String typeid, String page, String page_size, String score) {
        // vid, typeid and score are always present in the request, while page and page_size are
        // left out when empty. For example, page null and page_size "20" give vid, typeid, score
        // and page_size only.
        HttpParams httpParams = new HttpParams();
        vid = TextUtils.isEmpty(vid) ? "" : vid;
        typeid = TextUtils.isEmpty(typeid) ? "" : typeid;
        // score defaults to "0" rather than the empty string used for vid and typeid.
        score = TextUtils.isEmpty(score) ? "0" : score;
        httpParams.put("vid", vid);
        httpParams.put("typeid", typeid);
        httpParams.put("score", score);
        if (!TextUtils.isEmpty(page)) {
            // Concatenating with "" only turns the String into a String again; the value is sent
            // unchanged.
            httpParams.put("page", "" + page);
        }
        if (!TextUtils.isEmpty(page_size)) {
            httpParams.put("page_size", "" + page_size);
        }
        return httpParams;
    }

    /**
     * onFail takes no argument, so callers cannot tell a null response from a network error or an
     * exception.
     */
    public interface OnReqCommentListListener {  //评论列表请求监听
        void onSucceed(CommentListEntity listEntity);

        void onFail();
    }

    /**
     * 回复功能
     */
    public static void sendReply(final boolean isTop, final Context context, final String vid, final String typeid, final String comment_id, final String nickname, final String user_head,
                                 final String title, final String content, final String re_uid, final String re_nickname, final String re_usertype, final String comment_type,
                                 final String score, final String replyto_comment_id, final String subtitle, final String link, final String thumb,
                                 final String ateam, final String bteam, final String target_comment_id, final OnSendReplyCommentListener listener, final boolean isClickNickname) {
        // The login check happens before the try block, so only parameter building and the request
        // are covered by the catch below.
        String mUid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID"); //uid

        //判断是否登录
        if (TextUtils.isEmpty(mUid)) {
            Forward.goLogin(context);
            return;
        }
        // Copied into a final local so the anonymous callback can capture it.
        final String uid = mUid;
        try {
            // target_comment_id is what the server receives as comment_id. The comment_id argument
            // is used only for the local reply bean built on success.
            HttpParams httpParams = pickSendReplyData(uid, vid, typeid, target_comment_id, nickname, user_head, title, content,
                    re_uid, re_nickname, re_usertype, comment_type, score, replyto_comment_id,
                    subtitle, link, thumb, ateam, bteam);
            HttpUtils utils = new HttpUtils(context);
            // Asynchronous; sendReply returns at once and the listener is called from the
            // callback.
            utils.post("https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/addReply", httpParams, new SimpleCallBack<SendReplyEntity>() {
                @Override
                public void onSuccess(SendReplyEntity replyEntity) {  //获取数据成功
                    if (replyEntity != null) {
                        if ("1".equals(replyEntity.getSucceed())) {
                            // isTop selects the bean type, TopBean.ReplyBean or
                            // ListBean.ReplyBeanX, and so also which onSucceed overload the
                            // listener receives.
                            if (isTop) {
                                // When isClickNickname is true, the local bean keeps the caller's
                                // replyto_comment_id. Otherwise the local bean gets "1" there,
                                // while the request already sent the caller's value.
                                if (isClickNickname) {
                                    // The success branches call the listener without a null check,
                                    // so a non-null listener is required for any reply that
                                    // succeeds.
                                    listener.onSucceed(pickReplyBeanForTop(uid, vid, typeid, comment_id, nickname, user_head, title, content, re_uid, re_nickname, re_usertype, comment_type,
                                            score, replyto_comment_id, subtitle, link, thumb, ateam, bteam), replyEntity.getMessage(), replyEntity.getCheck());
                                } else {
                                    listener.onSucceed(pickReplyBeanForTop(uid, vid, typeid, comment_id, nickname, user_head, title, content, re_uid, re_nickname, re_usertype, comment_type,
                                            score, "1", subtitle, link, thumb, ateam, bteam), replyEntity.getMessage(), replyEntity.getCheck());
                                }
                            } else {
                                if (isClickNickname) {
                                    listener.onSucceed(pickReplyBeanForNormal(uid, vid, typeid, comment_id, nickname, user_head, title, content, re_uid, re_nickname, re_usertype, comment_type,
                                            score, replyto_comment_id, subtitle, link, thumb, ateam, bteam), replyEntity.getMessage(), replyEntity.getCheck());
                                } else {
                                    listener.onSucceed(pickReplyBeanForNormal(uid, vid, typeid, comment_id, nickname, user_head, title, content, re_uid, re_nickname, re_usertype, comment_type,
                                            score, "1", subtitle, link, thumb, ateam, bteam), replyEntity.getMessage(), replyEntity.getCheck());
                                }
                            }

                        } else {
                            if (listener != null) {
                                // A rejected reply passes on the server message, which may be
                                // null.
                                listener.onFail(replyEntity.getMessage());
                            }

                        }
                    } else {
                        if (listener != null) {
                            // Failures here report null, where sendComment reports an empty
                            // string, so the two listener types must handle different values.
                            listener.onFail(null);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    if (listener != null) {
                        listener.onFail(null);
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions while building parameters or starting the request are also reported as
            // onFail(null).
            if (listener != null) {
                listener.onFail(null);
            }
        }
    }

    /**
     * 发送评论成功
     */
    public interface OnSendCommentListener {
        /**
         * check is the server's check value, passed through as it is. msg is the server's prompt
         * text.
         */
        void onSucceed(CommentListEntity.ListBean mListBean, String msg, String check);  //实体类  msg提示文字

        void onFail(String message);
    }

    /**
     * 回复评论回调
     */
    public interface OnSendReplyCommentListener {
        /**
         * Called when sendReply ran with isTop false, with a ListBean.ReplyBeanX.
         */
        void onSucceed(CommentListEntity.ListBean.ReplyBeanX mReplyBeanX, String message, String check);

        /**
         * Called when sendReply ran with isTop true; the overload is chosen by the bean type.
         */
        void onSucceed(CommentListEntity.TopBean.ReplyBean replyBean, String message, String check);

        /**
         * Receives the server message, or null when there was no usable response.
         */
        void onFail(String message);
    }

    /**
     * 发送评论请求
     */
    private static HttpParams pickSendCommentData(String uid, String vid, String typeid, String nickname,
                                                  String userlogo, String title, String content,
                                                  String thumb, String link, String subtitle, String ateam, String bteam, String cmstype) {
        // Seven core fields are always sent and become "" when empty, and source is always added.
        // The optional fields are left out entirely when empty. For example, thumb "" and a link
        // set give a request with a link key and no thumb key.
        HttpParams httpParams = new HttpParams();
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        vid = TextUtils.isEmpty(vid) ? "" : vid;
        typeid = TextUtils.isEmpty(typeid) ? "" : typeid;
        nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
        userlogo = TextUtils.isEmpty(userlogo) ? "" : userlogo;
        title = TextUtils.isEmpty(title) ? "" : title;
        content = TextUtils.isEmpty(content) ? "" : content;
        httpParams.put("uid", uid);
        httpParams.put("vid", vid);
        httpParams.put("typeid", typeid);
        httpParams.put("nickname", nickname);
        httpParams.put("userlogo", userlogo);
        httpParams.put("title", title);
        httpParams.put("content", content);
        httpParams.put("source", SOURCE);
        // 以下参数只在非空时发送
        if (!TextUtils.isEmpty(thumb)) {
            httpParams.put("thumb", thumb);
        }
        if (!TextUtils.isEmpty(link)) {
            httpParams.put("link", link);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            httpParams.put("subtitle", subtitle);
        }
        if (!TextUtils.isEmpty(ateam)) {
            httpParams.put("ateam", ateam);
        }
        if (!TextUtils.isEmpty(bteam)) {
            httpParams.put("bteam", bteam);
        }
        if (!TextUtils.isEmpty(cmstype)) {
            httpParams.put("cmstype", cmstype);
        }
        return httpParams;
    }


    /**
     * 回复评论请求
     */
    private static HttpParams pickSendReplyData(String uid, String vid, String typeid, String comment_id, String nickname,
                                                String userlogo, String title, String content, String re_uid,
                                                String re_nickname, String re_usertype, String comment_type, String score,
                                                String replyto_comment_id, String subtitle, String link, String thumb, String ateam, String bteam) {
        // check() turns null or empty into "", so all the core reply fields are always present in
        // the request.
        HttpParams httpParams = new HttpParams();
        uid = check(uid);                       //uid
        vid = check(vid);                       //视频id
        typeid = check(typeid);                 //类型
        comment_id = check(comment_id);         //评论id
        nickname = check(nickname);             //评论人昵称
        userlogo = check(userlogo);             //评论人头像
        title = check(title);                   //标题
        content = check(content);               //评论内容
        re_uid = check(re_uid);                  //被回复评论的用户的uid
        re_nickname = check(re_nickname);        //被回复评论的用户的昵称
        // re_usertype defaults to "2" instead of "", the same value the reply beans use for their
        // own usertype.
        re_usertype = TextUtils.isEmpty(re_usertype) ? "2" : re_usertype;              //被回复评论的用户的用户来源
        comment_type = check(comment_type);      //回复评论的权重值
        score = check(score);                    //评分

        // This is the value sendReply may later replace with "1" in the local bean. The request
        // always carries the caller's value.
        replyto_comment_id = check(replyto_comment_id);      //上一级回复的id

        httpParams.put("uid", uid);
        httpParams.put("vid", vid);
        httpParams.put("typeid", typeid);
        httpParams.put("comment_id", comment_id);           //评论id
        httpParams.put("nickname", nickname);
        httpParams.put("userlogo", userlogo);
        httpParams.put("title", title);
        httpParams.put("content", content);                  //评论内容
        httpParams.put("re_uid", re_uid);
        httpParams.put("re_nickname", re_nickname);             //被回复用户昵称
        httpParams.put("re_usertype", re_usertype);
        httpParams.put("comment_type", comment_type);           //权重
        httpParams.put("score", score);                          //评分
        httpParams.put("replyto_comment_id", replyto_comment_id);      //上一级回复的id
        // Unlike pickSendCommentData there is no cmstype here; replies never send it.
        httpParams.put("source", SOURCE);

        // 以下参数只在非空时发送
        if (!TextUtils.isEmpty(thumb)) {
            httpParams.put("thumb", thumb);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            httpParams.put("subtitle", subtitle);
        }
        if (!TextUtils.isEmpty(link)) {
            httpParams.put("link", link);
        }
        if (!TextUtils.isEmpty(ateam)) {
            httpParams.put("ateam", ateam);
        }
        if (!TextUtils.isEmpty(bteam)) {
            httpParams.put("bteam", bteam);
        }
        return httpParams;
    }

    /**
     * 举报功能
     */
    public static void jubaoComment(Context context, String commentID, String commentInfo, String videoTitle, String reportType) {

        // Reporting follows the same login rule as posting: the login screen opens and nothing is
        // sent.
        String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
        //判断是否登录
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(context);
            return;
        }
        // A report type is required. An empty one shows a prompt and returns before any request is
        // built.
        if (TextUtils.isEmpty(reportType)) {
            ToastUtil.showToast("请选择您要举报的内容");
            return;
        }
        // The reporter's nickname and logo come from the stored profile, not from the caller, and
        // are sent without defaulting.
        final String userName = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_NICKNAME");   //用户名字
        final String userLogo = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_LOGO"); //头像

        // Unlike the other requests, no field is defaulted and no source parameter is added.
        HttpParams httpParams = new HttpParams();
        httpParams.put("commentID", commentID);        //评论id
        httpParams.put("commentInfo", commentInfo);    //评论内容
        httpParams.put("videoTitle", videoTitle);     //视频标题
        httpParams.put("reportType", reportType);     //举报类型
        httpParams.put("uid", uid);
        httpParams.put("nickname", userName);
        httpParams.put("userlogo", userLogo);
        HttpUtils httpUtils = new HttpUtils(context);
        // The response is parsed into the generic Response type, and only its message is used.
        httpUtils.post("https://comment.5club.cctv.cn/hudong/commentApi.php/Report/addReport", httpParams, new SimpleCallBack<Response>() {
            @Override
            public void onSuccess(Response result) {
                try {
                    // The server message is shown for both success and rejection. A null result
                    // throws here and is shown as the report-failed toast.
                    ToastUtil.showToast(result.getMessage());
                } catch (Exception e) {
                    ToastUtil.showToast("举报失败");
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Network errors show the same report-failed text as a null response.
                ToastUtil.showToast("举报失败");
            }
        });


    }


    /**
     * 点赞功能
     */
    public static void praiseVerical(Context context, final RecyclerView.ViewHolder holders, String typeid, String vid, String comment_id, String comment_type, String score, final OnPraiseListener listener) {
        // The uid is read with an "" default, and an empty value counts as logged out, the same as
        // in the other actions.
        final String uid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", "");
        //判断是否登录
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(context);
            return;
        }
        // The holder must come from VerticalVodCommentListAdapter. The cast runs outside the try
        // block, so a holder of another adapter throws to the caller.
        final VerticalVodCommentListAdapter.CommentListViewHolder holder = (VerticalVodCommentListAdapter.CommentListViewHolder) holders;
        try {
            HttpParams httpParams = pickPraiseData(uid, typeid, vid, comment_id, comment_type, score);
            // Both buttons are disabled while the request runs. Every outcome re-enables
            // reply_layout, but praise_layout stays disabled, so the same item cannot be liked
            // twice from this holder.
            holder.reply_layout.setEnabled(false);
            holder.praise_layout.setEnabled(false);
            HttpUtils utils = new HttpUtils(context);
            // The response is requested as a raw String and parsed here with fastjson, not mapped
            // to an entity.
            utils.post("https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/topComment", httpParams, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    holder.reply_layout.setEnabled(true);
                    // A body that is not JSON makes parseObject throw inside the callback. The
                    // outer try does not cover this, because the callback runs later.
                    JSONObject jsonObject = JSON.parseObject(s);
                    String succeed = jsonObject.getString("succeed");
                    String message = jsonObject.getString("message");
                    if ("1".equals(succeed)) {         //成功
                        if (listener != null) {
                            listener.onSucceed();
                        }
                        // The flag key joins CLICK_PRAISE, uid and comment_id, so the liked state
                        // is stored per user and per comment.
                        SharedPreferences.getInstance().putBoolean(context, Config.CLICK_PRAISE + uid + comment_id, true);   // 存入sp
                        // Shows the server's message, where praise shows a fixed text.
                        ToastUtil.showCenterToast(context, message);
                        // The new count is derived from the number already on screen, not from the
                        // server. "41" becomes "42", and empty or non-numeric text counts as 0 and
                        // becomes "1".
                        String praiseNumber = holder.praise_number.getText().toString();

                        int number = 0;
                        if (!TextUtils.isEmpty(praiseNumber)) {
                            try {
                                number = Integer.parseInt(praiseNumber);
                            } catch (Exception e) {
                            }
                        }
                        number++;
                        holder.praise_number.setText(number + "");            //点过赞后 数量+1
                        // Switches the icon to the highlighted like image used by the vertical
                        // list.
                        holder.praise_icon.setImageResource(R.mipmap.video_icon_good_s);  //点赞高亮
                    } else {                             //失败
                        // A rejected like leaves the count and icon unchanged and stores no flag.
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    holder.reply_layout.setEnabled(true);
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            });


        } catch (Exception e) {
            holder.reply_layout.setEnabled(true);
            if (listener != null) {
                listener.onFail();
            }
        }
    }

    /**
     * 点赞功能
     */
    public static void praise(Context context, final RecyclerView.ViewHolder holders, String typeid, String vid, String comment_id, String comment_type, String score, final OnPraiseListener listener) {
        // Same flow as praiseVerical, but for CommentListAdapter holders. It uses a fixed toast
        // text and a different highlighted icon.
        final String uid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", "");
        //判断是否登录
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(context);
            return;
        }
        // The holder must come from CommentListAdapter, since the cast is outside the try block.
        final CommentListAdapter.CommentListViewHolder holder = (CommentListAdapter.CommentListViewHolder) holders;
        try {
            HttpParams httpParams = pickPraiseData(uid, typeid, vid, comment_id, comment_type, score);
            holder.reply_layout.setEnabled(false);
            holder.praise_layout.setEnabled(false);
            HttpUtils utils = new HttpUtils(context);
            utils.post("https://comment.5club.cctv.cn/hudong/commentApi.php/Comment/topComment", httpParams, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // reply_layout is re-enabled before parsing, so it becomes usable again even
                    // if parsing throws.
                    holder.reply_layout.setEnabled(true);
                    JSONObject jsonObject = JSON.parseObject(s);
                    String succeed = jsonObject.getString("succeed");
                    if ("1".equals(succeed)) {         //成功
                        if (listener != null) {
                            listener.onSucceed();
                        }
                        SharedPreferences.getInstance().putBoolean(context, Config.CLICK_PRAISE + uid + comment_id, true);   // 存入sp
                        // The toast text is fixed and does not use the server's message field.
                        ToastUtil.showCenterToast(context, "点赞成功");
                        String praiseNumber = holder.praise_number.getText().toString();

                        int number = 0;
                        if (!TextUtils.isEmpty(praiseNumber)) {
                            try {
                                number = Integer.parseInt(praiseNumber);
                            } catch (Exception e) {
                            }
                        }
                        // Increments the number shown on screen, so "0" or blank text becomes "1".
                        number++;
                        holder.praise_number.setText(number + "");            //点过赞后 数量+1
                        holder.praise_icon.setImageResource(R.mipmap.dianzanhong2x);  //点赞高亮
                    } else {                             //失败
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    holder.reply_layout.setEnabled(true);
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            });


        } catch (Exception e) {
            holder.reply_layout.setEnabled(true);
            if (listener != null) {
                listener.onFail();
            }
        }
    }

    /**
     * Both callbacks take no arguments. The count and icon updates are already applied by the
     * praise methods before onSucceed runs.
     */
    public interface OnPraiseListener {
        void onSucceed();

        void onFail();
    }

    /**
     * 点赞的请求数据
     */
    public static HttpParams pickPraiseData(String uid, String typeid, String vid, String comment_id, String comment_type, String score) {
        // uid, typeid, vid and comment_id become "" when missing, while comment_type and score
        // default to "0". Every request therefore carries all seven keys, including source.
        uid = check(uid);              //uid
        typeid = check(typeid);
        vid = check(vid);                 //视频id
        comment_id = check(comment_id);     //点赞的评论id
        comment_type = TextUtils.isEmpty(comment_type) ? "0" : comment_type;
        score = TextUtils.isEmpty(score) ? "0" : score;
        String s = "uid=" + uid + "&typeid=" + typeid + "&vid=" + vid + "&comment_id=" + comment_id + "&source=" + SOURCE + "&comment_type=" + comment_type + "&score=" + score;
        // This is the only public pick…Data helper, so other classes can build the same like
        // parameters.
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", uid);
        httpParams.put("typeid", typeid);
        httpParams.put("vid", vid);
        httpParams.put("comment_id", comment_id);
        httpParams.put("source", SOURCE);
        httpParams.put("comment_type", comment_type);
        httpParams.put("score", score);
        return httpParams;
    }

    /**
     * Returns s unchanged when it is non-empty, and "" for null or empty. For example, check(null)
     * gives "" and check("7") gives "7".
     */
    private static String check(String s) {
        String checkStr = "";
        if (!TextUtils.isEmpty(s)) {
            try {
                checkStr = s;
            } catch (Exception e) {
                checkStr = "";
            }
        }
        return checkStr;
    }

    /**
     * 普通的回复评论
     */
    private static CommentListEntity.ListBean.ReplyBeanX pickReplyBeanForNormal(String uid, String vid, String typeid, String comment_id, String nickname, String userlogo, String title, String content,
                                                                                String re_uid, String re_nickname, String re_usertype, String comment_type, String score,
                                                                                String replyto_comment_id, String subtitle, String link, String thumb, String ateam, String bteam) {
        // Built only from the values the caller supplied, with no server-assigned id. comment_id
        // here is the caller's comment_id, not the target_comment_id that was sent.
        CommentListEntity.ListBean.ReplyBeanX replyBeanX = new CommentListEntity.ListBean.ReplyBeanX();
        replyBeanX.setComment_id(comment_id);        // 评论id
        replyBeanX.setUid(uid);
        replyBeanX.setVid(vid);
        replyBeanX.setTypeid(typeid);
        replyBeanX.setUser_name(nickname);
        replyBeanX.setUser_head(userlogo);
        // usertype is fixed to "2" for every locally built reply and is not taken from a
        // parameter.
        replyBeanX.setUsertype("2");
        replyBeanX.setComment_content(content);
        replyBeanX.setRe_uid(re_uid);                         // 被回复用户id
        replyBeanX.setRe_user_name(re_nickname);               // 被回复用户昵称
        replyBeanX.setRe_usertype(re_usertype);
        replyBeanX.setComment_type(comment_type);
        replyBeanX.setScore(score);
        replyBeanX.setReplyto_comment_id(replyto_comment_id);        //回复的评论的id
        // Records the same source code that the reply request sent.
        replyBeanX.setAppsource(SOURCE);
        replyBeanX.setAteam(ateam);
        replyBeanX.setBteam(bteam);
        replyBeanX.setTitle(title);
        replyBeanX.setLink(link);
        replyBeanX.setSubtitle(subtitle);
        replyBeanX.setThumb(thumb);

        // title, link, subtitle, thumb and the team fields are copied as given, possibly null,
        // since no defaulting is applied here.
        return replyBeanX;
    }

    /**
     * 顶层的回复评论
     */
    private static CommentListEntity.TopBean.ReplyBean pickReplyBeanForTop(String uid, String vid, String typeid, String comment_id, String nickname, String userlogo, String title, String content,
                                                                           String re_uid, String re_nickname, String re_usertype, String comment_type, String score,
                                                                           String replyto_comment_id, String subtitle, String link, String thumb, String ateam, String bteam) {
        // Sets the same fields with the same values as pickReplyBeanForNormal; only the bean type
        // differs, to match the TopBean list.
        CommentListEntity.TopBean.ReplyBean replyBean = new CommentListEntity.TopBean.ReplyBean();
        replyBean.setComment_id(comment_id);        // 评论id
        replyBean.setUid(uid);
        replyBean.setVid(vid);
        replyBean.setTypeid(typeid);
        replyBean.setUser_name(nickname);
        replyBean.setUser_head(userlogo);
        // Fixed to "2", the same as the normal reply bean.
        replyBean.setUsertype("2");
        replyBean.setComment_content(content);
        replyBean.setRe_uid(re_uid);                         // 被回复用户id
        replyBean.setRe_user_name(re_nickname);
        replyBean.setRe_usertype(re_usertype);
        replyBean.setComment_type(comment_type);
        replyBean.setScore(score);
        // Holds either the caller's value or "1", depending on isClickNickname in sendReply.
        replyBean.setReplyto_comment_id(replyto_comment_id);        //回复的评论的id
        replyBean.setAppsource(SOURCE);
        replyBean.setAteam(ateam);
        replyBean.setBteam(bteam);
        replyBean.setTitle(title);
        replyBean.setLink(link);
        replyBean.setSubtitle(subtitle);
        replyBean.setThumb(thumb);
        return replyBean;
    }

    /**
     * 发送评论之后要创建出的bean
     */
    private static CommentListEntity.ListBean pickListBean(String uid, String vid, String typeid, String userName, String usertype, String userLogo, String comment_id,
                                                           String comment_content, String comment_type, String link, String thumb, String
                                                                   subtitle, String ateam, String bteam, String total) {
        // Represents a just-posted comment: reply count "0", top "0", an empty reply list, and the
        // current time as the comment time. The title parameter of sendComment is not stored.
        CommentListEntity.ListBean listBean = new CommentListEntity.ListBean();
        listBean.setUid(uid);
        listBean.setVid(vid);
        listBean.setComment_content(comment_content);
        listBean.setComment_id(comment_id);
        listBean.setComment_type(comment_type);
        listBean.setUser_name(userName);

        listBean.setAppsource(SOURCE);
        listBean.setAteam(ateam);
        listBean.setBteam(bteam);
        listBean.setLink(link);
        listBean.setSubtitle(subtitle);
        listBean.setTypeid(typeid);
        listBean.setUser_head(userLogo);
        // Uses the caller's usertype, unlike the reply beans, which fix it to "2".
        listBean.setUsertype(usertype);
        listBean.setReplynum("0");
        listBean.setTop("0");
        listBean.setThumb(thumb);
        // The time is formatted with the month-day hour:minute pattern from
        // TimeUtils.getTodayDate.
        listBean.setCommenttime(TimeUtils.getTodayDate("MM-dd HH:mm"));
        // An empty list rather than null, so code that reads or adds replies can use it directly.
        listBean.setReply(new ArrayList<CommentListEntity.ListBean.ReplyBeanX>());
        // Holds the already incremented total computed by setTotalNumber.
        listBean.setTotal(total);
        return listBean;
    }

    /**
     * 设置评论数量
     */
    private static String setTotalNumber(String total) {
        // A non-empty total is parsed and increased by one, for example "0" gives "1" and "99"
        // gives "100". An empty or null total gives "0" with no increment. A non-numeric total
        // throws NumberFormatException to the caller.
        int totalInt = 0;
        if (!TextUtils.isEmpty(total)) {
            totalInt = Integer.parseInt(total) + 1;
        }
        return "" + totalInt;
    }
}
