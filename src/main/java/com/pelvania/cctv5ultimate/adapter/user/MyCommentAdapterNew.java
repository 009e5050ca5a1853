/*
 * Adapts a user's comments to a ListView, building each row from a CommentBean and a TopBean taken
 * from two lists. getView inflates or recycles a row, keeps its views in ViewHolder and fills the
 * shared header through setHeaderInfo. It then hides every optional section and reopens one: an
 * image banner, a video thumbnail, or the comment body with up to five replies. The TopBean's type
 * decides which section opens. getCount and getItem treat the two lists as one sequence with the
 * top entries first.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.CommentEntityNew;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的评论
 */

public class MyCommentAdapterNew extends BaseAdapter {
    /**
     * Comments backing the rows, held by reference, so changes the caller makes to this list
     * appear on the next bind.
     */
    private List<CommentEntityNew.CommentBean> commentLists;
    private Context context;
    /**
     * Header entries paired with comments by position; it may be null, and getCount and getView
     * check for that.
     */
    private List<CommentEntityNew.TopBean>topBeans;
    public MyCommentAdapterNew(List<CommentEntityNew.CommentBean> commentLists,List<CommentEntityNew.TopBean>topBeans,Context context) {
        this.commentLists = commentLists;
        this.context = context;
        this.topBeans = topBeans;

    }


    @Override
    public int getCount() {
        // With top entries present the count is their number plus the comments, so 2 top entries
        // and 3 comments give 5 rows; a null or empty top list gives just the comment count.
        if (topBeans!=null&&topBeans.size()>0){
            return topBeans.size()+commentLists.size();
        }
       return commentLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions below the top list's size map to top entries, and the rest map to comments
        // shifted down by that size: with 2 top entries, position 3 returns comment 1. Unlike
        // getCount, this reads topBeans without a null check, so it must be non-null here.
        if (position<topBeans.size()){
            return topBeans.get(position);
        }
           return commentLists.get(position-topBeans.size());
        }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same item only while both lists keep
        // their order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its ViewHolder stored as the tag; a recycled row reuses the
        // holder found in that tag, so the tag is always a ViewHolder.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_new,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both lists are read at the same index, so each list given must hold at least position+1
        // elements for the row to bind. With no top list the row shows the comment under an empty
        // header.
        CommentEntityNew.TopBean topBean = topBeans != null ? topBeans.get(position) : new CommentEntityNew.TopBean();
        CommentEntityNew.CommentBean comment = commentLists.get(position);
        // The header is filled before the sections, so avatar, name, time, like count and reply
        // count appear on every row whatever its type.
        setHeaderInfo(topBean,viewHolder,comment);
        // Every optional section is hidden first because a recycled row may still show the banner,
        // video or replies of the item it held before; the branches below reopen only what this
        // item needs.
        viewHolder.mLlBanner.setVisibility(View.GONE);
        viewHolder.mLlVideo.setVisibility(View.GONE);
        viewHolder.mLlCommentReply.setVisibility(View.GONE);
        viewHolder.mLlReply1.setVisibility(View.GONE);
        viewHolder.mLlReply2.setVisibility(View.GONE);
        viewHolder.mLlReply3.setVisibility(View.GONE);
        viewHolder.mLlReply4.setVisibility(View.GONE);
        viewHolder.mLlReply5.setVisibility(View.GONE);
        viewHolder.mTxtMoreReply.setVisibility(View.GONE);

        // A null type means a plain comment with replies. "img" shows the first source as a
        // cropped banner, and "video" shows the first source as a cropped thumbnail plus the
        // comment title. Any other type leaves all sections hidden. Both media branches need at
        // least one source entry.
        if (topBean.getType()!=null){
            if (topBean.getType().equals("img")){
                viewHolder.mLlBanner.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(topBean.getSrc().get(0), viewHolder.mImgBanner);
               viewHolder.mImgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else if (topBean.getType().equals("video")){
                viewHolder.mLlVideo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(topBean.getSrc().get(0), viewHolder.mImgVideo);
                viewHolder.mImgVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.mTxtComment.setText(comment.getTitle());
            }
        }else {
            viewHolder.mLlCommentReply.setVisibility(View.VISIBLE);
            viewHolder.mTxtMyComment.setText(comment.getComment_content());
            // 最多显示5条回复，其余只显示剩余数量
            for (int i = 0; i < comment.getReply().size(); i++) {
                // Reply i goes into slot i+1. Each reply past five sets the overflow text to the
                // count beyond five, so 8 replies fill slots 1 to 5 and show 3, written once per
                // extra reply with the same value.
                if (i<5){
                    CommentEntityNew.CommentBean.ReplyBean replyBean = comment.getReply().get(i);
                    if (i==0){
                        viewHolder.mLlReply1.setVisibility(View.VISIBLE);
                        viewHolder.mTxtComment1.setText(replyBean.getComment_content());
                        // Each slot's name line joins the replier and the person replied to with
                        // the reply word between them.
                        viewHolder.mTxtNickName1.setText(replyBean.getUser_name()+"回复"+replyBean.getRe_user_name());
                    }else if (i==1){
                        viewHolder.mLlReply2.setVisibility(View.VISIBLE);
                        viewHolder.mTxtComment2.setText(replyBean.getComment_content());
                        viewHolder.mTxtNickName2.setText(replyBean.getUser_name()+"回复"+replyBean.getRe_user_name());
                    }else if (i==2){
                        viewHolder.mLlReply3.setVisibility(View.VISIBLE);
                        viewHolder.mTxtComment3.setText(replyBean.getComment_content());
                        viewHolder.mTxtNickName3.setText(replyBean.getUser_name()+"回复"+replyBean.getRe_user_name());
                    }else if (i==3){
                        viewHolder.mLlReply4.setVisibility(View.VISIBLE);
                        viewHolder.mTxtComment4.setText(replyBean.getComment_content());
                        viewHolder.mTxtNickName4.setText(replyBean.getUser_name()+"回复"+replyBean.getRe_user_name());
                    }else if (i==4) {
                        viewHolder.mLlReply5.setVisibility(View.VISIBLE);
                        viewHolder.mTxtComment5.setText(replyBean.getComment_content());
                        viewHolder.mTxtNickName5.setText(replyBean.getUser_name() + "回复" + replyBean.getRe_user_name());
                    }
                }else {
                    viewHolder.mTxtMoreReply.setVisibility(View.VISIBLE);
                    viewHolder.mTxtMoreReply.setText(String.valueOf(comment.getReply().size()-5));
                    viewHolder.mTxtMoreReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

        }
        return convertView;
    }

    /**
     * Avatar and nickname come from the TopBean; time, like count and reply count come from the
     * comment, with the timestamp passed through TimeUtils.formatTimeMills.
     */
    public void setHeaderInfo(CommentEntityNew.TopBean topBean, ViewHolder holders, CommentEntityNew.CommentBean comment){
        ImageLoader.getInstance().displayImage(topBean.getLogo(),holders.mImgHeader);
        holders.txtTime.setText(TimeUtils.formatTimeMills(comment.getCommenttime()));
        holders.mTxtName.setText(topBean.getNickname());
        holders.mTxtZhan.setText(comment.getTop());
        holders.mTxtHuiFu.setText(comment.getReplynum());
    }
    /**
     * Holds a row's child views so findViewById runs once per inflated row rather than on every
     * bind; the five reply slots are separate fields because getView fills five fixed slots.
     */
    static class ViewHolder{
        View view;
        CircleImageView mImgHeader;
        TextView mTxtName,mTxtZhan,mTxtHuiFu;
        ImageView mImgBanner;
        LinearLayout mLlBanner;
        TextView mTxtComment;
        ImageView mImgVideo;
        LinearLayout mLlVideo;
        TextView mTxtMyComment;
        TextView mTxtNickName1,mTxtComment1;
        LinearLayout mLlReply1;
        LinearLayout mLlReply2;
        TextView mTxtNickName2,mTxtComment2;
        LinearLayout mLlReply3;
        TextView mTxtNickName3,mTxtComment3;
        LinearLayout mLlReply4;
        TextView mTxtNickName4,mTxtComment4;
        LinearLayout mLlReply5;
        TextView mTxtNickName5,mTxtComment5;
        LinearLayout mLlReply;
        TextView txtTime;
        LinearLayout mLlCommentReply;
        TextView mTxtMoreReply;

        /**
         * Looks up every child by id in the row layout; the casts assume the layout declares these
         * view types for those ids.
         */
        ViewHolder(View view) {
            this.view = view;
            mImgHeader = (CircleImageView) view.findViewById(R.id.imgHeader);

            mTxtName = (TextView) view.findViewById(R.id.txtName);
            txtTime= (TextView) view.findViewById(R.id.txtTime);
            mTxtZhan = (TextView) view.findViewById(R.id.txtZhan);
            mTxtHuiFu = (TextView) view.findViewById(R.id.txtHuiFu);

            mImgBanner = (ImageView) view.findViewById(R.id.imgBanner);
            mLlBanner = (LinearLayout) view.findViewById(R.id.llBanner);
            mTxtComment = (TextView) view.findViewById(R.id.txtComment);

            mImgVideo = (ImageView) view.findViewById(R.id.imgVideo);
            mLlVideo = (LinearLayout) view.findViewById(R.id.llVideo);

            mTxtMyComment = (TextView) view.findViewById(R.id.txtMyComment);
            mTxtNickName1 = (TextView) view.findViewById(R.id.txtNickName1);
            mTxtComment1 = (TextView) view.findViewById(R.id.txtComment1);
            mLlReply1 = (LinearLayout) view.findViewById(R.id.llReply1);

            mTxtNickName2 = (TextView) view.findViewById(R.id.txtNickName2);
            mTxtComment2 = (TextView) view.findViewById(R.id.txtComment2);
            mLlReply2 = (LinearLayout) view.findViewById(R.id.llReply2);

            mTxtNickName3 = (TextView) view.findViewById(R.id.txtNickName3);
            mTxtComment3 = (TextView) view.findViewById(R.id.txtComment3);
            mLlReply3 = (LinearLayout) view.findViewById(R.id.llReply3);

            mTxtNickName4 = (TextView) view.findViewById(R.id.txtNickName4);
            mTxtComment4 = (TextView) view.findViewById(R.id.txtComment4);
            mLlReply4 = (LinearLayout) view.findViewById(R.id.llReply4);


            mTxtNickName5 = (TextView) view.findViewById(R.id.txtNickName5);
            mTxtComment5 = (TextView) view.findViewById(R.id.txtComment5);
            mLlReply5 = (LinearLayout) view.findViewById(R.id.llReply5);

            mLlReply = (LinearLayout) view.findViewById(R.id.llReply);
            mLlCommentReply = (LinearLayout) view.findViewById(R.id.llCommentReply);
            mTxtMoreReply = (TextView) view.findViewById(R.id.txtMoreReply);
        }


    }
}
