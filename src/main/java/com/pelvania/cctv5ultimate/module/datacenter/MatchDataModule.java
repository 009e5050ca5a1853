/*
 * Loads the data-centre index and reports it to the presenter. loadMatchData shows the loading
 * view, posts to a fixed endpoint, and the callback then either passes the parsed "data" object on
 * or shows the empty view.
 */
package com.pelvania.cctv5ultimate.module.datacenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.presenter.datacenter.IMatchDataPresenter;
import com.pelvania.cctv5ultimate.presenter.datacenter.MatchDataPresenter;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;

public class MatchDataModule implements IMatchDataModule {
    private HttpUtils network;
    private IMatchDataPresenter presenter;

    public MatchDataModule(Context mContext, MatchDataPresenter presenter) {
        network = new HttpUtils(mContext);
        this.presenter = presenter;
    }

    @Override
    public void loadMatchData() {
        // The loading view is raised before the request, so it shows while the callback is
        // pending.
        presenter.showLoadingDataView();
        network.post("https://api.sports.example/mobileinf/rest/womencup/dataindex", null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    if (TextUtils.isEmpty(t)) {
                        // An empty body returns without any further presenter call, so the loading
                        // view set above is the last state.
                        return;
                    } else {
                        JSONObject jsonObject = JSON.parseObject(t);
                        boolean status = CardGroups.isStatus(jsonObject);
                        if (status) {
                            // The empty view is hidden as soon as the status check passes, before
                            // "data" is checked; an empty "data" string then shows it again.
                            presenter.hideNotDataView();
                            String dataJson = jsonObject.getString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                presenter.showNotDataView();
                                return;
                            }
                            // "data" is read as a string and parsed a second time into its own
                            // object.
                            JSONObject data = JSON.parseObject(dataJson);
                            presenter.showMatchData(data);
                        } else {
                            presenter.showNotDataView();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("访问赛事数据失败" + e);
                    presenter.showNotDataView();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                presenter.showNotDataView();
                LogUtils.e("访问赛事数据失败");
            }
        });
    }
}
