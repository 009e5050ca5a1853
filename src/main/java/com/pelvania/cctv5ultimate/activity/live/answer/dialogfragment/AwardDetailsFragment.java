/*
 * Shows the current user's avatar and a paged list of award records, fetched from the server, in a
 * dialog anchored at the bottom, with header texts for participation and award counts.
 * onCreateView binds the views, installs a pull-from-end listener and requests page 1; each
 * pull-up requests the next page and appends its items to the shared list before it goes to the
 * adapter. The position returned by each successful response is stored and sent with the next
 * request. The back and close buttons set isClick before dismissing, so onDismiss closes the
 * MyInfoFragment dialog only when this dialog went away some other way, such as a touch outside.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.AwardDetileBean;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 奖品明细
 */
public class AwardDetailsFragment extends BaseDialogFragment {
    private PullToRefreshScrollView scrollView;
    private RecyclerView recyclerView;
    private AwardDetailsAdapter adapter;
    private ImageView userLogo;
    private ImageView back, close;
    private TextView joinTime, awardTime;
    /**
     * Value echoed from each successful response and sent with the next request; "0" is used for
     * the first page.
     */
    private String position = "0";
    /**
     * Holds every item received across pages; each non-empty page is appended here and the whole
     * list is then passed to the adapter.
     */
    private List<AwardDetileBean.ListBean> list = new ArrayList<>();
    /**
     * One-based page number sent as the "page" parameter, with ten items asked per page.
     */
    private int page = 1;
    private RelativeLayout noDataView;
    private String joinNum;
    private String awardNum;
    /**
     * Set to true only by the back and close buttons, just before dismissDialog, and read in
     * onDismiss to decide whether MyInfoFragment must still be closed.
     */
    private Boolean isClick = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_award_detile, container, false);
        // initView must run first, because initListener, initScrollView and the request callbacks
        // all use the fields it assigns.
        initView(view);
        initListener();
        initScrollView();
        reqData(false);
        return view;
    }

    private void initView(View view) {
        back = (ImageView) view.findViewById(R.id.back_dialog);
        close = (ImageView) view.findViewById(R.id.close_dialog);
        userLogo = (ImageView) view.findViewById(R.id.user_logo);
        joinTime = (TextView) view.findViewById(R.id.join_time);
        awardTime = (TextView) view.findViewById(R.id.award_time);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        recyclerView = (RecyclerView) view.findViewById(R.id.scrollView_root);
        noDataView = (RelativeLayout) view.findViewById(R.id.rl_no_data);

        String image = LiveAnswerUserInfoUtils.getUserData(LiveAnswerUserInfoUtils.USER_LOGO);
        // The placeholder stays in place until the stored avatar image has loaded.
        Glide.with(getContext()).load(image).placeholder(R.mipmap.answer_userlogo).into(userLogo);
        adapter = new AwardDetailsAdapter(getFragmentManager(), getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    private void initListener() {
        back.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    private void initScrollView() {
        // With PULL_FROM_END only a pull at the bottom triggers a refresh, so onPullDownToRefresh
        // can stay empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                reqData(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogBottom();
        setDialogNotShadow();
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        // The height is fixed at 362 dp converted to pixels, and the width fills the screen minus
        // 10 dp of decor padding on each side.
        lp.height = DensityUtils.dpToPx(getContext(), 362);
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().getDecorView().setPadding(DensityUtils.dpToPx(getContext(), 10), 0, DensityUtils.dpToPx(getContext(), 10), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_dialog:
                // Looks up the MyInfoFragment dialog by its tag and refreshes its user name, so
                // that dialog is up to date when it shows again behind this one.
                MyInfoFragment myInfoFragment = (MyInfoFragment) AnswerDialogFragmentManager.findDialogFragmentByTag(getFragmentManager(), "MyInfoFragment");
                myInfoFragment.showUserName();
                isClick = true;
                dismissDialog();
                break;
            case R.id.close_dialog:
                isClick = true;
                dismissDialog();
                // Unlike back, close also shuts the MyInfoFragment dialog, which ends the whole
                // chain of info dialogs.
                AnswerDialogFragmentManager.closeDialogFragments("MyInfoFragment", false);
                break;
        }
    }

    @Override
    public void refreshView(Object data) {

    }

    private void reqData(Boolean isPullUp) {
        if (isPullUp) {
            // The page advances before the request and goes back down if the request fails, so
            // the next pull asks for the same page again.
            page += 1;
        }
        // The token is read from preferences with an empty default and sent with every page
        // request.
        String userToken = SharedPreferences.getInstance().getString(getContext(), "USERTOKEN_KEY", "");
        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("page", String.valueOf(page));
        params.put("page_size", "10");
        params.put("position", position);
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post("https://activity.example/hudong/liveApi.php/draw/userDetail", params, new SimpleCallBack<AwardDetileBean>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // A failed pull-up only steps the page back and keeps the rows already shown,
                // while a failed first load switches to the empty state; in both cases
                // onRefreshComplete stops the pull indicator.
                if (isPullUp) {
                    page -= 1;
                } else {
                    setNoDataView();
                }
                scrollView.onRefreshComplete();
            }

            @Override
            public void onSuccess(AwardDetileBean awardDetileBean) {
                // A null body shows the empty state and returns before onRefreshComplete is
                // called.
                if (awardDetileBean == null) {
                    setNoDataView();
                    return;
                }
                if ("1".equals(awardDetileBean.getSucceed())) {
                    try {
                        scrollView.onRefreshComplete();
                        joinNum = awardDetileBean.getJoin_num();
                        awardNum = awardDetileBean.getPrize_num();
                        position = awardDetileBean.getPosition();
                        // An empty page on a pull-up leaves the current rows alone, while on the
                        // first load it shows the empty state. For example, a first page of 10
                        // items and a pull-up of 3 leave 13 items in the list.
                        if (awardDetileBean.getList() != null && awardDetileBean.getList().size() != 0) {
                            list.addAll(awardDetileBean.getList());
                            setView(list);
                        } else if (!isPullUp) {
                            setNoDataView();
                        }
                    } catch (Exception e) {
                        setNoDataView();
                    }
                } else {
                    setNoDataView();
                    scrollView.onRefreshComplete();
                }
            }
        });
    }

    private void setView(List<AwardDetileBean.ListBean> awardDetileBean) {
        // The header counts come from the joinNum and awardNum stored by the latest successful
        // response.
        joinTime.setText("参与次数 " + joinNum);
        awardTime.setText("获奖次数 " + awardNum);
        recyclerView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setListBean(awardDetileBean);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isClick) {
            AnswerDialogFragmentManager.closeDialogFragments("MyInfoFragment", false);
        }
    }

    /**
     * Hides the list, shows the no-data layout and resets both header counts to zero.
     */
    private void setNoDataView() {
        recyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        joinTime.setText("参与次数 0" );
        awardTime.setText("获奖次数 0" );
    }
}
