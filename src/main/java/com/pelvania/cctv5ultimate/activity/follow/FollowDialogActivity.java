/*
 * Shows a centered dialog-style screen that fetches a list of categories, appends an unrestricted
 * entry and lays them out in a four-column grid. onCreate sizes the window, binds the views and
 * only then sends the request, because the callback uses mRecyclerView and mPageStatusLayout. Any
 * response without usable cards ends in the same path as a network failure: a toast and finish().
 */
package com.pelvania.cctv5ultimate.activity.follow;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.DonAoHuiScheduleBigItemAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.DahBigItemEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.GridSpacingItemDecoration;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;

import java.util.List;

public class FollowDialogActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private RelativeLayout mPageStatusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_dialog_activity);
        setDialogWindow();
        findView();
        requestBigItemData();
    }

    private void setDialogWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Width is screen width minus 20dp, height is 75% of screen height; at density 3 on a
        // 1080x1920 screen that is 1080 - 60 = 1020 by 1440 pixels. Index 0 of getScreenWH is used
        // as width, index 1 as height.
        layoutParams.width = DeviceUtils.getScreenWH(this)[0] - DensityUtils.dpToPx(this, 20);
        layoutParams.height = (int) (DeviceUtils.getScreenWH(this)[1] * 0.75);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightListener() {
    }

    @Override
    protected void findView() {
        mRecyclerView = findViewById(R.id.dialog_recycler);
        mPageStatusLayout = findViewById(R.id.page_status_layout);
    }


    /**
     * 请求大项数据
     */
    private void requestBigItemData() {
        String mUrl = "https://api.sports-app.example/mobileinf/rest/oly/bigitem";
        HttpUtils httpUtils = new HttpUtils(FollowDialogActivity.this);
        httpUtils.post(mUrl, null, new SimpleCallBack<DahBigItemEntity>() {
            @Override
            public void onSuccess(DahBigItemEntity response) {
                try {
                    // Only succeed == 1 with a non-empty card list reaches setRecyclerView and
                    // returns; a null response, any other code, an empty list or a thrown
                    // exception all drop through to onError(null) below.
                    if (response != null && response.getSucceed() == 1) {
                        //请求成功，解析数据，并添加到集合中
                        if (response.getCards() != null && !response.getCards().isEmpty()) {
                            List<DahBigItemEntity.CardsBean> cards = response.getCards();
                            setRecyclerView(cards);
                            return;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                onError(null);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.e("请求冬奥会-赛事大项-接口失败！");
                ToastUtil.showCenterToast(FollowDialogActivity.this, R.string.network_no_tips);
                // Closing the screen here means a failed or empty load never leaves the dialog
                // open over an empty grid.
                finish();
            }
        });
    }

    private void setRecyclerView(List<DahBigItemEntity.CardsBean> lists) {
        //在这里添加大项未限定
        DahBigItemEntity.CardsBean bean = new DahBigItemEntity.CardsBean();
        bean.setCompetitions("全部");
        bean.setCompetitions_id("");
        // The extra entry has an empty competitions_id and is appended to the server's own list,
        // so it shows as the last cell and the adapter receives the changed list.
        lists.add(bean);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);//竖向四列
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The 4 given to the decoration must match the grid's span count of 4; the spacing is 5dp
        // converted to pixels.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dpToPx(FollowDialogActivity.this, 5), false));
        DonAoHuiScheduleBigItemAdapter mAdapter = new DonAoHuiScheduleBigItemAdapter(this, lists);
        mRecyclerView.setAdapter(mAdapter);
        // The status layout is hidden only after the adapter is set, so it covers the grid until
        // data is ready.
        mPageStatusLayout.setVisibility(View.GONE);
    }

}
