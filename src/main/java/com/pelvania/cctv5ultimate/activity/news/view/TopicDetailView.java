/*
 * Compound view that inflates the topic_view layout and loads one page of a topic's comments into
 * its RecyclerView. initParam stores the topic id, page, page size and position, and must run
 * before setData. setData POSTs those values to the comment list endpoint. On a "1" succeed value
 * it installs a new adapter, passes the returned position to the caller and adjusts the load label
 * and pull mode. Any other response shows its message in a toast.
 */
package com.pelvania.cctv5ultimate.activity.news.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.news.adaper.TopicCommentAdapter;
import com.pelvania.cctv5ultimate.activity.news.entity.TopicCommentEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class TopicDetailView extends RelativeLayout {

    private RecyclerView recycler;
    private TopicCommentAdapter adapter;
    private TextView tv,btn,load;
    private HttpUtils httpUtils;
    private int page,page_size;
    private String topic_id,position;
    private RelativeLayout linner;

    /**
     * Each successful call replaces the adapter with one built from this response alone, so a
     * later page replaces the rows shown rather than adding to them. Pages above 1 hide the linner
     * layout before the request is sent.
     */
    public void setData(final PullToRefreshScrollView scrollView, final Position positionInterface){
        if (page>1){
            if (linner!=null){
                linner.setVisibility(GONE);
            }
        }
        String url="https://activity.example/hudong/topicApi.php/topic/getWordsList";
        String parame="topic_id="+topic_id+"&page="+page+"&page_size="+page_size+"&position="+position;
        HttpParams httpParams=new HttpParams();
        httpParams.put("topic_id",topic_id);
        httpParams.put("page",page+"");
        httpParams.put("page_size",page_size+"");
        httpParams.put("position",position);
        httpUtils.post(url, httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // succeed is compared to the string "1", so a null value falls into the toast
                // branch.
                TopicCommentEntity topicEntity= JSON.parseObject(s,TopicCommentEntity.class);
                if ("1".equals(topicEntity.getSucceed())){
                    adapter=new TopicCommentAdapter(getContext(),topicEntity,topic_id);
                    recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    recycler.setNestedScrollingEnabled(false);
                    recycler.setAdapter(adapter);
                    // Hands the server's position value back through the callback on every
                    // successful page.
                    positionInterface.getPosition(topicEntity.getPosition());
                    // The threshold is fixed at 10 whatever page_size is. With 7 items the load
                    // label shows and the scroll view is limited to pull-down refresh; with 12
                    // items the label is hidden and the pull mode is left unchanged. A null
                    // scrollView skips the mode change.
                    if (topicEntity.getList().size()<10){
                        load.setVisibility(VISIBLE);
                        if (scrollView!=null)scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        load.setVisibility(GONE);
                    }
                }else{
                    ToastUtil.showToast(getContext(),topicEntity.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.d("获取话题评论列表接口异常");
            }
        });

    }

    /**
     * Callback that receives the position string from each successful comment response.
     */
    public interface Position{
        void getPosition(String position);
    }

    /**
     * Only stores the values; no request is made until setData is called.
     */
    public void initParam(String topic_id, int page, int page_size, String position) {
        this.page=page;
        this.topic_id=topic_id;
        this.page_size=page_size;
        this.position=position;
    }

    public TopicDetailView(Context context) {
        super(context);
        init();
    }

    public TopicDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passing this as the parent attaches the inflated layout to this view, so the lookups find
     * children of this view. Each instance creates its own HttpUtils.
     */
    private void init(){
        View view= inflate(getContext(), R.layout.topic_view,this);
        recycler=view.findViewById(R.id.recycler);
        tv=view.findViewById(R.id.tv);
        btn=view.findViewById(R.id.btn);
        load=view.findViewById(R.id.load);
        linner=view.findViewById(R.id.linner);
        httpUtils=new HttpUtils(getContext());
    }
}
