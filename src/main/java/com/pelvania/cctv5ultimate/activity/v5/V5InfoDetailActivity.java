/*
 * Shows one post from the V5 circle. On create it reads the post ids from the intent. It then
 * sends two independent POST requests: one for the poster's profile (name, avatar, follow state)
 * and one for the post body and its counters. Once the post loads, the view counter is bumped
 * once. Like and dislike go through the same counter endpoint and then lock both buttons. HTML
 * posts render in a WebView, where injected script sends image taps back to Java to open the album
 * screen. Image posts show a single big picture or a three-column grid. A successful follow or
 * counter change posts MessageEvent(3) on EventBus.
 */
package com.pelvania.cctv5ultimate.activity.v5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.adapter.RecommendinfoAdapter;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendCommentBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendDetailListBean;
import com.pelvania.cctv5ultimate.activity.v5.entity.Response;
import com.pelvania.cctv5ultimate.activity.v5.event.MessageEvent;
import com.pelvania.cctv5ultimate.activity.v5.manager.GridLinearManager;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.browser.SelvezoWebView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class V5InfoDetailActivity extends BaseActivity {
    private ImageView imgHeader, imgGuanZhu, title_back_img,imgZhan,imgCai,imgBigPic,img1,img2,img3;
    private TextView txtName, txtJieShuoYuan, txtFrom, txtLiuLanLiang, txtContentInfo, txtTime, txtCai, txtZhan;

    private RecyclerView recyclerView;
    private RecommendinfoAdapter mAdapter;
    private List<String> mList;
    /**
     * comment_id and tatisticsID come from the launching intent. uid is the logged-in user id read
     * from preferences, and it is empty when nobody is logged in.
     */
    private String comment_id,uid,tatisticsID,link;
    /**
     * Built with this activity during field initialisation, so every request in this class goes
     * through the same helper.
     */
    private HttpUtils httpUtils = new HttpUtils(this);
    //单独一个
    private LinearLayout llSinglePic, llLoading,llDianZhan,llDianCai,llLiuLanLiang,llThreeImg,llZhanCaiLiu;
    private SelvezoWebView contentWebView=null;
    /**
     * Cleared on the first successful detail response, so the view counter is sent at most once
     * per activity instance even if requestInfo runs again.
     */
    private boolean isLiuLan=true;//判断进来是否已存在浏览量
    /**
     * Null until the profile request succeeds. setGunZhuRequest reads it without a check, which is
     * only reachable because the follow click listener is installed in setBaseInfo after this
     * field is set.
     */
    private RecommendCommentBean.CommentBean currentCommentBean;
    /**
     * Null until the detail request succeeds. sendAddAndDelete returns early while it is null, so
     * like or dislike taps before the post loads send nothing.
     */
    private RecommendDetailListBean.DetailBean datailBean;
    private RecommendDetailListBean detailListBean;

    private String[] imageUrls;
    @Override
    protected void setListener() {
        setRightImage(R.mipmap.fenxiang2x);
        title_back_img.setOnClickListener(onclick);
        llLiuLanLiang.setOnClickListener(onclick);
        llDianZhan.setOnClickListener(onclick);
        llDianCai.setOnClickListener(onclick);
    }

    @Override
    protected void rightListener() {
        Share share = new Share(this);
        ShareEntity entity = new ShareEntity();
        entity.setTitle((currentCommentBean == null ? null : currentCommentBean.getLoginname())+" 刚刚在V5圈中发布新的消息");
        if (currentCommentBean != null) {
            String userlogo = currentCommentBean.getUserlogo();
            if (!TextUtils.isEmpty(userlogo)) {
                entity.setPhoto(userlogo);
            }
        }
        entity.setUrl("https://vod.sportsapp.example/channel5/weiwuquan/V5.html?CommentUser_ID="+comment_id+"&tatisticsID="+tatisticsID);
        share.shareToPlatform(entity);
    }
    @Override
    protected void findView() {
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        llSinglePic = (LinearLayout) findViewById(R.id.llSinglePic);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        imgZhan =(ImageView)findViewById(R.id.imgZhan);
        imgCai =(ImageView)findViewById(R.id.imgCai);
        txtTime = (TextView) findViewById(R.id.txtTime);
        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        txtJieShuoYuan = (TextView) findViewById(R.id.txtJieSuoYuan);
        txtFrom = (TextView) findViewById(R.id.txtFrom);
        //单个
        imgBigPic=(ImageView)findViewById(R.id.imgBigPic);
        txtLiuLanLiang = (TextView) findViewById(R.id.txtLiuLanLiang);
        txtContentInfo = (TextView) findViewById(R.id.txtContentInfo);
        imgGuanZhu = (ImageView) findViewById(R.id.imgGuanZhu);
        //三个
        llThreeImg=(LinearLayout)findViewById(R.id.llThreeImg);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);

        txtCai= (TextView) findViewById(R.id.txtCai);
        txtZhan = (TextView) findViewById(R.id.txtZhan);
        txtName = (TextView) findViewById(R.id.txtName);
        llDianZhan=(LinearLayout)findViewById(R.id.llDianZhan);
        llDianCai=(LinearLayout)findViewById(R.id.llDianCai);

        llLiuLanLiang=(LinearLayout)findViewById(R.id.llLiuLanLiang);
        llZhanCaiLiu=(LinearLayout)findViewById(R.id.llZhanCaiLiu);

        contentWebView=(SelvezoWebView)findViewById(R.id.mWebView);
    }

    /**
     * Handles clicks for all the fixed views and for the big picture. The instrumentation
     * enter/exit calls bracket every click, including ids that match no case.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.title_back_img://返回
                    V5InfoDetailActivity.this.finish();
                    break;
                case R.id.imgBigPic:

                    // Passes the whole detail bean, so the album screen receives the post's full
                    // content image list.
                    Intent intent = new Intent(V5InfoDetailActivity.this,V5AlbumActivity.class);
                    intent.putExtra("bean",datailBean);
                    V5InfoDetailActivity.this.startActivity(intent);
                    break;
                case R.id.llDianZhan:
                    // Status codes follow sendAddAndDelete: 2 is a like and 3 is a dislike.
                    sendAddAndDelete(2);
                    break;
                case R.id.llDianCai:
                    sendAddAndDelete(3);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public static final SimpleDateFormat format = new SimpleDateFormat("mm");

    private void initData() {
        // uid must already be set here, because both requests send it. onCreate therefore calls
        // initUid before initData.
        comment_id = getIntent().getStringExtra("CommentUser_ID");
        tatisticsID = getIntent().getStringExtra("tatisticsID");
        link = getIntent().getStringExtra("link");
        // The two requests are not chained. Their responses can arrive in either order, and each
        // one hides the loading view on its own.
        requestCommentInfo();
        requestInfo(comment_id);//采用接口异步
    }

    /**
     * Fetches the poster's profile for this post. On success it fills the header and installs the
     * follow listener. Any failure only hides the loading view.
     */
    private void requestCommentInfo() {
        HttpParams params = new HttpParams();
        params.put("UID", uid);
        params.put("CommentUser_ID", comment_id);
        httpUtils.post("https://interact.sportsapp.example/hudong/V5circle.php/Dynamic/getCommentUserInfo", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("后台返回参数-------infoDetail" + s);
                llLoading.setVisibility(View.GONE);
                RecommendCommentBean bean = JSON.parseObject(s, RecommendCommentBean.class);
                // Comparing the string form accepts a succeed value parsed as either a number or a
                // string. A missing value becomes "null" and counts as failure.
                boolean isSucceed = "1".equals("" + bean.getSucceed());
                if (isSucceed) {
                    currentCommentBean = bean.getList();
                    setBaseInfo(currentCommentBean);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                llLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the post content and its counters. On the first success it also triggers the
     * view-count update.
     */
    public void requestInfo(final String id) {
        HttpParams params = new HttpParams();
        params.put("CommentUser_ID", id);
        params.put("tatisticsID", tatisticsID);
        httpUtils.post("https://interact.sportsapp.example/hudong/V5circle.php/Dynamic/getCommentInfo", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("后台返回参数-------infoDetail" + s);
                detailListBean = JSON.parseObject(s, RecommendDetailListBean.class);
                boolean equals = "1".equals(String.valueOf(detailListBean.getSucceed()));
                if (equals) {
                    datailBean = detailListBean.getList();
                    setPostInfo(datailBean);
                    // Unlike the profile callback, this one hides the loading view only when
                    // succeed equals "1".
                    llLoading.setVisibility(View.GONE);
                    if(isLiuLan){
                        isLiuLan=false;
                        sendAddAndDelete(1);
                    }
                }
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                llLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Toggles the follow state from the last loaded profile. A current status of 1 sends "2"; any
     * other value, including null, sends "1".
     */
    private void setGunZhuRequest() {
        String follwStatus;
        follwStatus=String.valueOf(currentCommentBean.getFollwStatus());
        HttpParams params = new HttpParams();
        params.put("UID", uid);
        params.put("CommentUser_ID", comment_id);
        if ("1".equals(follwStatus)) {
            params.put("follwStatus", "2");
        } else {
            params.put("follwStatus", "1");
        }
        httpUtils.post("https://interact.sportsapp.example/hudong/V5circle.php/Userfollow/Follow", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                llLoading.setVisibility(View.GONE);
                imgGuanZhu.setEnabled(true);
                // Reloads the profile instead of flipping the icon locally, so the follow icon
                // shows the server's new state.
                requestCommentInfo();
                // Lets other EventBus subscribers know the follow state changed. The same event
                // code is posted after counter updates.
                EventBus.getDefault().post(new MessageEvent(3));
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                llLoading.setVisibility(View.GONE);
                imgGuanZhu.setEnabled(true);
            }
        });
    }

    /**
     * 1浏览  、 2，点赞  、 3，点踩
     * 浏览量、点赞量、点踩量加一
     */
    private void sendAddAndDelete(int status) {
        if (datailBean == null) {
            return;
        }

        HttpParams params = new HttpParams();
        params.put("UID", uid);
        // The statistics id is taken from the loaded post bean, not from the intent extra.
        params.put("tatisticsID", "" + datailBean.getTatisticsID());
        params.put("fabulousStatus", status + "");

        httpUtils.post("https://interact.sportsapp.example/hudong/V5circle.php/Userfollow/UserFabulous", params, new SimpleCallBack<Response>() {
            @Override
            public void onSuccess(Response response) {
                boolean isSucceed = "1".equals(response.getSucceed());
                if (isSucceed) {
                    if(status==1){
                        // The displayed count is computed locally from the value loaded at
                        // startup. For example, a browserNum of "41" shows 42. The count string
                        // has to be an integer for Integer.valueOf.
                        int liulanliang=Integer.valueOf(datailBean.getBrowserNum());
                        liulanliang+=1;
                        txtLiuLanLiang.setText(liulanliang+"");
                    }
                    if ((status == 2 || status == 3) && llDianZhan != null && llDianCai != null) {
                        // Both buttons are disabled after either vote succeeds, so only one like
                        // or dislike goes through per visit. Nothing in this class turns them back
                        // on.
                        llDianZhan.setEnabled(false);
                        llDianCai.setEnabled(false);
                        llDianZhan.setClickable(false);
                        llDianCai.setClickable(false);
                        // ImageView.setAlpha(int) takes 0–255, so 50 dims both icons to about a
                        // fifth of full opacity.
                        imgZhan.setAlpha(50);
                        imgCai.setAlpha(50);
                        if(status==2){
                            // Same local increment as the view count. A fabulousNum of "7" is
                            // shown as 8, and a stepNumber of "7" in the dislike branch below is
                            // also shown as 8.
                            int myfab =Integer.valueOf(datailBean.getFabulousNum());
                            txtZhan.setText(""+(myfab+1));
                        }
                        if(status==3){
                            int myfab =Integer.valueOf(datailBean.getStepNumber());
                            txtCai.setText(""+(1+myfab));
                        }
                    }
                    EventBus.getDefault().post(new MessageEvent(3));
                } else {
                    LogUtils.d("UserFabulous not succeeded, status=" + status);
                }
            }
        });
    }

    public void setBaseInfo(RecommendCommentBean.CommentBean bean) {
        // A null login name or nickname is shown as an empty string instead of the text "null".
        txtName.setText(null == bean.getLoginname() ? ("") : bean.getLoginname());
        txtJieShuoYuan.setText(null == bean.getNickname() ? ("") : bean.getNickname());
        ImageLoader.getInstance().displayImage(bean.getUserlogo(), imgHeader);

        // Status 1 shows the followed icon; anything else shows the follow icon.
        if (("" + bean.getFollwStatus()).equals("1")) {
            imgGuanZhu.setImageResource(R.mipmap.yiguanzhu1_v5);
        } else {
            imgGuanZhu.setImageResource(R.mipmap.jiaguanzhu_v5);
        }

        // The listener is replaced each time the profile reloads, so it always acts on the latest
        // currentCommentBean.
        imgGuanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // uid is read again at tap time, so a login made after this screen opened takes
                // effect. An empty uid sends the user to login, and no request is made.
                uid = SharedPreferences.getInstance().getString(V5InfoDetailActivity.this, "LOGIN_UID", "");
                if(TextUtils.isEmpty(uid) && TextUtils.isEmpty(uid)){
                    Forward.goLogin(V5InfoDetailActivity.this);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Stays disabled until the follow request finishes, which stops repeated taps from
                // sending several toggles. Both callbacks enable it again.
                imgGuanZhu.setEnabled(false);
                setGunZhuRequest();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    /**
     * Chooses the layout by content. Non-empty HTML goes to the WebView. Otherwise the image list
     * decides: null or empty hides the picture views, one image shows the big picture, and two or
     * more fill a three-column grid (five images give two rows).
     */
    public void setPostInfo(RecommendDetailListBean.DetailBean bean) {
        // The timestamp is passed to the formatter as a string, built by concatenation from
        // whatever type getDataTime returns.
        txtTime.setText(TimeUtils.formatTimeMills("" + bean.getDataTime()));
        txtContentInfo.setText(bean.getContentInfo());
        llZhanCaiLiu.setVisibility(View.VISIBLE);
        txtCai.setText(bean.getStepNumber());
        txtZhan.setText(bean.getFabulousNum());
        txtLiuLanLiang.setText(bean.getBrowserNum());
        txtFrom.setText(bean.getFrom()+"");
        String content = bean.getContent();
        if(TextUtils.isEmpty(content)){
            //图片类
            List<String> contentImgList = bean.getContentImgList();
            if(contentImgList!=null){
                if(contentImgList.size()==0){
                    llThreeImg.setVisibility(View.GONE);
                    llSinglePic.setVisibility(View.GONE);
                }else if(contentImgList.size()==1){
                    imgBigPic.setVisibility(View.VISIBLE);
                    llThreeImg.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(contentImgList.get(0), imgBigPic);
                    imgBigPic.setOnClickListener(this.onclick);
                }else {
                    imgBigPic.setVisibility(View.GONE);
                    llThreeImg.setVisibility(View.VISIBLE);
                    GridLinearManager manager = new GridLinearManager(V5InfoDetailActivity.this, 3);
                    // Grid scrolling is turned off, so the grid does not scroll by itself inside
                    // the page.
                    manager.setScrollEnabled(false);
                    recyclerView.setLayoutManager(manager);
                    mAdapter = new RecommendinfoAdapter(V5InfoDetailActivity.this, contentImgList);
                    recyclerView.setAdapter(mAdapter);
                }
            }else{
                imgBigPic.setVisibility(View.GONE);
                llThreeImg.setVisibility(View.GONE);
            }
        }else{
            initWebViewParam(content);
        }
    }

    /**
     * Loads the post's HTML as a string and enables JavaScript. The bridge object is registered as
     * "imagelistner", which must match the name the injected script calls.
     */
    public void initWebViewParam(String content){
        contentWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings=contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        LinearLayout.LayoutParams pa1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webSettings.setUseWideViewPort(false);// 不支持双击放大；
        contentWebView.setFocusable(false);// 设置是否可获取焦点，默认为true
        contentWebView.setFocusableInTouchMode(false);// 设置是否可以通过touch事件获取得焦点
        contentWebView.setClickable(false);// 设置view是否可点击，遇事件为false
        contentWebView.setVerticalScrollBarEnabled(false); // 取消Vertical方向滚动条
        contentWebView.setHorizontalScrollBarEnabled(false);// 取消Horizontal方向滚动条



        // Full width with wrap-content height, so the WebView grows with its content.
        contentWebView.setLayoutParams(pa1);
        // A null base URL means the HTML is loaded with no origin, so relative links have nothing
        // to resolve against.
        contentWebView.loadDataWithBaseURL(null,content,"text/html","UTF-8",null);
        contentWebView.addJavascriptInterface(new MyJavascriptInterface(this), "imagelistner");
        contentWebView.setWebViewClient(new MyWebViewClient());
    }



    /**
     * Keeps JavaScript enabled at page start and finish. After the page finishes it injects the
     * image-click script; the other callbacks just defer to the parent client.
     */
    private class MyWebViewClient extends NBSWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The script is injected only after the page has finished, because it has to find the
            // img elements that are already in the document.
            addImageClickListner();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
    // 注入js函数监听
    private void addImageClickListner() {

        // 遍历所有的<img>的节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        contentWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  {" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    // js通信接口,点击图片，查看大图
    public class MyJavascriptInterface {

        /**
         * The context that openImage uses to start the album screen; this activity passes itself.
         */
        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page JavaScript with the tapped image's src. Android runs these bridge
         * methods on a background thread, not the UI thread. The single URL is wrapped in a new
         * DetailBean, so the album shows only that image.
         */
        @JavascriptInterface
        public void openImage(String img) {
            LogUtils.i(img);
            Intent intent = new Intent(V5InfoDetailActivity.this,V5AlbumActivity.class);
            RecommendDetailListBean.DetailBean detailBean = new RecommendDetailListBean.DetailBean();
            List<String> list =new ArrayList<String>();
            list.add(img);
            detailBean.setContentImgList(list);
            intent.putExtra("bean",detailBean);
            intent.setClass(context, V5AlbumActivity.class);
            context.startActivity(intent);
            LogUtils.i(img);
        }

    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v5_info_detail);
        findView();
        setListener();
        initUid();
        initData();
        NBSTraceEngine.exitMethod();
    }
    private void initUid() {
        uid=SharedPreferences.getInstance().getString(V5InfoDetailActivity.this,"LOGIN_UID", "");
        LogUtils.d("------------"+SharedPreferences.getInstance().getString(this, "LOGIN_UID",""));
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
