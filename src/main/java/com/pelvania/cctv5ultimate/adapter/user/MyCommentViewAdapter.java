/*
 * Binds a RecyclerView of the user's comments, where each row is a fastjson JSONObject read by key
 * from a JSONArray. onBindViewHolder sets counts and time and picks the main text by comparing the
 * comment's uid with the stored login uid. It then shows either a reply layout or the user's own
 * source layout, depending on whether the "reply" array has entries. setLiveType turns the link
 * prefix into a type label and a title line limit. A tap passes the object, tagged with a "style"
 * key, to Forward.startActivity.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;

public class MyCommentViewAdapter extends RecyclerView.Adapter{
    /**
     * Rows in display order; each element must be a JSONObject, since onBindViewHolder casts it.
     */
    private JSONArray conmmentBeans;
    private Context context;

    public MyCommentViewAdapter(Context context, JSONArray conmments) {
        this.context = context;
        this.conmmentBeans = conmments;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyCommentViewHolder myCommentViewHolder;
        // Inflating against the parent without attaching gives the row the parent's layout
        // parameters, and RecyclerView attaches the row itself.
        myCommentViewHolder=new MyCommentViewHolder(  LayoutInflater.from(context)
                .inflate(R.layout.item_conmment, parent, false));
        return myCommentViewHolder;
    }

    /**
     * Swaps the backing array without notifying, so the caller must call a notify method
     * afterwards for the list to redraw.
     */
    public void setData(JSONArray conmmentBeans) {
        this.conmmentBeans = conmmentBeans;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyCommentViewHolder commentHolder = (MyCommentViewHolder)holder;

        JSONObject object=(JSONObject) conmmentBeans.get(position);
        // Missing counts fall back to an empty like text and a reply count of "0".
        commentHolder.mTxtDianZhan.setText(object.getString("top")==null?"":object.getString("top"));
        commentHolder.txtRepeat.setText(object.getString("replynum")==null?"0":object.getString("replynum"));



        String team1=object.getString("ateam");
        String team2=object.getString("bteam");


        // Times in the data are in seconds, so they are multiplied by 1000 before formatting;
        // 1500000000 becomes 1500000000000 ms. A new formatter is built on each bind.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd  HH:mm");
        long lcc = Long.valueOf(object.getLong("commenttime"));
        commentHolder.txtTime.setText(formatter.format(lcc*1000));
        //评论用户id
        String uids=object.getString("uid");
        // Current user id from preferences, empty when none is stored; it is compared with the
        // comment's uid to choose the main text.
        String cuid=SharedPreferences.getInstance().getString(context,"LOGIN_UID","");
        //回复列表
        JSONArray replys=object.getJSONArray("reply");
        // For the user's own comment, the first reply's text is shown when that reply is also by
        // the user; otherwise the comment's own text is shown, with null shown as empty.
        if (cuid.equals(uids)) {
            if (replys!=null&&replys.size()!=0){
                JSONObject relpobj=replys.getJSONObject(0);
                if (cuid.equals(relpobj.getString("uid"))){
                    commentHolder.mTxtMyComment.setText(relpobj.getString("comment_content"));
                }else {
                commentHolder.mTxtMyComment.setText(object.getString("comment_content")==null?"":object.getString("comment_content"));
                }
            }else {
                commentHolder.mTxtMyComment.setText(object.getString("comment_content")==null?"":object.getString("comment_content"));
            }



        }else {

            // For someone else's comment every reply is written in turn, so the text ends as the
            // last reply's content.
            for (int k=0;replys!=null&&k<replys.size();k++) {
                JSONObject relpobj=replys.getJSONObject(k);

                String comment_content=relpobj.getString("comment_content");
                commentHolder.mTxtMyComment.setText(comment_content);
            }
        }


        //如果不为空是别人的评论否则是自己的评论
        if (replys!=null&&!replys.isEmpty()) {
            commentHolder.mLlCommentOther.setVisibility(View.VISIBLE);
            commentHolder.mLlMySource.setVisibility(View.GONE);

            //回复内容
            String content=object.getString("comment_content");
            commentHolder.mTxtCommentOther.setText(content);
            commentHolder.mTxtCommentTitleTo.setText(object.getString("title"));

            //回复列表（此处只显示第一条回复）
            JSONObject relpobj=replys.getJSONObject(0);
            String relpcontenttime=relpobj.getString("link");
            long relpcontenttimes = Long.valueOf(relpobj.getLong("commenttime"));
            commentHolder.txtTime.setText(formatter.format(relpcontenttimes*1000));

            String ateams=relpobj.getString("ateam");
            String bteams=relpobj.getString("bteam");
            String subtitle=relpobj.getString("subtitle");
            // The reply's subtitle line is hidden when it is empty or missing.
            if (TextUtils.isEmpty(subtitle)){
                commentHolder.titles_to.setVisibility(View.GONE);
            }else {
                commentHolder.titles_to.setVisibility(View.VISIBLE);
                commentHolder.titles_to.setText(subtitle);
            }
            // The team row's visibility follows the first reply's ateam and bteam, while the names
            // written into it are the comment's own team1 and team2.
            if (! TextUtils.isEmpty(ateams)& ! TextUtils.isEmpty(bteams)){

                commentHolder.line_ab.setVisibility(View.VISIBLE);
                commentHolder.tv_a.setText(team1);
                commentHolder.tv_b.setText(team2);
            }else {
                commentHolder.line_ab.setVisibility(View.GONE);
            }
        }else {


            commentHolder.mLlCommentOther.setVisibility(View.GONE);
            commentHolder.mLlMySource.setVisibility(View.VISIBLE);
            commentHolder.mTxtCommentTitle.setText(object.getString("title")==null?"":object.getString("title")+"");

        }

        // link must be non-null here, because setLiveType calls startsWith on it.
        String linksql=object.getString("link");
        // setLiveType runs once per label view; both calls set the line limit on mTxtCommentTitle,
        // and each sets only the visibility of the label it is given.
        commentHolder.tv_type_to.setText(setLiveType(commentHolder.mTxtCommentTitle,commentHolder.tv_type_to,linksql));
        String subtitle=object.getString("subtitle");
        if (TextUtils.isEmpty(subtitle)){
            commentHolder.titles.setVisibility(View.GONE);
        }else {
            commentHolder.titles.setVisibility(View.VISIBLE);
            commentHolder.titles.setText(subtitle);
        }
        commentHolder.tv_type.setText(setLiveType(commentHolder.mTxtCommentTitle,commentHolder.tv_type,linksql));
        // Both team names must be non-empty for the match row to show.
        if (! TextUtils.isEmpty(team1)& ! TextUtils.isEmpty(team2)){
            commentHolder.line_abs.setVisibility(View.VISIBLE);
            commentHolder.tv_as.setText(team1);
            commentHolder.tv_bs.setText(team2);

        }else {
            commentHolder.line_abs.setVisibility(View.GONE);
        }

        // The listener captures this row's object. On a tap it copies cmstype into a "style" key
        // on that same object, which stays in the array, then passes link, title, context and the
        // object to Forward.startActivity.
        commentHolder.linear_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                String cmstype=object.getString("cmstype");
                object.put("style",cmstype);

                Forward.startActivity(object.getString("link"), object.getString("title"), context,object);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Requires a non-null array; after setData(null) this call throws.
        return conmmentBeans.size();
    }
    /**
     * Caches the row's child views once per holder. In the pairs titles_to/titles and
     * line_ab/line_abs, the first view is filled only for rows with replies and the second for
     * every row.
     */
    class MyCommentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear_onclick;
        private ImageView mImgCommentHeader,mImgCommentHeaderTo;
        private TextView mTxtDianZhan,mTxtCommentTitle,txtRepeat,mTxtCommentOther,mTxtCommentTitleTo,mTxtMyComment,txtTime;
        private LinearLayout mLlMySource,mLlCommentOther;
        private TextView tv_a,tv_b;
        private LinearLayout line_ab,line_abs;
        private TextView titles,titles_to;
        private TextView tv_as,tv_bs;
        private TextView tv_type,tv_type_to;


        public MyCommentViewHolder(View itemView) {
            super(itemView);
            mTxtDianZhan = itemView.findViewById(R.id.txtDianZhan);
            txtRepeat= itemView.findViewById(R.id.txtRepeat);
            mTxtMyComment = itemView.findViewById(R.id.txtMyComment);
            mImgCommentHeader = itemView.findViewById(R.id.imgCommentHeader);

            mTxtCommentTitleTo = itemView.findViewById(R.id.txtCommentTitleTo);
            mLlMySource = itemView.findViewById(R.id.llMySource);

            mTxtCommentOther = itemView.findViewById(R.id.txtCommentOther);

            mImgCommentHeaderTo = itemView.findViewById(R.id.imgCommentHeaderTo);
            mTxtCommentTitle = itemView.findViewById(R.id.txtCommentTitle);
            mLlCommentOther = itemView.findViewById(R.id.llCommentOther);
            txtTime = itemView.findViewById(R.id.txtTime);//评论时间
            linear_onclick = itemView.findViewById(R.id.linear_onclick);

            tv_type=itemView.findViewById(R.id.tv_type);
            tv_type_to=itemView.findViewById(R.id.tv_type_to);

            line_ab =itemView.findViewById(R.id.line_ab);
            tv_a=itemView.findViewById(R.id.tv_a);
            tv_b =itemView.findViewById(R.id.tv_b);


            line_abs =itemView.findViewById(R.id.line_abs);//对阵双方视图
            tv_as=itemView.findViewById(R.id.tv_as);
            tv_bs =itemView.findViewById(R.id.tv_bs);

            // 子标题
            titles_to =itemView.findViewById(R.id.titles_to);
            titles =itemView.findViewById(R.id.titles);
        }

    }

    private String setLiveType(TextView title,TextView typeTv,String link) {
        typeTv.setVisibility(View.VISIBLE);

        if (link.startsWith("videolive://")){
            title.setMaxLines(1);
        }else {
            title.setMaxLines(2);
        }
        title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        if (link.startsWith("app://VIDE")|link.startsWith("verticalapp://")) {
            return "【视频】";
        } else if (link.startsWith("videolive://")|link.startsWith("cupvideolive://")|link.startsWith("verticalvideolive://")){
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            return "【直播】";
        } else if (link.startsWith("app://ARTI")|link.startsWith("app://COMM")|link.startsWith("com://ARTI")|link.startsWith("com://COMM")) {
            return "【图文】";
        }else if (link.startsWith("app://PHOA")|link.startsWith("com://PHOA")) {

            // PHOA links return an empty label with the view still visible; links matching no
            // prefix hide the view and also return empty.
            return "";
        }else {
            typeTv.setVisibility(View.GONE);
        }

        return "";
    }


}
