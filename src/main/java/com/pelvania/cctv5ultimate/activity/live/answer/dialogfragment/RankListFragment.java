/*
 * Shows the leaderboard dialog. On creation it posts the stored user token to the rank endpoint.
 * When the response has succeed "1" and a non-empty list, the first three entries fill the gold,
 * silver and bronze podium slots, and any later entries go to the RecyclerView through
 * RackListAdapter. A podium slot becomes visible only when an entry reaches it, and the list
 * replaces the no-data text only when there are at least four entries. Failed responses show the
 * server message as a toast, and network errors change nothing.
 */
package com.pelvania.cctv5ultimate.activity.live.answer.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseDialogFragment;
import com.pelvania.cctv5ultimate.entity.RankListBean;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

import java.util.List;

/**
 * 排行榜
 */
public class RankListFragment extends BaseDialogFragment {

    private ImageView goldImg;
    private ImageView silverImg;
    private ImageView bronzeImg;
    private TextView goldText;
    private TextView silverText;
    private TextView bronzeText;
    private TextView goldNum;
    private TextView silverNum;
    private TextView bronzeNum;
    private RelativeLayout goldMedal;
    private RelativeLayout silverMedal;
    private RelativeLayout bronzeMedal;
    private RecyclerView recyclerView;
    private RackListAdapter adapter;
    /**
     * Holds the last list received from the rank request, including the three podium entries.
     */
    private List<RankListBean.ListBean> beanList;
    private TextView noData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_list, container, false);
        initView(view);
        reqData();
        return view;
    }

    @Override
    public void refreshView(Object obj) {

    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog fills the width and is 541dp tall, with 10dp of horizontal padding on the
        // decor view, and a touch outside it cancels it.
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(getContext(), 541);
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().getDecorView().setPadding(DensityUtils.dpToPx(getContext(), 10), DensityUtils.dpToPx(getContext(), 0), DensityUtils.dpToPx(getContext(), 10), DensityUtils.dpToPx(getContext(), 0));
    }

    private void initView(View view) {
        goldImg = view.findViewById(R.id.gold_img);
        silverImg = view.findViewById(R.id.silver_img);
        bronzeImg = view.findViewById(R.id.bronze_img);
        goldText = view.findViewById(R.id.gold_name);
        silverText = view.findViewById(R.id.silver_name);
        bronzeText = view.findViewById(R.id.bronze_name);
        goldNum = view.findViewById(R.id.gold_num);
        silverNum = view.findViewById(R.id.silver_num);
        bronzeNum = view.findViewById(R.id.bronze_num);
        goldMedal = view.findViewById(R.id.gold_medal);
        silverMedal = view.findViewById(R.id.silver_medal);
        bronzeMedal = view.findViewById(R.id.bronze_medal);
        recyclerView = view.findViewById(R.id.other_list);
        noData = view.findViewById(R.id.no_data);
        // The adapter gets the activity as its context, and it uses that context for avatar
        // loading.
        adapter = new RackListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 请求页面数据
     */
    private void reqData() {
        String userToken = SharedPreferences.getInstance().getString(getContext(), "USERTOKEN_KEY", "");
        HttpParams params = new HttpParams();
        params.put("usertoken", userToken);
        HttpUtils httpUtils = new HttpUtils(getContext());
        httpUtils.post("https://api.example/hudong/liveApi.php/exam/rank", params, new SimpleCallBack<RankListBean>() {

            @Override
            public void onSuccess(RankListBean rankListBean) {
                super.onSuccess(rankListBean);
                // A null body or a succeed value other than "1" ends the request. The message
                // toast appears only when a body exists.
                if (null == rankListBean || !"1".equals(rankListBean.getSucceed())) {
                    if (null != rankListBean) {
                        ToastUtil.showToast(rankListBean.getMessage());
                    }
                    return;
                }
                beanList = rankListBean.getList();
                // An empty or missing list returns early, so the podium and list keep their
                // visibility from the layout.
                if (null == beanList || beanList.size() == 0) {
                    return;
                } else {
                    setRankDetails(beanList);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Picks the case by list size. For example, with 5 entries, entry 0 goes to gold, 1 to silver,
     * 2 to bronze, and entries 3 and 4 go to the list.
     */
    private void setRankDetails(List<RankListBean.ListBean> list) {
        if (list.size() == 1) {
            setRankGold(list.get(0));
        } else if (list.size() == 2) {
            setRankGold(list.get(0));
            setRankSilver(list.get(1));
        } else if (list.size() == 3) {
            setRankGold(list.get(0));
            setRankSilver(list.get(1));
            setRankBronze(list.get(2));
        } else if (list.size() >= 4) {
            setRankGold(list.get(0));
            setRankSilver(list.get(1));
            setRankBronze(list.get(2));
            setRankOther(list);
        }
    }

    /**
     * A nickname longer than 5 characters keeps its first 5 and gets "..." appended, so a
     * 7-character name shows as 5 characters plus "...". Null, empty and short names are returned
     * unchanged.
     */
    private String subNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            if (nickname.length() > 5) {
                nickname = nickname.substring(0, 5) + "...";
                return nickname;
            } else {
                return nickname;
            }
        }
        return nickname;
    }

    /**
     * Silver and bronze repeat this pattern with their own views. The medal layout is shown only
     * after its avatar, name and count are set.
     */
    private void setRankGold(RankListBean.ListBean bean) {
        String userlogo = bean.getUserlogo();
        String nickname = bean.getNickname();
        String correctNum = String.valueOf(bean.getCorrect_num());
        LoadImageUtils.loadImage(getContext(), userlogo, goldImg);
        goldText.setText(subNickname(nickname));
        goldNum.setText(correctNum);
        goldMedal.setVisibility(View.VISIBLE);
    }

    private void setRankSilver(RankListBean.ListBean bean) {
        String userlogo = bean.getUserlogo();
        String nickname = bean.getNickname();
        String correctNum = String.valueOf(bean.getCorrect_num());
        LoadImageUtils.loadImage(getContext(), userlogo, silverImg);
        silverText.setText(subNickname(nickname));
        silverNum.setText(correctNum);
        silverMedal.setVisibility(View.VISIBLE);
    }

    private void setRankBronze(RankListBean.ListBean bean) {
        String userlogo = bean.getUserlogo();
        String nickname = bean.getNickname();
        String correctNum = String.valueOf(bean.getCorrect_num());
        LoadImageUtils.loadImage(getContext(), userlogo, bronzeImg);
        bronzeText.setText(subNickname(nickname));
        bronzeNum.setText(correctNum);
        bronzeMedal.setVisibility(View.VISIBLE);
    }

    private void setRankOther(List<RankListBean.ListBean> list) {
        recyclerView.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        // subList(3, size) is a view backed by the response list, so with 4 entries the adapter
        // shows exactly one row.
        List<RankListBean.ListBean> otherList = list.subList(3, list.size());
        adapter.setBeanList(otherList);
    }

}
