/*
 * Hosts one of two child fragments in R.id.frameLayout: a list shown when the user follows
 * nothing, and a team view shown when the server's follow list is non-empty. The choice comes from
 * a follow-list request keyed by the stored login uid, whose success also caches the favorite
 * state's id, name and flag in preferences. The request runs when the view is created, from
 * reqData and callbackData, and on later visible resumes, where a logout clears the cached state
 * instead. Lifecycle methods also report trace and session events to a performance-tracing SDK.
 */
package com.pelvania.cctv5ultimate.activity.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.follow.dragmonitor.FollowCallback;
import com.pelvania.cctv5ultimate.common.LikeTeamCallback;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class FollowFragment extends Fragment implements FollowCallback, LikeTeamCallback {
    public NBSTraceUnit _nbs_trace;
    private View contentView;
    private FollowListFragment followListFragment;
    private TeamFragment teamFragment;
    /**
     * Set by the first visible onResume, so that resume skips the request onViewCreated has just
     * sent; later visible resumes re-check the login.
     */
    private boolean flag = false;
    private int followSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment's view is rebuilt the same hierarchy
        // is returned instead of inflating again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_content_follow, container, false);
        }
        NBSTraceEngine.exitMethod();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        findView();
        // initFragment must run before setOnClickTeamCallback and before ifSetFollowTeam, whose
        // callbacks replace the container with these instances; each view creation makes fresh
        // child fragments.
        initFragment();
        followListFragment.setOnClickTeamCallback(this);
        ifSetFollowTeam();
    }

    private void findView() {

    }

    private void initFragment() {
        followListFragment = new FollowListFragment();
        teamFragment = new TeamFragment();
    }


    public void reqData() {
        ifSetFollowTeam();
    }

    private void ifSetFollowTeam() {
        HttpUtils httpUtils = new HttpUtils(getContext());
        String userID = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
        // With no stored uid there is nothing to look up, so the list fragment is shown at once
        // without a request.
        if (TextUtils.isEmpty(userID)) {
            showFragment();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", userID);
        String url = "https://subscribe.sports-app.example/hudong/api.php/favorite/followlist";
        httpUtils.post(url, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String mData) {
                JSONObject jsonObject = JSON.parseObject(mData);
                String succeed = jsonObject.getString("succeed");
                // Only succeed "1" changes the screen; any other value, and onError below, leave
                // whatever child is already shown.
                if (succeed.equals("1")) {
                    JSONObject favoriteObject = jsonObject.getJSONObject("favorite");
                    // The favorite block is optional; when present its three fields are written to
                    // preferences as returned, even if null or empty.
                    if (favoriteObject != null) {
                        String state_name = favoriteObject.getString("state_name");
                        String state_id = favoriteObject.getString("state_id");
                        String state_flag = favoriteObject.getString("state_flag");
                        SharedPreferences.getInstance().putString(getActivity(), "country_id", state_id);
                        SharedPreferences.getInstance().putString(getActivity(), "countryname_cn", state_name);
                        SharedPreferences.getInstance().putString(getActivity(), "national_flag", state_flag);
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("follow_list");
                    // A non-empty follow_list selects the team fragment and an empty one the list
                    // fragment; two followed teams, for example, show teamFragment.
                    if (jsonArray.size() > 0) {
                        showTeamFragment();
                    } else {
                        showFragment();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求世界杯-获取喜欢球队-接口失败！");
            }
        });

    }

    /**
     * Overload used from onResume: unlike the no-argument version it caches the favorite only when
     * state_id is non-empty, keeps the current child when follow_list is empty, and falls back to
     * the list fragment when succeed is not "1" or the request fails.
     */
    private void ifSetFollowTeam(String userID) {
        HttpUtils httpUtils = new HttpUtils(getContext());
        HttpParams params = new HttpParams();
        params.put("uid", userID);
        String url = "https://subscribe.sports-app.example/hudong/api.php/favorite/followlist";
        httpUtils.post(url, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String mData) {
                JSONObject jsonObject = JSON.parseObject(mData);
                String succeed = jsonObject.getString("succeed");
                if (succeed.equals("1")) {
                    JSONObject countryJsonObject = jsonObject.getJSONObject("favorite");
                    if (countryJsonObject != null && !TextUtils.isEmpty(countryJsonObject.getString("state_id"))) {
                        String state_name = countryJsonObject.getString("state_name");
                        String state_id = countryJsonObject.getString("state_id");
                        String state_flag = countryJsonObject.getString("state_flag");
                        SharedPreferences.getInstance().putString(getActivity(), "country_id", state_id);
                        SharedPreferences.getInstance().putString(getActivity(), "countryname_cn", state_name);
                        SharedPreferences.getInstance().putString(getActivity(), "national_flag", state_flag);
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("follow_list");
                    followSize = jsonArray.size();
                    if (followSize > 0) {
                        showTeamFragment();
                    }
                } else {
                    showFragment();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showFragment();
                LogUtils.e("请求世界杯-获取喜欢球队-接口失败！");
            }
        });

    }

    private void showFragment() {
        FragmentManager fm = getChildFragmentManager();
        //开启Fragment事务
        fm.beginTransaction().replace(R.id.frameLayout, followListFragment, "关注").show(followListFragment).commitAllowingStateLoss();
    }

    private void hide(FragmentTransaction transaction) {
        if (teamFragment != null)
            transaction.hide(teamFragment);
        if (followListFragment != null)
            transaction.hide(followListFragment);

    }

    /**
     * 跳转到 有设定我的球队之后的界面
     *
     * @param gotoTeam 为 1 时显示 TeamFragment，其他值不处理
     */
    @Override
    public void showTeamDetails(int gotoTeam) {
        // Only 1 switches to the team view; 0 and any other value do nothing.
        switch (gotoTeam) {
            case 0:
                break;
            case 1:
                showTeamFragment();
                break;
        }
    }

    private void showTeamFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever child is in the container, so only one of the two fragments is
        // attached at a time.
        transaction.replace(R.id.frameLayout, teamFragment, "登陆").show(teamFragment);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are turned into manual onResume/onPause calls so the refresh and
        // session tracking follow what the user sees; onResume is only called when the fragment is
        // already resumed.
        if (isVisibleToUser && this.isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // On a visible resume the first pass only sets flag; later passes clear the three cached
        // preferences and show the list on logout, or refetch through the uid overload when logged
        // in.
        if (getUserVisibleHint()) {
            if (flag) {
                String userID = SharedPreferences.getInstance().getString(getActivity(), "LOGIN_UID", "");
                if (TextUtils.isEmpty(userID)) {
                    SharedPreferences.getInstance().remore(getActivity(), "country_id");
                    SharedPreferences.getInstance().remore(getActivity(), "countryname_cn");
                    SharedPreferences.getInstance().remore(getActivity(), "national_flag");
                    showFragment();

                } else {
                    ifSetFollowTeam(userID);
                }
            }
            flag = true;
        } else {
            // A resume while not visible still sends the no-argument request.
            reqData();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate; onCreateView calls exitMethod on every return,
        // cached view or not.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onPause() {
        // isVisible() is passed so the session report records whether the fragment was showing
        // when paused.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void callbackData(String name, String id, String flag, boolean isMoreTeam) {
        // The arguments are ignored; any selection re-runs the follow-list request, which picks
        // the child fragment again.
        ifSetFollowTeam();
    }
}
