/*
 * Shows the user's card records in a dialog anchored at the bottom, one server page of ten at a
 * time, and appends each new page to a shared list handed to CardDetailsAdapter. onCreateView
 * binds the views and requests page 1; pulling up at the bottom requests the next page and sends
 * the position returned by the last successful response. A failed or unsuccessful pull-up steps
 * the page back, while the same outcome on the first load shows the no-card layout. The back and
 * close buttons set isClick so that onDismiss closes the MyInfoFragment dialog only when this one
 * was dismissed some other way.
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

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.answer.AnswerDialogFragmentManager;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.CardDetailsBean;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 复活卡次数
 */
public class CardDetailsFragment extends BaseDialogFragment {
    private PullToRefreshScrollView scrollView;
    private RecyclerView recyclerView;
    private CardDetailsAdapter adapter;
    private RelativeLayout noCardView;
    /**
     * Replaced by the position in each successful response and sent with the next request,
     * starting from "0".
     */
    private String position = "0";
    private String totalPage = "";
    private String pageNum = "";
    /**
     * One-based page number; the pull-up path changes it and the failure paths roll it back.
     */
    private int page = 1;
    /**
     * Holds all items received so far; each non-empty page is appended and the whole list is
     * passed to the adapter again.
     */
    private List<CardDetailsBean.ListBean> list = new ArrayList<>();
    /**
     * True only after a back or close tap, and checked in onDismiss before MyInfoFragment is
     * closed.
     */
    private Boolean isClick = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_details, container, false);
        // initView assigns scrollView, so it has to run before initScrollView and before any
        // request callback reaches onRefreshComplete.
        initView(view);
        initScrollView();
        reqData(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogBottom();
        setDialogNotShadow();
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        // The height is fixed at 362 dp converted to pixels, with 10 dp of horizontal decor
        // padding on each side.
        lp.height = DensityUtils.dpToPx(getContext(), 362);
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().getDecorView().setPadding(DensityUtils.dpToPx(getContext(), 10), 0, DensityUtils.dpToPx(getContext(), 10), 0);
    }


    private void initView(View view) {
        ImageView back = (ImageView) view.findViewById(R.id.back_dialog);
        // Both buttons use this fragment as their click listener, and onClick tells them apart by
        // id.
        back.setOnClickListener(this);
        ImageView close = (ImageView) view.findViewById(R.id.close_dialog);
        close.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.scrollView_root);
        noCardView = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        adapter = new CardDetailsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    private void initScrollView() {
        // Only a pull from the bottom triggers loading, which is why the pull-down callback is
        // empty.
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // An outside touch or a back-key dismissal leaves isClick false, so the MyInfoFragment
        // dialog is closed here as well.
        if (!isClick) {
            AnswerDialogFragmentManager.closeDialogFragments("MyInfoFragment", false);
        }
    }

    private void reqData(Boolean isPullUp) {
        if (isPullUp) {
            // The page advances on each pull-up and steps back when that request does not succeed,
            // so the next attempt asks for the same page again.
            page += 1;
        }
        // The user token is read from preferences with an empty default for each request.
        String userToken = SharedPreferences.getInstance().getString(getContext(), "USERTOKEN_KEY", "");
        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        params.put("page", String.valueOf(page));
        params.put("page_size", "10");
        params.put("position", position);
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post("https://activity.example/hudong/liveApi.php/user/cardInfo", params, new SimpleCallBack<CardDetailsBean>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // On failure a pull-up steps the page back so the next pull repeats it, and a
                // first load shows the no-card layout instead.
                if (isPullUp) {
                    page -= 1;
                } else {
                    setNoCardView();
                }
                scrollView.onRefreshComplete();
            }

            @Override
            public void onSuccess(CardDetailsBean awardDetileBean) {
                // A null body shows the no-card layout and returns without calling
                // onRefreshComplete.
                if (awardDetileBean == null) {
                    setNoCardView();
                    return;
                }
                if ("1".equals(awardDetileBean.getSucceed())) {
                    try {
                        scrollView.onRefreshComplete();
                        position = awardDetileBean.getPosition();
                        totalPage = awardDetileBean.getTotalpage();
                        pageNum = awardDetileBean.getPagenum();
                        // A non-empty page is appended and the full list re-sent; for example, 10
                        // items followed by a pull-up of 4 show 14 rows. An empty page on a
                        // pull-up keeps the rows already shown.
                        if (awardDetileBean.getList() != null && awardDetileBean.getList().size() != 0) {
                            list.addAll(awardDetileBean.getList());
                            setAdapterList(list);
                        } else if (!isPullUp) {
                            setNoCardView();
                        }
                    } catch (Exception e) {
                        setNoCardView();
                    }
                } else {
                    // An unsuccessful response is handled like a network error: a pull-up rolls
                    // the page back and a first load shows the no-card layout.
                    if (isPullUp) {
                        page -= 1;
                    } else {
                        setNoCardView();
                    }
                    scrollView.onRefreshComplete();
                }
            }
        });
    }

    private void setAdapterList(List<CardDetailsBean.ListBean> cardDetailsBeans) {

        // Guarded by a null check, although initView always assigns the adapter before any request
        // is sent.
        if (adapter != null) {
            adapter.setListBean(cardDetailsBeans);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_dialog:
                isClick = true;
                // Back dismisses only this dialog and leaves MyInfoFragment open, because isClick
                // stops onDismiss from closing it.
                dismissDialog();
                break;
            case R.id.close_dialog:
                isClick = true;
                dismissDialog();
                // Close also shuts the MyInfoFragment dialog, which ends the whole info dialog
                // chain.
                AnswerDialogFragmentManager.closeDialogFragments("MyInfoFragment", false);
                break;
        }
    }

    @Override
    public void refreshView(Object data) {

    }

    /**
     * Swaps the list for the no-card layout; this screen has no header counts to reset.
     */
    private void setNoCardView() {
        recyclerView.setVisibility(View.GONE);
        noCardView.setVisibility(View.VISIBLE);
    }
}
