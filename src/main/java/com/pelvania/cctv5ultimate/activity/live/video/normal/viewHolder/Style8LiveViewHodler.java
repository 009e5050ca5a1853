/*
 * Shows a discussion-topic block for one hotspot group. setData posts the vid, the stored user
 * token and the group id to the vote list endpoint. The reply's first entry supplies the title,
 * the total topic count and up to three comments for a nested Style8LiveAdapter. vid must be set
 * through setVid before setData, because the request, the adapter and both intents read it. reqSeq
 * is shared between setData and its callback so that only the latest bind's reply is applied, and
 * listeners set in that reply open the full topic list or the add-topic screen for the same group.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.AddTopicActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.TopicListActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VoteListEntity;
import com.pelvania.cctv5ultimate.adapter.live.Style8LiveAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class Style8LiveViewHodler extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {
    private RecyclerView recyclerView;
    private CommonTextView titleTv,totalTv;
    private LinearLayout totalLayout;
    private Button addBtn;
    private String vid;
    private String userToken;
    /**
     * Bind counter, compared in onSuccess against the value captured when the request was made.
     */
    private int reqSeq;

    public Style8LiveViewHodler(Context context, ViewGroup parent) {
        super(context, parent, R.layout.view_normal_style8);
        userToken = SharedPreferences.getInstance().getString(mContext, "USERTOKEN_KEY", "");

    }

    /**
     * The constructor does not set vid; until this is called, requests, the adapter and intents
     * carry a null vid.
     */
    public void setVid(String vid){
        this.vid = vid;
    }

    @Override
    public void findView(View itemView) {
        titleTv = itemView.findViewById(R.id.title_tv);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        totalLayout = itemView.findViewById(R.id.total_layout);
        totalTv = itemView.findViewById(R.id.total_tv);
        addBtn = itemView.findViewById(R.id.add_btn);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean data, int position, List<Object> payloads, String liveId) {
        String unique_id = data.getId();
        // Captured so that onSuccess can tell whether this holder has been bound again since the
        // request was sent.
        final int seq = ++reqSeq;

        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("vid", vid);
        params.put("unique_id", unique_id);

        new HttpUtils(mContext).post("https://votes.example/hudong/activitiesApi.php/vote/list", params, new SimpleCallBack<VoteListEntity>() {
            @Override
            public void onSuccess(VoteListEntity result) {
                // A reply to an earlier bind is ignored once the holder has been rebound.
                if(seq != reqSeq) return;
                // A null result or a null or empty data list is skipped, since the first entry of
                // getData is then read.
                if(result == null || result.getData() == null || result.getData().isEmpty()) return;

                List<VoteListEntity.DataBean> allentity = result.getData();
                String title = allentity.get(0).getTitle();
                titleTv.setText(title);

                List<VoteListEntity.DataBean.CommentBean> comment = allentity.get(0).getComment();
                // The link to the full list shows only when there are three or more comments: 5 or
                // 3 comments show it, while 2, none or a null list hide it.
                if(comment!= null &&comment.size()>=3){
                    totalLayout.setVisibility(View.VISIBLE);
                }else{
                    totalLayout.setVisibility(View.GONE);
                }

                // getTotalnum returns a string, which is placed into the total_topic resource
                // format.
                String totalnum = result.getData().get(0).getTotalnum();
                totalTv.setText(mContext.getResources().getString(R.string.total_topic,totalnum));

                List<VoteListEntity.DataBean.CommentBean> data1 = new ArrayList<>();
                // Only the first three comments are passed on. With 5 comments, subList(0, 3)
                // gives a view backed by the reply's list; 3 or fewer are copied into a new list,
                // and a null list leaves it empty.
                if(comment != null && comment.size()>3){
                    data1 = comment.subList(0,3);
                }else if(comment != null){
                    data1.addAll(comment);
                }
                // A new adapter is built on every reply, and it is also given userToken, vid and
                // unique_id.
                Style8LiveAdapter adapter = new Style8LiveAdapter(mContext,data1,userToken,vid,unique_id);
                recyclerView.setAdapter(adapter);

                //跳转评论页面
                totalLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, TopicListActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("vid",vid);
                    intent.putExtra("unique_id",unique_id);
                    mContext.startActivity(intent);
                });

                //点击编辑页面
                addBtn.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, AddTopicActivity.class);
                    intent.putExtra("unique_id",unique_id);
                    intent.putExtra("vid",vid);
                    mContext.startActivity(intent);
                });

            }
        });
    }

}
