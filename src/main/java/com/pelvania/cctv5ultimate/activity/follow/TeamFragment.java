/*
 * Shows the signed-in user's followed teams as tabs over a paged view, and offers a grid editor
 * for changing which teams are followed. On view creation, requestData posts the user id to the
 * follow-list service; a successful reply rebuilds the tabs and pager adapter, loads the
 * favorite's flag, and then getTeamList fetches every team so setFollowTeamStyle can fill the grid
 * with followed and not-yet-followed teams. The cup_option button, tab selection and the
 * visibility and pagerState fields decide whether the pager or the grid (relative) is visible.
 * Saving from the grid, picking a favorite in LikeTeamActivity, or a callback from
 * TeamDetailsFragment posts a follow list to the add-favorite service and then calls requestData
 * again to redraw everything. The last responses are kept in entity and likeEntity so the grid can
 * be rebuilt without another request, and a static field holds the one instance that getInstance
 * hands out.
 */
package com.pelvania.cctv5ultimate.activity.follow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.follow.dragmonitor.ItemDragHelperCallback;
import com.pelvania.cctv5ultimate.activity.user.LoginActivity;
import com.pelvania.cctv5ultimate.adapter.follow.CupTeamTabAdapter;
import com.pelvania.cctv5ultimate.adapter.follow.SetFollowAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.LikeTeamCallback;
import com.pelvania.cctv5ultimate.entity.CupFollowTeamEntity;
import com.pelvania.cctv5ultimate.entity.SetFollowEntity;
import com.pelvania.cctv5ultimate.entity.TeamLikeEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.pelvania.cctv5ultimate.widget.ScrollableViewPager;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 已关注的Fragment
 */
public class TeamFragment extends Fragment implements View.OnClickListener, LikeTeamCallback {
    /**
     * Holds one custom-view tab per followed team, inflated from cup_follow_tab; it is linked both
     * ways to mViewPager in setTabTeamLayout.
     */
    private TabLayout mTabLayout;
    // viewPager核心内容区
    private ScrollableViewPager mViewPager;
    // 页面状态提示
    private RelativeLayout mPageStatusLayout;
    /**
     * Image inside mPageStatusLayout; setPageStatus picks a loading, no-data or no-network picture
     * for it.
     */
    private ImageView mPageStatusView;
    // 当前选中TabLayout的底部线
    private View mPrevSelectBottomLineView;
    /**
     * Toggles between the pager and the follow-editing grid; its background shows which one is up
     * (see setLikeTeam(ImageView, int)).
     */
    private ImageView cup_option;
    /**
     * Set to null and then replaced on every setTabTeamLayout call, so getmAdapter can return null
     * before the first successful load or if the rebuild throws.
     */
    private CupTeamTabAdapter mAdapter;
    // 设置关注页面
    private RelativeLayout relative;
    private CircleImageView team_flags; // 喜爱球队
    /**
     * Four-column grid of followed and candidate teams, filled by setFollowTeamStyle.
     */
    private RecyclerView recycler;
    /**
     * Inflated only once and returned again by later onCreateView calls, so the view fields found
     * in findView keep pointing at live views.
     */
    private View contentView;
    /**
     * Stays null until getTeamList succeeds and the grid is built; tv_save and both setFollow
     * methods check for that.
     */
    private SetFollowAdapter adapter;
    /**
     * Divider that setListener shows while the grid is not scrolled to its bottom.
     */
    private View line;
    // 返回request code
    private int REQUEST_REGION_PICK = 1;
    /**
     * Index of the favorite team's tab, written by addFollowTeam when a follow entry matches the
     * favorite id; setTabTeamLayout selects it when like_state is true.
     */
    private int like_index = 1000;
    /**
     * Set true by callbackData; it makes the next setTabTeamLayout open the favorite's page
     * instead of the first page.
     */
    private boolean like_state = false;
    /**
     * Last successful follow-list reply; onActivityResult needs it to rebuild the order, and the
     * grid is rebuilt from it when shown.
     */
    private CupFollowTeamEntity entity;
    /**
     * Last successful full team list from getTeamList, paired with entity when the grid is
     * rebuilt.
     */
    private TeamLikeEntity likeEntity;
    /**
     * State ids handed to CupTeamTabAdapter, one per follow entry whose name is non-empty, in
     * server order. The same instance is cleared and refilled on each rebuild, and getList returns
     * that instance.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Read by onTabSelected: true shows the pager, false shows the grid. onActivityResult sets it
     * false; tab unselection and tv_save set it back to true.
     */
    private boolean visibility = true;
    /**
     * Written only by setShowViewPage and setHideViewPager; the cup_option click reads it to
     * decide which way to toggle.
     */
    int pagerState = 1; // 1 显示请求数据界面  0 显示自定义界面
    /**
     * The single instance that getInstance returns; a new one is created only when this is null.
     */
    private static TeamFragment fragment;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static TeamFragment getInstance() {
        if (fragment == null) {
            fragment = new TeamFragment();
        }
        return fragment;
    }

    /**
     * Returns null until a follow list has been loaded successfully.
     */
    public CupTeamTabAdapter getmAdapter() {
        return mAdapter;
    }

    public ScrollableViewPager getmViewPager() {
        return mViewPager;
    }

    public List<String> getList() {
        return list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_team, container, false);
        }
        NBSTraceEngine.exitMethod();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // findView must run first, because requestData, setListener and the callbacks they start
        // all use the fields it sets.
        findView();
        // Registers this fragment so TeamDetailsFragment can report favorite and follow changes
        // through callbackData.
        TeamDetailsFragment.setOnLikeTeamCallback(this);
        requestData(false);
        setListener();
    }

    /**
     * Runs the same request as requestData(false), but leaves the page-status layout as it is.
     */
    public void reqData() {
        requestData(true);
    }

    /**
     * 判断recycle是否拉倒底部
     *
     * @param recyclerView
     * @return
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The visible height plus the scrolled distance reaching the total content height means
        // the bottom edge is shown; for example, extent 400 plus offset 600 against range 1000
        // gives true.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    private void findView() {
        // Must be called after contentView is inflated, since every lookup goes through it.
        mTabLayout = contentView.findViewById(R.id.tab_layout);
        mViewPager = contentView.findViewById(R.id.viewPager);
        mPageStatusView = contentView.findViewById(R.id.page_status);
        mPageStatusLayout = contentView.findViewById(R.id.page_status_layout);
        cup_option = contentView.findViewById(R.id.cup_option);
        relative = contentView.findViewById(R.id.relative);
        team_flags = contentView.findViewById(R.id.team_flags);
        recycler = contentView.findViewById(R.id.recycler);
        line = contentView.findViewById(R.id.line);
        TextView tv_save = contentView.findViewById(R.id.tv_save);
        ImageView img = contentView.findViewById(R.id.img);
        // This local variable is the R.id.relativeLayout view; the field of the same name holds
        // R.id.relative.
        RelativeLayout relative = contentView.findViewById(R.id.relativeLayout);
        RelativeLayout like = contentView.findViewById(R.id.like);
        // The like area, relativeLayout, img and team_flags all open LikeTeamActivity through
        // onClick; tv_save, cup_option and the status layout have their own cases.
        like.setOnClickListener(this);
        relative.setOnClickListener(this);

        img.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        cup_option.setOnClickListener(this);
        team_flags.setOnClickListener(this);
        mPageStatusLayout.setOnClickListener(this);
    }

    /**
     * Loads the flag image URL into team_flags; a null or empty URL leaves the current image in
     * place.
     */
    private void setLikeTeam(String state_flag) {
        if (!TextUtils.isEmpty(state_flag)) {
            ImageLoader.getInstance().displayImage(state_flag, team_flags);
        }
    }

    public void requestData(boolean status) {
        // A false status hides the page-status layout before the request; reqData passes true to
        // skip this.
        if (!status) {
            setPageStatus(View.GONE, false);
        }
        HttpUtils httpUtils = new HttpUtils(getContext());
        // The uid stored at login is sent as the only request parameter; an empty value opens
        // LoginActivity.
        String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        httpUtils.post("https://subscribe.sports.example/hudong/api.php/favorite/followlist", params, new SimpleCallBack<CupFollowTeamEntity>() {
            @Override
            public void onSuccess(CupFollowTeamEntity response) {
                try {
                    // The succeed code is a string here; only "1" updates the screen. entity is
                    // stored before getTeamList runs, so the grid and onActivityResult see the
                    // same reply. An exception in any step is logged and skips the steps after it.
                    if (response.getSucceed().equals("1")) {
                        entity = response;
                        setPageStatus(View.GONE, false);
                        cup_option.setVisibility(View.VISIBLE);
                        setTabTeamLayout(response);
                        setLikeTeam(response.getFavorite().getState_flag());
                        getTeamList(response);
                    }
                } catch (Exception e) {
                    LogUtils.d(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("世界杯 获取关注 接口请求失败");
            }
        });
    }

    // 设置TabLayout数据
    private void setTabTeamLayout(CupFollowTeamEntity entitys) {
        try {
            // Old tabs, the adapter and the id list are cleared before the null check, so a null
            // reply leaves an empty tab strip rather than stale tabs.
            mTabLayout.removeAllTabs();
            mAdapter = null;
            list.clear();
            if (entitys == null)return;
            for (int i = 0; i < entitys.getFollow_list().size(); i++) {
                if (!TextUtils.isEmpty(entitys.getFollow_list().get(i).getState_name())) {
                    CupFollowTeamEntity.FollowListBean enity = entitys.getFollow_list().get(i);
                    String state_id = enity.getState_id();
                    list.add(state_id);
                }
            }
            // The tabs are added before the adapter is set, so the page-change listener below
            // finds a tab for each page index.
            createTeamTab(entitys);

            mAdapter = new CupTeamTabAdapter(getChildFragmentManager(), list, getActivity());
            mViewPager.setScrollable(true);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mViewPager.setAdapter(mAdapter);
            // Each side forwards its changes to the other, keeping the selected tab and the shown
            // page in step.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                    mTabLayout));
            mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(
                    mViewPager));

            if (like_state) {
                // The post-increment selects like_index and then adds one; for example, a favorite
                // at index 2 opens page 2 and leaves like_index at 3.
                mViewPager.setCurrentItem(like_index++);
            } else {
                mViewPager.setCurrentItem(0);
            }
            // Runs after the tabs exist, because it resizes each tab view in the strip.
            setTabItemWidth(mTabLayout);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * 获取所有列表数据
     *
     * @param entitys
     */
    private void getTeamList(final CupFollowTeamEntity entitys) {
        // Posts with no parameters and CacheMode.FIRSTCACHE; entitys is captured so the grid can
        // compare the full team list with the follow list it was loaded with.
        HttpUtils utils = new HttpUtils(getContext());
        utils.post("https://api.sports.example/mobileinf/rest/asian/bigitem", null, new SimpleCallBack<TeamLikeEntity>() {
            @Override
            public void onSuccess(TeamLikeEntity response) {
                try {
                    // Unlike the follow-list reply, this succeed code is an int; a null reply or
                    // any other code only logs.
                    boolean bRet = response != null && response.getSucceed() == 1;
                    if (bRet) {
                        likeEntity = response;
                        // list 关注数据  response 全量数据
                        setFollowTeamStyle(entitys, likeEntity);
                    } else {
                        LogUtils.i("接口异常");
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求世界杯-球队数据-接口失败！");
                // On failure the status layout is hidden, and the grid stays as it was.
                setPageStatus(View.GONE, false);
            }
        }, CacheMode.FIRSTCACHE);
    }

    private void setFollowTeamStyle(CupFollowTeamEntity response, TeamLikeEntity entity) {
        // The followed teams are copied into SetFollowEntity objects in server order; this local
        // list shadows the field list.
        List<SetFollowEntity> list = new ArrayList<>();
        for (int i = 0; i < response.getFollow_list().size(); i++) {
            CupFollowTeamEntity.FollowListBean bean = response.getFollow_list().get(i);
            SetFollowEntity setFollowEntity = new SetFollowEntity();
            setFollowEntity.setState_name(bean.getState_name());
            setFollowEntity.setState_flag(bean.getState_flag());
            setFollowEntity.setState_id(bean.getState_id());
            list.add(setFollowEntity);
        }
        List<SetFollowEntity> candidateTeams = new ArrayList<>();

        // With no cards the method returns before touching recycler, so any earlier adapter and
        // layout manager stay in place. Example of the filter below: followed ids {A, B} and cards
        // A, C, D give candidates C and D.
        if (entity == null || entity.getCards() == null || entity.getCards().size() < 1) {
            return;
        }
        // Every card whose country_id matches a followed state_id is left out. Only unfollowed
        // teams go into candidateTeams, the candidate section.
        for (int i = 0; i < entity.getCards().size(); i++) {
            TeamLikeEntity.CardsBean bean = entity.getCards().get(i);
            boolean notFollowed = true;
            for (int j = 0; j < list.size(); j++) {
                if (bean.getCountry_id().equals(list.get(j).getState_id())) {
                    notFollowed = false;
                }
            }
            if (notFollowed) {
                SetFollowEntity setFollowEntity = new SetFollowEntity();
                setFollowEntity.setState_name(bean.getCountryname_cn());
                setFollowEntity.setState_flag(bean.getNational_flag());
                setFollowEntity.setState_id(bean.getCountry_id());
                candidateTeams.add(setFollowEntity);
            }
        }
        // Four columns per row; the span lookup below decides which items fill a single cell.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recycler.setLayoutManager(manager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recycler);
        // The adapter gets the followed teams (list) and the candidates (candidateTeams). The
        // ItemTouchHelper drives drag reordering.
        adapter = new SetFollowAdapter(getActivity(), helper, list, candidateTeams);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1 and 3 take one column each, four per row; any other type spans all
                // four columns and sits on a row of its own.
                int viewType = adapter.getItemViewType(position);
                return (viewType == 1 || viewType == 3)
                        ? 1 : 4;
            }
        });
        recycler.setAdapter(adapter);
    }

    // relative 是否显示
    private void setLikeTeam(ImageView cup_option, int pagerState) {
        // State 1 only swaps the icon. Any other state also rebuilds the grid from entity and
        // likeEntity, so every time the grid is shown it starts from the last fetched lists with a
        // new adapter.
        if (1 == pagerState) {
            cup_option.setBackgroundResource(R.mipmap.option_up);
        } else {
            cup_option.setBackgroundResource(R.mipmap.option_top);
            setFollowTeamStyle(entity, likeEntity);
        }
    }

    /**
     * 设置页面状态
     *
     * @param visibility View.GONE
     * @param isLoading  true:加载动画 false:点击重试
     */
    private void setPageStatus(int visibility, boolean isLoading) {
        mPageStatusLayout.setVisibility(visibility);
        // For anything other than VISIBLE the method stops after hiding the layout, and isLoading
        // is ignored.
        if (visibility != View.VISIBLE) {
            return;
        }
        if (isLoading) {
            // While loading, the click listener is removed so a tap cannot start a second request.
            mPageStatusLayout.setOnClickListener(null);
            mPageStatusView.setImageResource(R.mipmap.loading2);
        } else {
            // In the retry state a tap reaches onClick's page_status_layout case, which calls
            // requestData(false); the network check only picks the image.
            mPageStatusLayout.setOnClickListener(this);
            if (DeviceUtils.isNetworkAvailable(getContext())) {
                // 其他/空数据
                mPageStatusView.setImageResource(R.mipmap.not_data);
            } else {
                // 无网络
                mPageStatusView.setImageResource(R.mipmap.not_network);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each path out of this method calls onClickEventExit once, including the early return in
        // the tv_save case.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.cup_option:
                // Flips between the pager and the grid, based on pagerState.
                if (pagerState == 1) { // 显示
                    setHideViewPager();
                } else { // 隐藏
                    setShowViewPage();
                }
                break;
            // 打开喜爱球队选择页面
            case R.id.team_flags:
            case R.id.relativeLayout:
            case R.id.rlHeader:
            case R.id.img:
            case R.id.like:
                // The result comes back to onActivityResult under REQUEST_REGION_PICK.
                Intent intent = new Intent(getActivity(), LikeTeamActivity.class);
                startActivityForResult(intent, REQUEST_REGION_PICK);
                break;
            case R.id.page_status_layout:
                requestData(false);
                break;
            case R.id.tv_save:
                // Saving needs at least one followed team in the grid; the adapter is null if the
                // grid was never built.
                if (adapter == null || adapter.getMyChannelItems().size() == 0) {
                    ToastUtil.showAmazingIconToast("至少选中一支关注球队");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Returns to the first page and sets visibility to true, so the next tab selection
                // shows the pager; then the grid's list is posted.
                mViewPager.setCurrentItem(0);
                visibility = true;
                setFollow(adapter);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置关注
     */
    private void setFollow(SetFollowAdapter adapter) {
        // Posts getMyChannelItems as JSON under state_info, in the order that method returns them,
        // with no sort values added here.
        if (adapter == null) {
            return;
        }
        String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
        // An empty uid opens the login screen through Forward.
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(getActivity());
        }
        String entity = JSONObject.toJSONString(adapter.getMyChannelItems());
        HttpUtils utils = new HttpUtils(getContext());
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("state_info", entity);
        utils.post("https://subscribe.sports.example/hudong/api.php/favorite/addfavorite", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    String succeed = json.getString("succeed");
                    if (succeed.equals("1")) {
                        // On success the stored "like_state" preference is cleared (this is
                        // separate from the like_state field), and the follow list is fetched
                        // again.
                        SharedPreferences.getInstance().putBoolean(getActivity(), "like_state", false);
                        ToastUtil.showSucceedIconToast(json.getString("message"));
                        requestData(false);
                    }
                } catch (Exception e) {
                    LogUtils.d(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.d("世界杯 设置关注接口请求错误");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_REGION_PICK result with extras, a result of "1" and a loaded follow list
        // goes on; the picked favorite is read from preferences, not from the Intent.
        if (requestCode == REQUEST_REGION_PICK && data != null) {
            Bundle extraData = data.getExtras();
            String ret = extraData.getString("result");
            if (!"1".equals(ret) || entity == null) {
                return;
            }
            mViewPager.setCurrentItem(0);
            String country_id = SharedPreferences.getInstance().getString(getActivity(), "country_id", "");
            String countryname_cn = SharedPreferences.getInstance().getString(getActivity(), "countryname_cn", "");
            String national_flag = SharedPreferences.getInstance().getString(getActivity(), "national_flag", "");
            // The favorite goes first with sort 1. If it is already followed, it is moved to its
            // place in the follow list. Example: favorite C and follow list [A, C, B] give [C1],
            // then [C1, A2], then C is removed and added as 3 giving [A2, C3], then [A2, C3, B4].
            int i = 0;
            List<SetFollowEntity> mlist = new ArrayList<>();
            if (!TextUtils.isEmpty(country_id)) {
                mlist.add(getEntity(1, country_id, countryname_cn, national_flag));
                i = 1;
            }

            for (int j = 0; j < entity.getFollow_list().size(); j++) {
                i++;
                String state_id = entity.getFollow_list().get(j).getState_id();
                String state_name = entity.getFollow_list().get(j).getState_name();
                String state_flag = entity.getFollow_list().get(j).getState_flag();
                if (!country_id.equals(state_id)) {
                    mlist.add(getEntity(i, state_id, state_name, state_flag));
                } else {
                    mlist.remove(0);
                    mlist.add(getEntity(i, country_id, countryname_cn, national_flag));
                }
            }
            // Makes the next tab selection show the grid instead of the pager.
            visibility = false;
            String entityJson = JSONObject.toJSONString(mlist);
            String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
            HttpUtils utils = new HttpUtils(getContext());
            HttpParams params = new HttpParams();
            params.put("uid", uid);
            params.put("state_info", entityJson);
            utils.post("https://subscribe.sports.example/hudong/api.php/favorite/addfavorite", params, new SimpleCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    JSONObject json = JSON.parseObject(response);
                    String succeed = json.getString("succeed");
                    // On success the lists are fetched again and the tab strip scrolls back to its
                    // start, next to the favorite's new position.
                    if (succeed.equals("1")) {
                        ToastUtil.showSucceedIconToast(json.getString("message"));
                        requestData(false);
                        mTabLayout.smoothScrollTo(0, 0);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    LogUtils.e("设置关注接口请求失败");
                }
            });
        }
    }

    /**
     * 选中赋值新的排序 rank
     *
     * @param i            当前排序
     * @param country_id   选中数据
     * @param countryname  选中数据
     * @param national_flag 选中数据
     * @return
     */
    private SetFollowEntity getEntity(int i, String country_id, String countryname, String national_flag) {
        // Builds one follow entry; the rank is stored as a decimal string, for example 3 becomes
        // "3".
        SetFollowEntity setFollowEntity = new SetFollowEntity();
        setFollowEntity.setState_id(country_id);
        setFollowEntity.setState_flag(national_flag);
        setFollowEntity.setState_name(countryname);
        setFollowEntity.setState_sort(i + "");
        return setFollowEntity;
    }

    private void setListener() {
        // Hides the divider once the grid is scrolled to its bottom and shows it again when
        // scrolled up.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(recyclerView)) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
        });
        // TabLayout的tab被选中时，修改选中样式
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                // The tab is restyled first, then the pager or the grid is shown according to
                // visibility.
                updateTabTextView(tab, true);
                if (visibility) {
                    setShowViewPage();
                } else {
                    setHideViewPager();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
                // Losing selection restores visibility to true, so the pager is the default for
                // later selections.
                visibility = true;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again always shows the pager.
                setShowViewPage();
            }
        });
    }

    private void setShowViewPage() {
        // Shows the pager and hides the grid, keeping pagerState and the option icon in step with
        // what is shown.
        relative.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        pagerState = 1;
        setLikeTeam(cup_option, pagerState);
    }

    private void setHideViewPager() {
        // Shows the grid and hides the pager and status layout; setLikeTeam with state 0 rebuilds
        // the grid contents.
        relative.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        pagerState = 0;
        setPageStatus(View.GONE, false);
        setLikeTeam(cup_option, pagerState);
    }

    /**
     * 更新Tab的状态
     *
     * @param tab
     * @param isSelect
     */
    private void updateTabTextView(final TabLayout.Tab tab, boolean isSelect) {
        // Expects the custom view set in addFollowTeam; the previously selected tab's bottom line
        // is hidden first, so only one line shows at a time.
        View tabView = tab.getCustomView();
        TextView tv_tab = tabView.findViewById(R.id.cup_team_name);
        View bottomLineView = tabView.findViewById(R.id.bottomLine);
        if (isSelect) {

            if (mPrevSelectBottomLineView != null) {
                mPrevSelectBottomLineView.setVisibility(View.GONE);
            }

            tv_tab.setTextColor(Color.parseColor("#333333"));
            bottomLineView.setVisibility(View.VISIBLE);
            mPrevSelectBottomLineView = bottomLineView;
        } else {
            tv_tab.setTextColor(Color.parseColor("#999999"));
            bottomLineView.setVisibility(View.GONE);
        }
    }

    private void createTeamTab(CupFollowTeamEntity response) {
        // The favorite's id is used only when a favorite exists and has a non-empty name;
        // otherwise an empty id is passed.
        if (response.getFavorite() != null && !TextUtils.isEmpty(response.getFavorite().getState_name())) {
            String favorite_id = response.getFavorite().getState_id();
            addFollowTeam(response, favorite_id);
        } else {
            addFollowTeam(response, "");
        }
    }

    /**
     * 添加关注的球队
     *
     * @param follow_id
     */
    private void addFollowTeam(CupFollowTeamEntity response, String follow_id) {
        try {
            // Adds one tab for each follow_list entry. When no entry matches follow_id, like_index
            // keeps its earlier value; an exception stops adding tabs and is logged.
            int size = response.getFollow_list().size();
            for (int i = 0; i < size; i++) {
                CupFollowTeamEntity.FollowListBean data = response.getFollow_list().get(i);
                View postView = View.inflate(getActivity(), R.layout.cup_follow_tab, null);
                TextView tv_name = postView.findViewById(R.id.cup_team_name);
                if (follow_id.equals(data.getState_id())) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.like_heart);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set explicitly here.
                    drawable.setBounds(0, 2, 35, 35);
                    tv_name.setCompoundDrawables(null, null, drawable, null);
                    like_index = i;
                } else {
                    tv_name.setCompoundDrawables(null, null, null, null);
                }
                tv_name.setText(data.getState_name());
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setCustomView(postView);
                mTabLayout.addTab(tab);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * 动态设置TabItem的宽度
     *
     * @param tabLayout
     */
    private void setTabItemWidth(TabLayout tabLayout) {

        // Posted so the code runs after the tabs have been laid out and their text widths are
        // known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reaches the TabLayout's private tab strip by reflection; if the field is
                    // missing or inaccessible, the sizes are left unchanged and the error is
                    // logged.
                    Field mTabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStrip.setAccessible(true);

                    LinearLayout tabStrip = (LinearLayout) mTabStrip.get(tabLayout);

                    int dp = 0;
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The side padding is 8dp converted to pixels; with no attached activity
                        // it stays 0 and each tab is exactly as wide as its text.
                        dp = DensityUtils.dpToPx(activity, 8.0F);
                    }

                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        tabView.setPadding(0, 0, 0, 0);

                        TextView mTextView = tabView.findViewById(R.id.cup_team_name);
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, so the text reports its
                            // natural width before layout.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Tab width is the text width plus padding on both sides; for example, a
                        // 120px label with 8dp equal to 24px gives 168px.
                        params.width = width + dp * 2;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException | IllegalAccessException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * 关注列表回调
     * @param country_id
     * @param countryname_cn
     * @param national_flag
     * @param isAddLike
     */
    @Override
    public void callbackData(String country_id, String countryname_cn, String national_flag, boolean isAddLike) {
        // 设置喜爱
        like_state = true;
        // like_state is already true at this point, so a true isAddLike refetches and opens the
        // favorite's tab; a false value posts the follow list with the favorite first.
        if (isAddLike) {
            requestData(false);
        }
        // 增加关注
        if (!isAddLike) {
            setFollow();
        }
    }

    /**
     * 设置关注
     */
    private void setFollow() {
        // Unlike setFollow(adapter), this version puts the stored favorite first and numbers every
        // entry with a rank.
        if (adapter == null) {
            return;
        }
        String uid = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
        if (TextUtils.isEmpty(uid)) {
            Forward.goLogin(getActivity());
        }
        String country_id = SharedPreferences.getInstance().getString(getActivity(), "country_id", "");
        String countryname_cn = SharedPreferences.getInstance().getString(getActivity(), "countryname_cn", "");
        String national_flag = SharedPreferences.getInstance().getString(getActivity(), "national_flag", "");
        int i = 0;
        List<SetFollowEntity> list = new ArrayList<>();
        if (!TextUtils.isEmpty(country_id)) {
            SetFollowEntity entity = new SetFollowEntity();
            entity.setState_flag(national_flag);
            entity.setState_name(countryname_cn);
            entity.setState_id(country_id);
            // i + 1 + "" is evaluated left to right, so 0 + 1 gives 1 before it becomes the string
            // "1".
            entity.setState_sort(i + 1 + "");
            list.add(entity);
            i = 1;
        }
        // The grid items are copied into new entities ranked from the next number. For example,
        // favorite X with items [A, B] gives X "1", A "2", B "3".
        for (int j = 0; j < adapter.getMyChannelItems().size(); j++) {
            i++;
            SetFollowEntity data = adapter.getMyChannelItems().get(j);
            SetFollowEntity entity = new SetFollowEntity();
            entity.setState_flag(data.getState_flag());
            entity.setState_name(data.getState_name());
            entity.setState_id(data.getState_id());
            entity.setState_sort(i + "");
            list.add(entity);
        }
        String entity = JSONObject.toJSONString(list);
        HttpUtils utils = new HttpUtils(getContext());
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("state_info", entity);
        utils.post("https://subscribe.sports.example/hudong/api.php/favorite/addfavorite", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    String succeed = json.getString("succeed");
                    if (succeed.equals("1")) {
                        ToastUtil.showSucceedIconToast(json.getString("message"));
                        requestData(false);
                    }
                } catch (Exception e) {
                    LogUtils.d(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.d("世界杯 设置关注接口请求错误");
            }
        });
    }

    /**
     * Builds the same ranked list as onActivityResult from a given reply, without posting it. When
     * no favorite id is stored, the entries are simply ranked 1, 2, 3 and so on in follow order.
     */
    public List<SetFollowEntity> getMlsit(CupFollowTeamEntity response) {
        String country_id = SharedPreferences.getInstance().getString(getActivity(), "country_id", "");
        String countryname_cn = SharedPreferences.getInstance().getString(getActivity(), "countryname_cn", "");
        String national_flag = SharedPreferences.getInstance().getString(getActivity(), "national_flag", "");
        int i = 0;
        List<SetFollowEntity> mlist = new ArrayList<>();
        if (!TextUtils.isEmpty(country_id)) {
            mlist.add(getEntity(1, country_id, countryname_cn, national_flag));
            i = 1;
        }

        for (int j = 0; j < response.getFollow_list().size(); j++) {
            i++;
            String state_id = response.getFollow_list().get(j).getState_id();
            String state_name = response.getFollow_list().get(j).getState_name();
            String state_flag = response.getFollow_list().get(j).getState_flag();
            if (!country_id.equals(state_id)) {
                mlist.add(getEntity(i, state_id, state_name, state_flag));
            } else {
                mlist.remove(0);
                mlist.add(getEntity(i, country_id, countryname_cn, national_flag));
            }
        }
        return mlist;
    }

    public TabLayout getTablayout() {
        return mTabLayout;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the fragment's creation is included under its
        // class name.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Reports the session as stopped, with its visibility, before the fragment pauses.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Reports the session as started before super.onStart runs.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
