package com.pelvania.cctv5ultimate.activity.allplayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

/**
 * 球员页（player://球员id）：球员资料，点球队名打开球队页
 */
public class PlayerDetailActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView mHead;
    private TextView mName;
    private TextView mTeam;
    private TextView mNumber;
    private TextView mPosition;
    private RelativeLayout mPageStatusLayout;
    private ImageView mPageStatus;
    private HttpUtils mHttpUtils;
    private String mPlayerId;
    private String mTeamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_detail);
        leftButton();
        setCenterTitle(getIntent().getStringExtra("title"));
        String link = getIntent().getStringExtra("link");
        mPlayerId = link == null ? "" : link.substring(link.indexOf("://") + 3);
        findView();
        setListener();
        reqData();
    }

    @Override
    protected void findView() {
        mHead = findViewById(R.id.head);
        mName = findViewById(R.id.name);
        mTeam = findViewById(R.id.team);
        mNumber = findViewById(R.id.number);
        mPosition = findViewById(R.id.position);
        mPageStatusLayout = findViewById(R.id.page_status_layout);
        mPageStatus = findViewById(R.id.page_status);
        mHttpUtils = new HttpUtils(this);
    }

    @Override
    protected void setListener() {
        mTeam.setOnClickListener(this);
    }

    @Override
    protected void rightListener() {
    }

    private void reqData() {
        mPageStatusLayout.setVisibility(View.VISIBLE);
        mPageStatusLayout.setOnClickListener(null);
        mPageStatus.setImageResource(R.mipmap.loading2);
        HttpParams params = new HttpParams();
        params.put("player_id", mPlayerId);
        mHttpUtils.post(Interface.PLAYER_DETAIL, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (!CardGroups.isStatus(jsonObject) || data == null || data.isEmpty()) {
                        showNotDataView();
                        return;
                    }
                    mPageStatusLayout.setVisibility(View.GONE);
                    setPlayer(data.getJSONObject(0));
                } catch (Exception e) {
                    LogUtils.e(e);
                    showNotDataView();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNotDataView();
            }
        });
    }

    private void setPlayer(JSONObject player) {
        String name = player.getString("player_name");
        mTeamId = player.getString("team_id");
        setCenterTitle(name);
        mName.setText(name);
        mTeam.setText(player.getString("team_name"));
        mNumber.setText(player.getString("shirt_number"));
        mPosition.setText(player.getString("position"));
        ImageLoader.getInstance().displayImage(Interface.getPlayerAvatarUrl(mPlayerId), mHead);
    }

    private void showNotDataView() {
        mPageStatusLayout.setVisibility(View.VISIBLE);
        mPageStatusLayout.setOnClickListener(this);
        if (DeviceUtils.isNetworkAvailable(this)) {
            mPageStatus.setImageResource(R.mipmap.not_data);
        } else {
            mPageStatus.setImageResource(R.mipmap.not_network);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_status_layout:
                reqData();
                break;
            case R.id.team:
                if (!TextUtils.isEmpty(mTeamId)) {
                    Forward.startActivity("country://" + mTeamId, mTeam.getText().toString(), this, null);
                }
                break;
        }
    }
}
