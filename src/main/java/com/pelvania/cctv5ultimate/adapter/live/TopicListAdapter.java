/*
 * Lists topic comments in a RecyclerView with a like button per row, while folding of long content
 * is handled by ExpandTextView. Each bean carries its own expanded flag, so a row keeps its open
 * or folded state when its holder is recycled, and the toggle flips that flag and passes it to the
 * text view. Likes post the comment id with a user token read from SharedPreferences at
 * construction. Ids the server accepts are kept in likedIds so that rebinding shows them red and
 * disabled.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.TopicListEntity;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.ExpandTextView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    private Context context;
    private List<TopicListEntity.DataBean> list = new ArrayList<>();
    private String vid;
    private String unique_id;
    private String userToken;
    /**
     * Ids with an accepted like, held in memory for this adapter instance only.
     */
    private Set<String> likedIds = new HashSet<>();

    public TopicListAdapter(Context context, List<TopicListEntity.DataBean> list, String vid, String unique_id) {
        this.context = context;
        this.list = list;
        this.vid = vid;
        this.unique_id = unique_id;
        // Read once here, so an empty string is sent when no token is stored, and a token saved
        // later is not seen by this adapter.
        userToken = SharedPreferences.getInstance().getString(context, "USERTOKEN_KEY","");
    }

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    public void setData(List<TopicListEntity.DataBean> list){
        this.list = list;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_topic_list, parent, false);
        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {

        final TopicListEntity.DataBean bean = list.get(position);

        String nickname = bean.getUser_name();
        holder.nicknameTv.setText(nickname);

        String content = bean.getContent();
        // Passes the saved expanded flag so a recycled row restores its state; the callbacks show
        // an up arrow when expanded and a down arrow when folded, and onLoss hides the toggle.
        holder.contentTv.setText(content, bean.isExpanded(), new ExpandTextView.Callback() {
            @Override
            public void onExpand() {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.live_topic_up);
                holder.live_text_ope_img.setImageDrawable(drawable);
                holder.live_text_ope.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCollapse() {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.live_topic_down);
                holder.live_text_ope_img.setImageDrawable(drawable);
                holder.live_text_ope.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoss() {
                holder.live_text_ope.setVisibility(View.INVISIBLE);
            }
        });
        int support = bean.getSupport();
        holder.supportTv.setText(support+"");
        // Both branches set the icon because recycled holders may carry another comment's red
        // state; the disabled layout prevents liking an accepted comment again.
        boolean liked = likedIds.contains(bean.getComment_id());
        if (liked) {
            holder.priseImg.setImageResource(R.mipmap.live_prise_red);
        } else {
            holder.priseImg.setImageDrawable(holder.defaultPriseDrawable);
        }
        holder.priseLayout.setEnabled(!liked);
        holder.priseLayout.setTag(bean.getComment_id());

        holder.priseLayout.setOnClickListener(v -> {
            // The count is the displayed text plus one, for example "4" gives 5, which is shown
            // only once the server accepts the like.
            int support1 = Integer.parseInt(holder.supportTv.getText().toString());
            support1 = support1 + 1;
            requestTopic(bean.getComment_id(),holder.priseLayout,holder.supportTv,holder.priseImg,support1);
        });

        holder.live_text_ope.setOnClickListener(v -> {
            // The flag lives on the bean rather than the holder, so it survives scrolling and
            // rebinding.
            bean.setExpanded(!bean.isExpanded());
            holder.contentTv.setChanged(bean.isExpanded());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        private ExpandTextView contentTv;
        private CommonTextView nicknameTv;
        private CommonTextView supportTv;
        private ImageView priseImg;
        private RelativeLayout live_text_ope;
        private ImageView live_text_ope_img;
        private LinearLayout priseLayout;
        private Drawable defaultPriseDrawable;

        public TopicViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.content_tv);
            nicknameTv = itemView.findViewById(R.id.nickname_tv);
            supportTv = itemView.findViewById(R.id.prise_num_tv);
            priseImg = itemView.findViewById(R.id.prise_img);
            live_text_ope = itemView.findViewById(R.id.live_text_ope);
            live_text_ope_img = itemView.findViewById(R.id.live_text_ope_img);
            priseLayout = itemView.findViewById(R.id.prise_layout);
            defaultPriseDrawable = priseImg.getDrawable();

        }
    }

    /**
     * Posts one like; ll, tv and priseImg are the row's views at click time, and support is the
     * count to show on success.
     */
    private void requestTopic(String commit_id,final LinearLayout ll, final CommonTextView tv,  final ImageView priseImg, final int support){
        HttpParams params=new HttpParams();
        params.put("usertoken",userToken);
        params.put("vid",vid);
        params.put("unique_id",unique_id);
        params.put("comment_id",commit_id);
        new HttpUtils(context).post("https://activity.vote.example/hudong/activitiesApi.php/vote/TopicZan", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject= JSON.parseObject(s);
                String succeed=jsonObject.getString("succeed");
                String message=jsonObject.getString("message");
                if ("1".equals(succeed)){
                    likedIds.add(commit_id);
                    // The tag check skips a row that was rebound to another comment during the
                    // request, while the id is still recorded for its next bind.
                    if (commit_id != null && commit_id.equals(ll.getTag())) {
                        tv.setText(support+"");
                        priseImg.setImageResource(R.mipmap.live_prise_red);
                        ll.setEnabled(false);
                    }
                }
                // The server message is shown for both success and failure replies.
                ToastUtil.showCenterToast(context,message);
            }
        });



    }
}
