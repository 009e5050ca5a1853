/*
 * Shows one athlete's profile page. onCreate binds the views, creates the click listener and the
 * HTTP helper, attaches listeners, then posts the player id from the intent. On a successful
 * reply, player is stored and the title, photo, brief fields and match list are filled. Praise and
 * share counts are fetched through PraiseUtils with type code 3. player is the shared state
 * between the reply and the clicks: share and praise do nothing until it is set. setListener must
 * follow findView, because the listener it attaches is created there.
 */
package com.pelvania.cctv5ultimate.activity.chinasports;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.PlayersDetailAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Share;
import com.pelvania.cctv5ultimate.entity.ShareEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.PraiseUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.pelvania.cctv5ultimate.widget.ScrollListView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 运动员页
 */
public class PlayersDetailActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * 分享控件
     */
    private ImageView share;
    private TextView shareNum;
    /**
     * 点赞控件
     */
    private ImageView support;
    private TextView supportNum;
    /**
     * 基本信息控件
     */
    private CircleImageView img;
    private TextView birth;
    private TextView sex;
    private TextView height;
    private TextView weight;
    private TextView from;
    private TextView country;
    private TextView project;
    private ScrollListView listview;
    private HttpUtils http;
    private String uid;
    private View.OnClickListener onClickListener;
    /**
     * Stays null until a reply with succeed == "1" arrives, and the click handler checks for that.
     */
    private JSONObject player=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players_detail);
        // The order matters: findView creates http and onClickListener, and setListener and
        // reqData then use them.
        findView();
        setListener();
        leftButton();
        reqData();
        hideTitleBg();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        share = findViewById(R.id.players_share);
        shareNum = findViewById(R.id.players_share_num);
        support = findViewById(R.id.players_support);
        supportNum = findViewById(R.id.players_support_num);
        img = findViewById(R.id.players_img);
        birth = findViewById(R.id.players_birth);
        sex = findViewById(R.id.players_sex);
        height = findViewById(R.id.players_height);
        weight = findViewById(R.id.players_weight);
        from = findViewById(R.id.players_from);
        country = findViewById(R.id.players_country);
        project = findViewById(R.id.players_project);
        listview = findViewById(R.id.listview);
        http = new HttpUtils(this);
        // Empty string when no login uid is stored; the value is passed on when fetching the
        // praise and share counts.
        uid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (player == null) {
                    // Closes the instrumentation pair before the early return, so every enter has
                    // a matching exit.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                String id = player.getString("id");
                String title = player.getString("name");

                switch (v.getId()) {
                    case R.id.players_share:// 分享
                        Share share = new Share(PlayersDetailActivity.this);
                        share.setOnShareClickListener(onShareClickListener);

                        ShareEntity entity = new ShareEntity();
                        entity.setTitle(title);// 分享标题
                        entity.setContent(title);// 分享描述
                        // The shared link carries the player's id as its query value, and that id
                        // is also set as the entity id.
                        entity.setUrl("https://share.example/sportsshare/player/player.html?id=" + id);// 链接地址
                        entity.setId(id);// 文章id
                        share.shareToPlatform(entity);
                        break;
                    case R.id.players_support:// 点赞
                        String supNum = supportNum.getText().toString();
                        // An empty count is read as 0 before parsing, so a count not yet loaded
                        // starts from zero.
                        supNum = TextUtils.isEmpty(supNum) ? "0" : supNum;
                        int zan = Integer.parseInt(supNum);
                        PraiseUtils.clickPraise(PlayersDetailActivity.this,support, support, supportNum,
                                zan, id, title, 3);
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    private Share.OnShareClickListener onShareClickListener = new Share.OnShareClickListener() {
        @Override
        public void click(Object tag) {
            // Raises the visible share count locally after a share. For example, an empty count
            // becomes "1" and "12" becomes "13".
            String num = shareNum.getText().toString();
            if (TextUtils.isEmpty(num)) {
                shareNum.setText("1");
            } else {
                int i = Integer.parseInt(num) + 1;
                shareNum.setText(i + "");
            }
        }
    };

    private void reqData() {
        String id = getIntent().getStringExtra("id");

        JSONObject jsonObject = new JSONObject();
        // The player id from the intent is wrapped as {"player_id": id}, and that JSON text is
        // sent as the single form field "json".
        jsonObject.put("player_id", id);
        HttpParams params = new HttpParams();
        params.put("json", jsonObject.toJSONString());
        http.post("https://api.example/mobileinf/rest/oly/player", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject parseObject = JSON.parseObject(json);
                    // Any other value of succeed leaves the page empty, and clicks stay ignored
                    // because player remains null.
                    if (!"1".equals(parseObject.getString("succeed"))) {
                        return;
                    }

                    JSONArray cards = parseObject.getJSONArray("cards");
                    // player is assigned before any field is read, so share and praise work even
                    // if a later step throws.
                    player = cards.getJSONObject(0);
                    String id = player.getString("id");

                    // 获取点赞、分享数
                    reqRelaCount(id);
                    PraiseUtils.isPraise(PlayersDetailActivity.this, support, support, supportNum, id, 3);

                    String title = player.getString("name");
                    setCenterTitle(title);

                    String sImg = player.getString("img");
                    ImageLoader.getInstance().displayImage(sImg, img);

                    JSONObject brief = player.getJSONObject("brief");

                    String birthStr = brief.getString("birth");
                    // Expects the birth date as three dash-separated parts. For example,
                    // "1990-05-12" becomes 1990年05月12日. Fewer parts throw, which skips every field
                    // below.
                    String[] split1 = birthStr.split("-");
                    birth.setText(split1[0] + "年" + split1[1] + "月" + split1[2] + "日");

                    String sexStr = brief.getString("sex");
                    // Lower-casing makes "M" and "m" both show 男, and "W" and "w" both show 女. Any
                    // other value leaves the view unchanged.
                    if ("m".equals(sexStr.toLowerCase())) {
                        sex.setText("男");
                    } else if ("w".equals(sexStr.toLowerCase())) {
                        sex.setText("女");
                    }

                    String heightStr=brief.getString("height");
                    height.setText(heightStr);

                    String weightStr = brief.getString("weight");

                    weight.setText(weightStr);

                    String homeStr = brief.getString("homeplace");
                    from.setText(homeStr);

                    String countryStr = brief.getString("country");
                    country.setText(countryStr);

                    String projectStr = brief.getString("competition");
                    project.setText(projectStr);

                    JSONArray matchs = player.getJSONArray("matchs");
                    PlayersDetailAdapter playersDetailAdapter = new PlayersDetailAdapter(PlayersDetailActivity.this, matchs);
                    listview.setAdapter(playersDetailAdapter);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                // No extra handling: a failed request leaves the page as laid out, with player
                // still null.
                super.onError(e);
            }
        });
    }

    @Override
    protected void setListener() {
        share.setOnClickListener(onClickListener);
        support.setOnClickListener(onClickListener);
    }

    /**
     * 请求点赞、分享数等
     */
    private void reqRelaCount(String rela_id) {
        // Fills supportNum and shareNum for this player using type code 3 and the uid read in
        // findView.
        PraiseUtils.getRelaCount(this, uid, rela_id, support, this.support,
                null, supportNum, null, shareNum, 3);
    }

    @Override
    protected void rightListener() {

    }

    /**
     * These lifecycle overrides report each event to the NBS instrumentation, then call the
     * superclass. In onRestart the matching end call runs after super.
     */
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
