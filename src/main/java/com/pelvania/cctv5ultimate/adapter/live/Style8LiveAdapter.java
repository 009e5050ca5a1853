/*
 * Binds vote comments into a RecyclerView, and each row shows a name, the content, a like count
 * with a like button, and a toggle that expands or folds long content. Tapping like sends the
 * comment id, the user token, vid and unique_id through requestTopic. When the reply has succeed
 * equal to "1", the id joins likedIds, and binding reads that set so liked rows stay red and
 * disabled after recycling. Each row's like layout is tagged with its comment id, so a late reply
 * only updates a row that still shows that comment. Content starts capped at three lines, and a
 * delayed layout check decides whether the toggle is shown.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VoteListEntity;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Style8LiveAdapter extends RecyclerView.Adapter<Style8LiveAdapter.Style8ViewHolder> {

    private Context context;
    private List<VoteListEntity.DataBean.CommentBean> list = new ArrayList<>();
    private String userToken;
    private String vid;
    private String unique_id;
    /**
     * Comment ids the server accepted a like for, kept only in this adapter instance;
     * onBindViewHolder reads it and requestTopic adds to it.
     */
    private Set<String> likedIds = new HashSet<>();

    /**
     * The list is stored by reference, so the item count follows any changes the caller later
     * makes to that same list.
     */
    public Style8LiveAdapter(Context context, List<VoteListEntity.DataBean.CommentBean> list, String userToken,String vid, String unique_id) {
        this.context = context;
        this.list = list;
        this.vid = vid;
        this.unique_id = unique_id;
        this.userToken = userToken;
    }

    @Override
    public Style8LiveAdapter.Style8ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_normal_style8_item, parent, false);
        return new Style8ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Style8LiveAdapter.Style8ViewHolder holder, int position) {

        final VoteListEntity.DataBean.CommentBean bean = list.get(position);

        String nickname = bean.getUser_name();
        holder.nicknameTv.setText(nickname);

        String content = bean.getContent();
        holder.contentTv.setText(content);


        int support = bean.getSupport();
        holder.supportTv.setText(support+"");
        // A recycled holder may still show another row's red icon, so both branches set the image;
        // the drawable saved when the holder was created restores the unliked look.
        boolean liked = likedIds.contains(bean.getComment_id());
        if (liked) {
            holder.priseImg.setImageResource(R.mipmap.live_prise_red);
        } else {
            holder.priseImg.setImageDrawable(holder.defaultPriseDrawable);
        }
        // Disabling blocks a second like of a comment already accepted, and the tag lets the reply
        // in requestTopic check that this row still belongs to the same comment.
        holder.priseLayout.setEnabled(!liked);
        holder.priseLayout.setTag(bean.getComment_id());

        holder.priseLayout.setOnClickListener(v -> {
            // The new count comes from the text on screen, not the bean, and is handed to the
            // request so the reply can show it; for example "12" becomes 13, which appears only
            // after the server confirms.
            int support1 = Integer.parseInt(holder.supportTv.getText().toString());
            support1 = support1 + 1;
            requestTopic(bean.getComment_id(),holder.priseLayout,holder.supportTv,holder.priseImg,support1);
        });

        holder.live_text_ope.setOnClickListener(v -> {
            if (v.getId() == R.id.live_text_ope) {
                Resources resources = context.getResources();
                Drawable down = resources.getDrawable(R.mipmap.live_topic_down);
                Drawable up = resources.getDrawable(R.mipmap.live_topic_up);

                // Three lines means the text sits at its folded cap, so it is opened to up to 100
                // lines; any other count folds it back. For example, a seven-line comment shows 3,
                // a tap expands it to 7, and the next tap sees 7 and folds it to 3.
                if (holder.contentTv.getLineCount() == 3) {
                    //展开
                    holder.live_text_ope_img.setImageDrawable(up);
                    holder.contentTv.setMaxLines(100);
                } else {
                    //折叠
                    holder.live_text_ope_img.setImageDrawable(down);
                    holder.contentTv.setMaxLines(3);
                }
            }
        });

        // Waits 300 ms so the text has been laid out; before that getLayout can return null, and
        // in that case the toggle keeps whatever visibility the row had before.
        holder.contentTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                Layout layout = holder.contentTv.getLayout();

                if (layout != null) {

                    //如果lines等于0证明文本没有折叠,否则折叠了.
                    int lines = layout.getEllipsisCount(holder.contentTv.getLineCount() - 1);

                    if (lines == 0) {
                        holder.live_text_ope.setVisibility(View.INVISIBLE);;
                    } else {
                        holder.live_text_ope.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 300);

        //内容展开判断
        holder.contentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the three-line cap is applied
                // once per listener; the older method name is needed below API 16, where
                // removeOnGlobalLayoutListener does not exist.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.contentTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    holder.contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                holder.contentTv.setMaxLines(3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Style8ViewHolder extends RecyclerView.ViewHolder {

        private CommonTextView contentTv;
        private CommonTextView nicknameTv;
        private CommonTextView supportTv;
        private ImageView priseImg;
        private RelativeLayout live_text_ope;
        private ImageView live_text_ope_img;
        private LinearLayout priseLayout;
        private Drawable defaultPriseDrawable;

        public Style8ViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.content_tv);
            nicknameTv = itemView.findViewById(R.id.nickname_tv);
            supportTv = itemView.findViewById(R.id.prise_num_tv);
            priseImg = itemView.findViewById(R.id.prise_img);
            defaultPriseDrawable = priseImg.getDrawable();
            live_text_ope = itemView.findViewById(R.id.live_text_ope);
            live_text_ope_img = itemView.findViewById(R.id.live_text_ope_img);
            priseLayout = itemView.findViewById(R.id.prise_layout);

        }
    }

    /**
     * Sends the like for one comment; the views passed in belong to the row at click time, and
     * support is the count to display if the server accepts.
     */
    private void requestTopic(String commit_id,final LinearLayout ll, final CommonTextView tv, final ImageView priseImg ,final int support){
        HttpParams params=new HttpParams();
        params.put("usertoken",userToken);
        params.put("vid",vid);
        params.put("unique_id",unique_id);
        params.put("comment_id",commit_id);
        new HttpUtils(context).post("https://activity.vote.example/hudong/activitiesApi.php/vote/TopicZan", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject=JSON.parseObject(s);
                String succeed=jsonObject.getString("succeed");
                String message=jsonObject.getString("message");
                if ("1".equals(succeed)){
                    likedIds.add(commit_id);
                    // The holder may have been rebound to another comment while the request ran;
                    // comparing the tag skips updating a row that no longer shows this id, while
                    // likedIds still records it for later binds.
                    if (commit_id != null && commit_id.equals(ll.getTag())) {
                        tv.setText(support+"");
                        priseImg.setImageResource(R.mipmap.live_prise_red);
                        ll.setEnabled(false);
                    }
                }
                // The server's message is shown whether or not the like succeeded.
                ToastUtil.showCenterToast(context,message);
            }
        });



    }
}
