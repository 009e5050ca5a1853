/*
 * Renders a tournament's match-centre data screen: summary counters, a champion-road entry,
 * top-three shooter and assist rankings, and group standing tables. onActivityCreated creates a
 * MatchDataPresenter with this fragment as its IMatchDataView and asks it to load data. The result
 * arrives in showMatchData, which stores the JSON payload in mObject and runs four builders, each
 * reading its own section and catching its own exceptions. Ranking views are appended to six bound
 * containers and standing rows to one LinearLayout. Links from the payload are kept in fields for
 * the click handler, and the other view callbacks drive the loading and no-data overlay.
 */
package com.pelvania.cctv5ultimate.activity.datacenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.presenter.datacenter.IMatchDataPresenter;
import com.pelvania.cctv5ultimate.presenter.datacenter.MatchDataPresenter;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.NumberUtils;
import com.pelvania.cctv5ultimate.view.datacenter.IMatchDataView;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事中心数据
 */
public class MatchDataFragment extends Fragment implements IMatchDataView{

    public NBSTraceUnit _nbs_trace;

    //夺冠之路布局
    @BindView(R.id.rl_match)
    RelativeLayout mRlChampion;

    //赛事数据场数
    @BindView(R.id.tv_match_count)
    TextView mTVMatchCount;

    //赛事数据场数进度条
    @BindView(R.id.pb)
    ProgressBar mPb;

    //赛事数据进球数
    @BindView(R.id.tv_goal_count)
    TextView mTvGoalCount;

    //赛事数据黄牌
    @BindView(R.id.tv_yellow_count)
    TextView mTvYellowCount;

    //赛事数据红牌
    @BindView(R.id.tv_red_count)
    TextView mTvRedCount;

    //赛事数据场均进球
    @BindView(R.id.tv_goal_count_avg)
    TextView mTvGoalCountAvg;

    //射手榜区域
    @BindView(R.id.rl_champion)
    RelativeLayout mRlShoot1;//排名第一

    /**
     * mRlShoot1 to mRlShoot3 receive, through addRankView, the rank 1 to 3 views of the shooter
     * list. mRlAssist1 to mRlAssist3 receive those of the assist list.
     */
    @BindView(R.id.rl_champion2)
    RelativeLayout mRlShoot2;//排名第二

    @BindView(R.id.rl_champion3)
    RelativeLayout mRlShoot3;//排名第三

    //助攻
    @BindView(R.id.rl_assist1)
    RelativeLayout mRlAssist1;//排名第一

    @BindView(R.id.rl_assist2)
    RelativeLayout mRlAssist2;//排名第二

    @BindView(R.id.rl_assist3)
    RelativeLayout mRlAssist3;//排名第三

    //联赛积分总布局
    @BindView(R.id.ll_contain)
    LinearLayout mContain;

    //夺冠之路总布局
    @BindView(R.id.view_champion)
    View mViewChampion;

    //更多
    @BindView(R.id.tv_more)
    TextView mTvShootMore;

    //更多
    @BindView(R.id.tv_more_assist)
    TextView mTvAssistMore;

    //页面数据刷新布局
    @BindView(R.id.page_loading)
    RelativeLayout mPageLayout;
    //页面数据刷新状态图片
    @BindView(R.id.page_loading_status)
    ImageView mPageStatus;

    //P层
    private IMatchDataPresenter mPresenter;

    //上下文
    private Context mContext;

    //夺冠之路链接
    private String link_champion_road;
    //进球链接
    private String goals_link;

    //射手榜更多链接
    private String mShootLink;
    //助攻更多链接
    private String mAssistLink;
    /**
     * Holds the latest payload passed to showMatchData. Every section builder takes no arguments
     * and reads this field, so it must be set before they run.
     */
    private JSONObject mObject;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the tracing session for this fragment before the framework's own creation logic
        // runs.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_data, container, false);
        // Binding fills every @BindView field from this inflated layout and wires the @OnClick
        // handler. The fields stay null until this runs, which is why data loading waits for
        // onActivityCreated.
        ButterKnife.bind(this, view);
        // Ends the trace segment opened in onCreate before the bound view is returned.
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come before reqData. reqData dereferences mPresenter, and the builders
        // triggered by the result inflate views and load images through mContext.
        init();
        reqData();
    }

    public void init() {
        // The presenter gets this fragment as its view, so results come back through the
        // IMatchDataView callbacks below.
        mPresenter = new MatchDataPresenter(this);
        mContext = getContext();
    }


    public void reqData() {
        mPresenter.loadMatchData();
    }

    /**
     * Stores the payload, then builds each section in turn. Each builder has its own try/catch, so
     * a malformed section leaves only that part of the screen unfilled. The builders append with
     * addView, so each call adds to whatever the containers already hold.
     */
    @Override
    public void showMatchData(JSONObject object) {
        mObject=object;
        //设置赛事主界面数据
        initMatchMainData();
        //初始化夺冠之路
        initChampion();
        //初始化射手榜、助攻榜排行
        initShootPlayer();
        //初始化积分榜数据
        initIntegral();
    }

    private void initAssistPlayer() {
        JSONObject jsonObject = mObject.getJSONObject("assist_player");

        /**设置更多链接*/
            mAssistLink = jsonObject.getString("link");

        JSONArray rankList = jsonObject.getJSONArray("list");


        /**前三的数据*/
        //单独显示的球员数据
        handleRankData(false,rankList);

    }

    //解析射手榜数据
    private void initShootPlayer() {
        // Each entry of player_rank is one ranking list. An entry whose rank_name equals 射手榜 fills
        // the shooter slots and sets mShootLink. Any other entry fills the assist slots and
        // overwrites mAssistLink. An exception thrown while building an entry is caught and logged
        // here, and the entries after it are then not processed.
        try {
            JSONArray array = mObject.getJSONArray("player_rank");
            /**如果没有数据直接返回*/
            if(array==null||array.size()==0){
                return;
            }else{
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String rank_name = object.getString("rank_name");
                    // rankList is null when an entry has no list. handleRankData then throws on
                    // size(), and the catch below ends the loop.
                    JSONArray rankList = object.getJSONArray("list");
                    //如果当前的数据是射手榜
                    if("射手榜".equals(rank_name)){
                        /**设置更多链接*/
                        mShootLink = object.getString("link");
                        /**前三的数据*/
                        //单独显示的球员数据
                        handleRankData(true,rankList);

                        //如果当前的数据是助攻榜
                    }else{
                        /**设置更多链接*/
                        mAssistLink = object.getString("link");
                        /**前三的数据*/
                        //单独显示的球员数据
                        handleRankData(false,rankList);
                    }


                }

            }
        } catch (Exception e) {
            LogUtils.e("解析赛事中心数据错误",e);
        }
    }

    /**
     * 没有数据
     */
    @Override
    public void showNotDataView() {
        // Shows the no-data image when a network is reachable and the no-network image otherwise,
        // so the user can tell an empty result from a connectivity problem.
        mPageLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isNetworkAvailable(getActivity())) {
            mPageStatus.setImageResource(R.mipmap.not_data);
        } else {
            mPageStatus.setImageResource(R.mipmap.not_network);
        }
        // Tapping the overlay calls reqData again, which goes back through the presenter.
        // setOnClickListener replaces any earlier listener, so repeated failures still leave one
        // retry handler.
        mPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reqData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 加载数据布局隐藏
     */
    @Override
    public void hideNotDataView() {
        // GONE rather than INVISIBLE, so the overlay takes no layout space once data is shown.
        mPageLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载界面
     */
    @Override
    public void showLoadingDataView() {
        mPageLayout.setVisibility(View.VISIBLE);
        // Reuses the no-data overlay and only swaps its status image to the loading picture.
        mPageStatus.setImageResource(R.mipmap.loading2);
    }

    /**
     * 处理排行榜数据
     * @param list
     */
    private void handleRankData(boolean isShoot,JSONArray list) {
        // Splits the list into players sharing rank 1, 2 and 3. Each rank is normalised by
        // NumberUtils.removeDecimalPoint before being compared with the strings "1" to "4".
        List<JSONObject> rank1List = new ArrayList<>();
        List<JSONObject> rank2List = new ArrayList<>();
        List<JSONObject> rank3List = new ArrayList<>();

        // The loop assumes the list is ordered by rank and stops at the first rank-4 player. Other
        // unmatched ranks are skipped without stopping the loop. Example: ranks 1, 2, 2, 3, 4, 5
        // give buckets of sizes 1, 2 and 1, and the 5 is never read.
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);

            String rank = NumberUtils.removeDecimalPoint(item.getString("rank"));
            if ("1".equals(rank)) {
                rank1List.add(item);
            } else if ("2".equals(rank)) {
                rank2List.add(item);
            } else if ("3".equals(rank)) {
                rank3List.add(item);
            } else if ("4".equals(rank)) {
                break;
            }
        }


        // All three ranks are always passed on, even when a bucket is empty, so each slot receives
        // a view. An empty bucket gets the placeholder layout.
        handleUIData(isShoot,"1", rank1List);
        handleUIData(isShoot,"2", rank2List);
        handleUIData(isShoot,"3", rank3List);
    }

    /**
     * 处理View
     *
     * @param rank
     * @param size
     */
    private void handleUIData(boolean isShoot,String rank, List<JSONObject> size) {
        // The number of players tied on this rank selects the layout. 0 gives a placeholder; 1
        // gives a single player with team image; 2 gives two avatars with team images; 3 or 4 give
        // that many avatars without team images. 5 or more reuse the four-avatar layout. The
        // displayed name and value always come from the first player in the bucket.
        int length = size.size();
        View rankView;
        if (length == 0) {
            rankView = View.inflate(mContext, R.layout.item_world_shooter_0, null);
            // The placeholder passes a null headType, so addRankView attaches it without setting a
            // medal image.
            addRankView(rank, null,isShoot, rankView);
        } else if (length == 1) {
            rankView = View.inflate(mContext, R.layout.item_world_shooter_1, null);
            CircleImageView head, headCountry;
            head = (CircleImageView) rankView.findViewById(R.id.head);
            headCountry = (CircleImageView) rankView.findViewById(R.id.head_country);

            ImageView headType;
            headType = (ImageView) rankView.findViewById(R.id.head_type);

            TextView name, tvFootCount, tvShootType;
            name = (TextView) rankView.findViewById(R.id.name);
            tvFootCount = (TextView) rankView.findViewById(R.id.tv_foot_count);
            tvShootType = (TextView) rankView.findViewById(R.id.tv_shootType);

            JSONObject jsonObject = size.get(0);


            // getInteger(...).toString() throws when rank_data is missing. The exception reaches
            // initShootPlayer's catch, which stops building the remaining rankings.
            String rank_data = jsonObject.getInteger("rank_data").toString();
            String player_id = jsonObject.getString("player_id");
            String team_id = jsonObject.getString("team_id");
            String player_name = jsonObject.getString("player_name");

            // The avatar URL is derived from player_id and the team image URL from team_id by the
            // Interface helpers. The images arrive asynchronously through loadImage.
            String playerAvatarUrl = Interface.getPlayerAvatarUrl(player_id);//球员头像
            String AvatarImagerUrl = Interface.getAvatarImagerUrl(team_id);//国旗

            loadImage(playerAvatarUrl,head);
            loadImage(AvatarImagerUrl,headCountry);
            name.setText(player_name);
            tvFootCount.setText(rank_data);
            // The unit label follows isShoot: 进球 for the shooter list, 助攻 for assists.
            tvShootType.setText(isShoot?"进球":"助攻");
            addRankView(rank, headType,isShoot, rankView);
        } else if (length == 2) {
            rankView = View.inflate(mContext, R.layout.item_world_shooter_2, null);
            CircleImageView head1, head2, headCountry1, headCountry2;
            head1 = (CircleImageView) rankView.findViewById(R.id.head1);
            headCountry1 = (CircleImageView) rankView.findViewById(R.id.head_country1);
            head2 = (CircleImageView) rankView.findViewById(R.id.head2);
            headCountry2 = (CircleImageView) rankView.findViewById(R.id.head_country2);

            ImageView headType = (ImageView) rankView.findViewById(R.id.head_type);
            TextView name, nameCount, tvFootCount, tvShootType;
            name = (TextView) rankView.findViewById(R.id.name);
            nameCount = (TextView) rankView.findViewById(R.id.name_count);
            tvFootCount = (TextView) rankView.findViewById(R.id.tv_foot_count);
            tvShootType = (TextView) rankView.findViewById(R.id.tv_shootType);
            String tvName = "";
            String rank_data = "";

            // Only the first two players are drawn, and the first also supplies the name and
            // value. Example: two players tied on 5 goals show the first player's name, 5, and
            // 等2人.
            for (int i = 0; i < size.size(); i++) {
                JSONObject jsonObject = size.get(i);

                String playerRankData = jsonObject.getInteger("rank_data").toString();
                String player_name = jsonObject.getString("player_name");
                String player_id = jsonObject.getString("player_id");
                String team_id = jsonObject.getString("team_id");
                String playerAvatarUrl = Interface.getPlayerAvatarUrl(player_id);//球员头像
                String AvatarImagerUrl = Interface.getAvatarImagerUrl(team_id);//国旗

                if (i == 0) {
                    loadImage(playerAvatarUrl,head1);
                    loadImage(AvatarImagerUrl,headCountry1);
                    rank_data = playerRankData;
                    tvName = player_name;
                }

                if (i == 1) {
                    loadImage(playerAvatarUrl,head2);
                    loadImage(AvatarImagerUrl,headCountry2);
                }

            }

            name.setText(tvName);
            nameCount.setText("等"+size.size()+"人");
            tvFootCount.setText(rank_data);
            tvShootType.setText(isShoot?"进球":"助攻");
            addRankView(rank, headType,isShoot, rankView);
        } else if (length == 3) {
            rankView = View.inflate(mContext, R.layout.item_world_shooter_3, null);
            CircleImageView head1, head2, head3;
            head1 = (CircleImageView) rankView.findViewById(R.id.head1);
            head2 = (CircleImageView) rankView.findViewById(R.id.head2);
            head3 = (CircleImageView) rankView.findViewById(R.id.head3);

            ImageView headType = (ImageView) rankView.findViewById(R.id.head_type);
            TextView name, nameCount, tvFootCount, tvShootType;
            name = (TextView) rankView.findViewById(R.id.name);
            nameCount = (TextView) rankView.findViewById(R.id.name_count);
            tvFootCount = (TextView) rankView.findViewById(R.id.tv_foot_count);
            tvShootType = (TextView) rankView.findViewById(R.id.tv_shootType);
            String tvName = "";
            String rank_data = "";
            // Three tied players show three avatars, and the count label includes all of them.
            for (int i = 0; i < size.size(); i++) {
                JSONObject jsonObject = size.get(i);
                String playerRankData = jsonObject.getInteger("rank_data").toString();
                String player_name = jsonObject.getString("player_name");
                String player_id = jsonObject.getString("player_id");
                String team_id = jsonObject.getString("team_id");
                String playerAvatarUrl = Interface.getPlayerAvatarUrl(player_id);//球员头像
                String AvatarImagerUrl = Interface.getAvatarImagerUrl(team_id);//国旗

                if (i == 0) {
                    loadImage(playerAvatarUrl,head1);
                    rank_data = playerRankData;
                    tvName = player_name;
                }
                if (i == 1) {
                    loadImage(playerAvatarUrl,head2);
                }
                if (i == 2) {
                    loadImage(playerAvatarUrl, head3);
                }
            }

            name.setText(tvName);
            nameCount.setText("等"+size.size()+"人");
            tvFootCount.setText(rank_data);
            tvShootType.setText(isShoot?"进球":"助攻");
            addRankView(rank, headType,isShoot, rankView);
        } else if (length == 4) {
            // Exactly four tied players fill all four avatar slots with player images.
            rankView = View.inflate(mContext, R.layout.item_world_shooter_4, null);
            CircleImageView head1, head2, head3, head4;
            head1 = (CircleImageView) rankView.findViewById(R.id.head1);
            head2 = (CircleImageView) rankView.findViewById(R.id.head2);
            head3 = (CircleImageView) rankView.findViewById(R.id.head3);
            head4 = (CircleImageView) rankView.findViewById(R.id.head4);

            ImageView headType = (ImageView) rankView.findViewById(R.id.head_type);
            TextView name, nameCount, tvFootCount, tvShootType;

            name = (TextView) rankView.findViewById(R.id.name);
            nameCount = (TextView) rankView.findViewById(R.id.name_count);
            tvFootCount = (TextView) rankView.findViewById(R.id.tv_foot_count);
            tvShootType = (TextView) rankView.findViewById(R.id.tv_shootType);
            String tvName = "";
            String rank_data = "";

            for (int i = 0; i < size.size(); i++) {
                JSONObject jsonObject = size.get(i);
                String playerRankData = jsonObject.getInteger("rank_data").toString();
                String player_name = jsonObject.getString("player_name");
                String player_id = jsonObject.getString("player_id");
                String team_id = jsonObject.getString("team_id");
                String playerAvatarUrl = Interface.getPlayerAvatarUrl(player_id);//球员头像
                String AvatarImagerUrl = Interface.getAvatarImagerUrl(team_id);//国旗

                if (i == 0) {
                    loadImage(playerAvatarUrl,head1);
                    rank_data = playerRankData;
                    tvName = player_name;
                }
                if (i == 1) {
                    loadImage(playerAvatarUrl, head2);
                }
                if (i == 2) {
                    loadImage(playerAvatarUrl, head3);
                }
                if (i == 3) {
                    loadImage(playerAvatarUrl, head4);
                }
            }

            name.setText(tvName);
            nameCount.setText("等"+size.size()+"人");
            tvFootCount.setText(rank_data);
            tvShootType.setText(isShoot?"进球":"助攻");
            addRankView(rank, headType,isShoot, rankView);
        } else if (length >= 5) {


            // Five or more tied players reuse the four-avatar layout. The first three slots show
            // avatars, the fourth shows the more icon, and the label still reports the full count,
            // so six players give 等6人. Players after the fourth are iterated but not drawn.
            rankView = View.inflate(mContext, R.layout.item_world_shooter_4, null);


            CircleImageView head1, head2, head3, head4;
            head1 = (CircleImageView) rankView.findViewById(R.id.head1);
            head2 = (CircleImageView) rankView.findViewById(R.id.head2);
            head3 = (CircleImageView) rankView.findViewById(R.id.head3);

            head4 = (CircleImageView) rankView.findViewById(R.id.head4);

            ImageView headType = (ImageView) rankView.findViewById(R.id.head_type);
            TextView name, nameCount, tvFootCount, tvShootType;

            name = (TextView) rankView.findViewById(R.id.name);
            nameCount = (TextView) rankView.findViewById(R.id.name_count);
            tvFootCount = (TextView) rankView.findViewById(R.id.tv_foot_count);
            tvShootType = (TextView) rankView.findViewById(R.id.tv_shootType);
            String tvName = "";
            String rank_data = "";

            for (int i = 0; i < size.size(); i++) {
                JSONObject jsonObject = size.get(i);
                String playerRankData = jsonObject.getInteger("rank_data").toString();
                String player_name = jsonObject.getString("player_name");
                String player_id = jsonObject.getString("player_id");
                String team_id = jsonObject.getString("team_id");
                String playerAvatarUrl = Interface.getPlayerAvatarUrl(player_id);//球员头像
                String AvatarImagerUrl = Interface.getAvatarImagerUrl(team_id);//国旗

                if (i == 0) {
                    loadImage(playerAvatarUrl,head1);
                    rank_data = playerRankData;
                    tvName = player_name;
                }
                if (i == 1) {
                    loadImage(playerAvatarUrl, head2);
                }
                if (i == 2) {
                    loadImage(playerAvatarUrl, head3);
                }
                if (i == 3) {
                    //超过四人时第四个头像显示为“更多”
                    head4.setImageResource(R.mipmap.world_hear_more);

                }
            }

            name.setText(tvName);
            nameCount.setText("等"+size.size()+"人");
            tvFootCount.setText(rank_data);
            tvShootType.setText(isShoot?"进球":"助攻");
            addRankView(rank, headType,isShoot, rankView);
        }

    }

    /**
     * 添加控件
     *
     * @param rank
     * @param headType
     * @param rankView
     */
    private void addRankView(String rank, ImageView headType, boolean isShoot,View rankView) {
        // rank chooses the medal image and which of the three containers receives the view, and
        // isShoot chooses between the shooter and assist columns. A rank other than 1, 2 or 3
        // attaches nothing.
        if ("1".equals(rank)) {
            if (headType!=null) {
                headType.setImageResource(R.mipmap.world_no1);
            }
            if(isShoot)
            mRlShoot1.addView(rankView);
            else
                mRlAssist1.addView(rankView);

        } else if ("2".equals(rank)) {
            if (headType!=null) {
                headType.setImageResource(R.mipmap.world_no2);
            }
            if(isShoot)
            mRlShoot2.addView(rankView);
            else
                mRlAssist2.addView(rankView);
        } else if ("3".equals(rank)) {
            if (headType!=null) {
                headType.setImageResource(R.mipmap.world_no3);
            }
            if(isShoot)
            mRlShoot3.addView(rankView);
            else
                mRlAssist3.addView(rankView);
        }
    }

    //点击事件：夺冠之路、全进球、射手榜/助攻榜更多
    @OnClick({R.id.rl_champion,R.id.rl_goal_count,R.id.tv_more,R.id.tv_more_assist})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The champion-road and goals entries open only when their link is non-empty. The two
        // more-links are passed to Forward as stored, with no emptiness check. R.id.rl_champion is
        // the id bound to mRlShoot1, so its case reacts to taps on the first-place shooter
        // container.
        switch (v.getId()) {
            case R.id.rl_champion:
                if (!TextUtils.isEmpty(link_champion_road)) {
                    Forward.startActivity(link_champion_road, "冠军之路", mContext, null);
                }
                break;
            case R.id.rl_goal_count:
                if (!TextUtils.isEmpty(goals_link)) {
                    Forward.startActivity(goals_link, "法国女足世界杯全进球", mContext, null);
                }
                break;
            case R.id.tv_more:
                Forward.startActivity(mShootLink, getString(R.string.player_rank), mContext, null);
                break;
            case R.id.tv_more_assist:
                Forward.startActivity(mAssistLink, getString(R.string.player_rank), mContext, null);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }



    //联赛积分
    private void initIntegral() {
        // Each standing entry is one group. A title view showing group_name is appended first,
        // then one row per team in points, all into mContain in payload order. A group whose
        // points are absent or empty keeps its title with no rows.
        try {
            JSONArray standing = mObject.getJSONArray("standing");
            /**如果没有数据直接返回*/
            if(standing==null||standing.size()==0){
                // No standing data leaves mContain exactly as inflated from the layout.
                return;
            }
            for (int i = 0; i < standing.size(); i++) {
                JSONObject jsonObject = standing.getJSONObject(i);
                View title;
                // Inflating with a null parent drops the root's layout_ attributes, so mContain
                // applies its default params when the view is added.
                title = View.inflate(mContext, R.layout.view_world_integral_title, null);
                TextView tvIntegralTitle;
                tvIntegralTitle = (TextView)title.findViewById(R.id.tv_inte_title);
                tvIntegralTitle.setText(jsonObject.getString("group_name"));
                mContain.addView(title);


                JSONArray points = jsonObject.getJSONArray("points");
                if(points==null||points.size()==0){
                    continue;
                }
                for (int j = 0; j < points.size(); j++) {

                    JSONObject jsonObject1 = points.getJSONObject(j);
                    //数据赋值
                    View group;
                    group = View.inflate(mContext, R.layout.view_world_integral_content, null);
                    TextView tvInteId,tvInteCountryName,tvWin,tvNormal,tvFail,tvWinFail,tvInte;
                    tvInteId = (TextView)group.findViewById(R.id.tv_inte_id);
                    CircleImageView ivIcon;
                    ivIcon = (CircleImageView)group.findViewById(R.id.iv_icon);
                    tvInteCountryName = (TextView)group.findViewById(R.id.tv_country_name);
                    tvWin = (TextView)group.findViewById(R.id.tv_win);
                    tvNormal = (TextView)group.findViewById(R.id.tv_normal);
                    tvFail = (TextView)group.findViewById(R.id.tv_fail);
                    tvWinFail = (TextView)group.findViewById(R.id.tv_win_fail);
                    tvInte = (TextView)group.findViewById(R.id.tv_inte);

                    // The row columns are rank (normalised like the ranking lists), team image
                    // from team_id, wins, draws, losses, goals for and against joined as gf/ga (5
                    // and 2 give 5/2), and points.
                    tvInteId.setText(NumberUtils.removeDecimalPoint(jsonObject1.getString("rank")));
                    String teamName = jsonObject1.getString("team_name");
                    String teamImgUrl = Interface.getAvatarImagerUrl(jsonObject1.getString("team_id"));
                    loadImage(teamImgUrl,ivIcon);
                    tvInteCountryName.setText(teamName);
                    tvWin.setText(jsonObject1.getString("win"));
                    tvNormal.setText(jsonObject1.getString("draw"));
                    tvFail.setText(jsonObject1.getString("loss"));
                    tvWinFail.setText(jsonObject1.getString("gf")+"/"+jsonObject1.getString("ga"));
                    tvInte.setText(jsonObject1.getString("pts"));
                    mContain.addView(group);

                }




            }
        } catch (Exception e) {
            LogUtils.e("解析赛事中心数据错误",e);
        }
    }


    /**
     * 加载图片
     *
     * @param url
     * @param view
     */
    private void loadImage(String url, final ImageView view) {
        // The bitmap is delivered later through the SimpleTarget callback, which sets it on the
        // captured view. Only onResourceReady is handled, so a failed load leaves the view's
        // current image in place.
        LoadImageUtils.loadImage(mContext, url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                view.setImageBitmap(resource);
            }
        });
    }


    /**
     * 初始化夺冠之路
     */
    private void initChampion() {
        try {
            //初始化夺冠之路地址
            link_champion_road = mObject.getString("link_champion_road");
            /**有夺冠之路链接时才显示*/
            if(TextUtils.isEmpty(link_champion_road)){

            }else{
                mRlChampion.setVisibility(View.VISIBLE);
                mViewChampion.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            LogUtils.e("解析赛事中心数据错误",e);
        }
    }

    /**
     * 赛事主界面数据
     */
    private void initMatchMainData() {
        JSONObject cupSummary ;
        try {
            // A missing cup_summary throws on the next line and is caught, leaving every counter
            // unchanged.
            cupSummary = mObject.getJSONObject("cup_summary");
            //比赛场数
            String finished = cupSummary.getString("finished");
            String total_count = cupSummary.getString("total_count");
            //如果赛事场数、与总场数有数据
            if(!TextUtils.isEmpty(finished)&&!TextUtils.isEmpty(total_count)){
                mTVMatchCount.setText(finished+"/"+total_count);
                //比例
                int i = Integer.parseInt(finished)*100/Integer.parseInt(total_count);
                mPb.setProgress(i);
            }
            //进球数
            String goals = cupSummary.getInteger("goals").toString();
            //黄牌
            String yellow = cupSummary.getInteger("yellow").toString();
            //红牌
            String red = cupSummary.getInteger("red").toString();
            //场均进球
            String goal_pg = String.valueOf(NumberUtils.formatDouble(cupSummary.getDouble("goal_pg")));
            //进球链接
            goals_link = cupSummary.getString("goals_link");
            /**判断数据是否为空*/
            if(!TextUtils.isEmpty(goals)){
                mTvGoalCount.setText(goals);
            }
            if(!TextUtils.isEmpty(yellow)){
                mTvYellowCount.setText(yellow);
            }
            if(!TextUtils.isEmpty(red)){
                mTvRedCount.setText(red);
            }
            if(!TextUtils.isEmpty(goal_pg)){
                mTvGoalCountAvg.setText(goal_pg);
            }
        } catch (Exception e) {
            LogUtils.e("解析赛事中心数据错误",e);
        }
    }

    @Override
    public void onPause() {
        // Stops the tracing session, passing the current visibility, before the framework pauses
        // the fragment.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Starts the tracing session before the framework's own onStart, pairing with the stop in
        // onPause.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
