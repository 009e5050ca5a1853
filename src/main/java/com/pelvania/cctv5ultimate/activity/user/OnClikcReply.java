package com.pelvania.cctv5ultimate.activity.user;

/**
 * 评论回复回调：列表里点"回复"时把被回复评论的信息交给页面，由页面弹出回复框
 */
public interface OnClikcReply {

    void state(boolean show, String vid, String typeid,
               String comment_id, String user_name, String userlogo,
               String title, String content, String thumb, String link,
               String re_uid, String re_nickname, String re_usertype,
               String score, String comment_type, String subtitle,
               String ateam, String bteam, String replyto_comment_id,
               String reply_uids, String toreply_id, String reply_comment_id);
}
