/*
 * Shows the follow screen, which has a grid of national teams, the flag of the user's favourite
 * team, and a button that submits the teams picked for following. When the view is created it
 * binds the views, asks the server for the logged-in user's favourite, shows any flag already
 * stored in preferences, and loads the team list into a four-column grid. Preferences are the
 * shared state: LOGIN_UID gates both user requests, and country_id, countryname_cn and
 * national_flag hold the favourite that setFollow and onResume read. The adapter reports picks
 * through setFollowCallbackData, which maintains mlsit. Tapping the follow button posts mlsit plus
 * the favourite, then calls the registered FollowCallback.
 */
package com.pelvania.cctv5ultimate.activity.follow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.follow.dragmonitor.FollowCallback;
import com.pelvania.cctv5ultimate.activity.follow.dragmonitor.SetFollowCallback;
import com.pelvania.cctv5ultimate.adapter.follow.FollowTeamListAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.LikeTeamCallback;
import com.pelvania.cctv5ultimate.entity.SetFollowEntity;
import com.pelvania.cctv5ultimate.entity.TeamLikeEntity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.pelvania.cctv5ultimate.widget.CupDialog;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Two interfaces feed data in: the adapter's static follow callback, registered in onViewCreated,
 * delivers pick changes to setFollowCallbackData, and callbackData delivers a favourite team to
 * setLikeTeam.
 */
public class FollowListFragment extends Fragment implements View.OnClickListener,LikeTeamCallback, SetFollowCallback{
    public NBSTraceUnit _nbs_trace;
    /**
     * Inflated once and then reused, so a later onCreateView returns the same view object instead
     * of inflating again.
     */
    private View contentView;
    //球队列表
    private RecyclerView recyclerView;
    //球队列表适配器
    private FollowTeamListAdapter followTeamListAdapter;
    //我喜爱的球队
    private CircleImageView img_team_head;
    //请求数据
    private HttpUtils httpUtils;

    /**
     * Overlay used both as a loading screen and as an error screen; only in the error state does
     * it take clicks, which retry both requests.
     */
    private RelativeLayout mPageStatusLayout;
    //加载页图片
    private ImageView mPageStatusView;
    private TextView tv_follow;
    /**
     * Divider that the scroll listener hides while the grid is scrolled to its bottom.
     */
    private View line;

    /**
     * Set by the host through setOnClickTeamCallback; a follow tap submits nothing while this is
     * null, and after a successful submit showTeamDetails(1) is called on it.
     */
    public FollowCallback callback;

    /**
     * Teams the user has picked, in pick order; addTeam rejects a second entry with the same name,
     * and the order becomes state_sort 1..n in setFollow.
     */
    private List<SetFollowEntity> mlsit = new ArrayList<>();

    public void setOnClickTeamCallback(FollowCallback callback){
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is not attached to the container here because the fragment manager attaches
        // the returned view itself.
        if (contentView == null){
            contentView = inflater.inflate(R.layout.fragment_follow,container,false);
        }
        NBSTraceEngine.exitMethod();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that a favourite stored while the fragment was paused is
        // shown; the grid cells are rebound at the same time.
        String flag = SharedPreferences.getInstance().getString(getActivity(),"national_flag","");
        if (!TextUtils.isEmpty(flag)){
            if (followTeamListAdapter != null){
                followTeamListAdapter.notifyDataSetChanged();
            }
            ImageLoader.getInstance().displayImage(flag,img_team_head);
        }else {
            // With no stored flag the plus icon is shown as the prompt to choose a favourite.
            img_team_head.setImageResource(R.mipmap.follow_jiahao);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findView must run first because init attaches listeners to the found views, and init
        // creates httpUtils, which both requests below use.
        findView();
        init();
        getLikeTeam(false);
        initLikeTeam();
        requestData();
        // The setter is static, so the most recent fragment to reach this point is the one that
        // receives pick changes.
        FollowTeamListAdapter.setOnFollowCallback(this);
    }

    /**
     * 根据当前登录用户id获取关注球队信息
     */
    private void getLikeTeam(boolean isLoading){
        // When isLoading is true the loading image is shown with clicks disabled; every caller in
        // this class passes false.
        if (isLoading)
            setPageStatus(View.VISIBLE,true);

        String uid = SharedPreferences.getInstance().getString(getActivity(),"LOGIN_UID","");
        // Without a logged-in uid no request is sent and the plus icon stays visible.
        if (TextUtils.isEmpty(uid)){
            img_team_head.setImageResource(R.mipmap.follow_jiahao);
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid",uid);
        httpUtils.post("https://subscribe.sportsapp.example/hudong/api.php/favorite/followlist", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // Only a succeed value of "1" hides the overlay and applies the favourite; any
                    // other value shows the retry overlay. A missing field throws, and the
                    // exception is only logged, so the overlay is left as it was.
                    if (jsonObject.getString("succeed").equals("1")){
                        setPageStatus(View.GONE,false);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("favorite");
                        String state_id = jsonObject1.getString("state_id");
                        String state_name = jsonObject1.getString("state_name");
                        String favorite = jsonObject1.getString("state_flag");
                        setLikeTeam(state_id,state_name,favorite);
                    }
                    else{
                        setPageStatus(View.VISIBLE,false);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A transport failure shows the retry overlay, whose image depends on whether a
                // network is available.
                setPageStatus(View.VISIBLE,false);
                LogUtils.e("请求世界杯-获取喜欢球队-接口失败！");
            }
        });
    }

    /**
     * The server's favourite is stored only when no country_id is saved yet; otherwise the stored
     * flag wins and the arguments are ignored. For example, if the server returns id 5 while
     * preferences already hold 3, the flag saved for 3 is shown.
     */
    private void setLikeTeam(String id, String name, String flag) {
        if (followTeamListAdapter != null) {
            followTeamListAdapter.notifyDataSetChanged();//刷新列表选中状态
        }
        String countryId = SharedPreferences.getInstance().getString(getActivity(),"country_id","");
        if (TextUtils.isEmpty(countryId)) {
            SharedPreferences.getInstance().putString(getActivity(),"country_id",id);
            SharedPreferences.getInstance().putString(getActivity(),"countryname_cn",name);
            SharedPreferences.getInstance().putString(getActivity(),"national_flag",flag);
            ImageLoader.getInstance().displayImage(flag,img_team_head);
        }else {
            String flag_url = SharedPreferences.getInstance().getString(getActivity(),"national_flag","");
            ImageLoader.getInstance().displayImage(flag_url,img_team_head);
        }
    }

    /**
     * 展示喜爱球队的国旗
     */
    private void initLikeTeam() {
        // Shows the cached flag at once, before the server reply to getLikeTeam arrives.
        String flag = SharedPreferences.getInstance().getString(getActivity(),"national_flag","");
        if (!TextUtils.isEmpty(flag)){
            ImageLoader.getInstance().displayImage(flag,img_team_head);
        }else {
            img_team_head.setImageResource(R.mipmap.follow_jiahao);
        }
    }

    private void init() {
        this.httpUtils = new HttpUtils(getContext());
        img_team_head.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(recyclerView)) {
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The grid is at its bottom when the visible extent plus the scroll offset reaches the total
     * range; with range 1000, extent 400 and offset 600 this returns true. A list shorter than the
     * view also returns true, which hides the divider.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 请求国家队列表数据
     */
    private void requestData() {
        // Takes no parameters. Each success builds a new adapter and layout manager, so a retry
        // replaces the whole grid and drops the previous adapter instance.
        httpUtils.post("https://api.sportsapp.example/mobileinf/rest/asian/bigitem", null, new SimpleCallBack<TeamLikeEntity>() {
            @Override
            public void onSuccess(TeamLikeEntity response) {
                try {
                    if (response!=null && response.getSucceed() == 1){
                        setPageStatus(View.GONE,false);
                        followTeamListAdapter = new FollowTeamListAdapter(getActivity(),response);
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                        recyclerView.setAdapter(followTeamListAdapter);
                    }
                    else {
                        // A reply that is not a success is only logged and leaves the overlay in
                        // its current state.
                        LogUtils.i("接口异常");
                    }
                }catch (Exception e){
                    LogUtils.e(e.toString());
                }
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求世界杯-球队数据-接口失败！");
                setPageStatus(View.VISIBLE,false);
            }
        },CacheMode.FIRSTCACHE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // page_status_layout reaches this switch only while setPageStatus has attached the
        // listener for the error state.
        switch (v.getId()){
            case R.id.img_team_head:
                ifLoging(false);
                break;
            case R.id.tv_follow:
                ifLoging(true);
                break;
            case R.id.page_status_layout://加载失败，重新加载
                getLikeTeam(false);
                requestData();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Both buttons need a login: without a uid, either one opens the login dialog. With a uid, the
     * follow button submits the picks and the flag image opens the favourite-team screen.
     */
    private void ifLoging(boolean isFollow) {
        String uid = SharedPreferences.getInstance().getString(getActivity(),"LOGIN_UID","");
        if (TextUtils.isEmpty(uid)){
            showLoginDialog();
        }else {
           if (isFollow){//关注
               if (callback != null) {
                   setFollow(uid);//提交关注结果
               }
           }
           else {//非关注，进入喜欢球队页面
               Intent intent = new Intent(getActivity(), LikeTeamActivity.class);
               startActivity(intent);
           }
        }
    }

    /**
     * Copies one team together with its position, stored as text; num 3 becomes "3".
     */
    private SetFollowEntity getEntity(int num ,String state_id, String state_name, String state_flag) {
        SetFollowEntity setFollowEntity = new SetFollowEntity();
        setFollowEntity.setState_id(state_id);
        setFollowEntity.setState_flag(state_flag);
        setFollowEntity.setState_name(state_name);
        setFollowEntity.setState_sort(num+"");
        return setFollowEntity;
    }

    /**
     * Numbers the picks 1..n in pick order, then appends the stored favourite as n+1 when it is
     * not already among them. For example, picks with ids 7 and 9 and a favourite of 4 give sorts
     * 1, 2 and 3; with a favourite of 9 the list keeps its two entries.
     */
    private void setFollow(String uid) {
        List<SetFollowEntity> list = new ArrayList<>();
        int num = 0 ;
        boolean favouriteNotPicked = true;
        String countryId = SharedPreferences.getInstance().getString(getActivity(),"country_id","");
        for (int i =0;i<mlsit.size();i++){
            num++;
            SetFollowEntity setFollowEntity = mlsit.get(i);
            if (countryId.equals(setFollowEntity.getState_id())){
                favouriteNotPicked = false;
            }
            list.add(getEntity(num,setFollowEntity.getState_id(),setFollowEntity.getState_name(),setFollowEntity.getState_flag()));
        }

        // An empty country_id means no favourite is stored, so nothing is appended.
        if (favouriteNotPicked && !TextUtils.isEmpty(countryId)){
            list.add(getEntity(num+1,countryId,SharedPreferences.getInstance().getString(getActivity(),"countryname_cn",""),SharedPreferences.getInstance().getString(getActivity(),"national_flag","")));
        }

        // The list is sent as a JSON array in the state_info field.
        String jsonString = JSONObject.toJSONString(list);
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid",uid);
        httpParams.put("state_info",jsonString);
        httpUtils.post("https://subscribe.sportsapp.example/hudong/api.php/favorite/addfavorite", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Only succeed "1" shows the server's message and switches to team details through
                // callback, which ifLoging checked for null before sending.
                if (jsonObject.getString("succeed").equals("1")){
                    ToastUtil.showSucceedIconToast(jsonObject.getString("message"));
                    callback.showTeamDetails(1);
                }
            }
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("设置关注接口请求失败");
            }
        });
    }

    /**
     * Depends on contentView, which onCreateView has set by the time onViewCreated calls this.
     */
    private void findView() {
        img_team_head = contentView.findViewById(R.id.img_team_head);
        mPageStatusLayout = contentView.findViewById(R.id.page_status_layout);
        mPageStatusView = contentView.findViewById(R.id.page_status);
        recyclerView = contentView.findViewById(R.id.recycler_follow_ream);
        tv_follow = contentView.findViewById(R.id.tv_follow);
        line = contentView.findViewById(R.id.line);
    }

    /**
     * The dialog ignores back presses and outside taps, so only its two buttons close it.
     */
    private void showLoginDialog() {
        //创建dialog
        View dialogView= getLayoutInflater().inflate(R.layout.cup_dialog_layout, null);
        ImageView img = (ImageView) dialogView.findViewById(R.id.img);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
        final TextView btn_ok = (TextView) dialogView.findViewById(R.id.f_quchecbutton_btn_queding);
        TextView btn_no = (TextView) dialogView.findViewById(R.id.f_quchecbutton_btn_quxiao);
        final CupDialog builder = new CupDialog(getActivity(), 0, 0, dialogView, R.style.DialogTheme);
        img.setVisibility(View.GONE);
        btn_ok.setText("去登录");
        tv_title.setText("请先登录");
        tv_content.setText("登录后可关注球队，获取一手资讯");
        builder.setCancelable(false);
        builder.show();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The login state is checked again when OK is pressed: if the user is already
                // logged in by then, the dialog just closes.
                String uid = SharedPreferences.getInstance().getString(getActivity(),"LOGIN_UID","");
                if (TextUtils.isEmpty(uid)){
                    Forward.goLogin(getActivity());
                }
                builder.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                builder.cancel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * 设置加载页状态图
     *
     */
    private void setPageStatus(int pageStatus, boolean isLoadPage) {
        // Visibility is applied first; for GONE the image and click listener are left unchanged.
        // In the loading state clicks are cleared, and in the error state a click retries through
        // onClick, with the image chosen by network availability.
        mPageStatusLayout.setVisibility(pageStatus);
        if (pageStatus == View.VISIBLE) {
            if (isLoadPage) {
                mPageStatusLayout.setOnClickListener(null);
                mPageStatusView.setImageResource(R.mipmap.loading2);
            } else {
                mPageStatusLayout.setOnClickListener(this);
                if (DeviceUtils.isNetworkAvailable(getActivity())) {
                    mPageStatusView.setImageResource(R.mipmap.not_data);
                } else {
                    mPageStatusView.setImageResource(R.mipmap.not_network);
                }
            }
        }
    }

    /**
     * 收到喜爱球队回调后设置数据
     */
    @Override
    public void callbackData(String state_id,String state_name, String state_flag, boolean clickable) {
        // The clickable flag is unused; setLikeTeam stores the team only if no favourite is saved
        // yet.
        setLikeTeam(state_id,state_name,state_flag);
    }

    /**
     * 设置关注按钮监听
     */
    @Override
    public void setFollowCallbackData(boolean clickable,int mListSize,String state_id,String state_flag, String state_name) {
        // An empty selection disables the follow button by removing its listener and switching to
        // the other background. Any selection re-enables it.
        if (mListSize == 0){
            ToastUtil.showAmazingIconToast("至少要选中一支关注球队");
            tv_follow.setBackgroundResource(R.drawable.textview_round_borders);
            tv_follow.setOnClickListener(null);
        }else {
            tv_follow.setOnClickListener(this);
            tv_follow.setBackgroundResource(R.drawable.textview_round_border);
        }

        //添加数据
        if (clickable){
            addTeam(state_id,state_name,state_flag,mlsit);
        }else {
            for (int i = 0;i<mlsit.size();i++){
                if (state_name.equals(mlsit.get(i).getState_name())){
                    mlsit.remove(i);
                }
            }
        }
    }

    private void addTeam(String id,String name,String flag,List<SetFollowEntity> mlist){
        // Empty names are ignored, and a name already in the list is not added again, so names
        // stay unique.
        if (TextUtils.isEmpty(name))return;
        boolean isEnable = true;
        for (int i =0;i<mlist.size();i++){
            if (name.equals(mlist.get(i).getState_name())){
                isEnable = false;
            }
        }
        if (isEnable){
            SetFollowEntity followEntity = new SetFollowEntity();
            followEntity.setState_id(id);
            followEntity.setState_name(name);
            followEntity.setState_flag(flag);
            mlist.add(followEntity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks are called around the base lifecycle methods; they do not change fragment
        // behaviour.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
