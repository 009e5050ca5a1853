/*
 * Fetches the team list and one team's player lineup over HTTP and turns each reply into presenter
 * calls. Both loaders post to a fixed endpoint, parse the string body with fastjson, and end by
 * either passing data on or showing an empty view. The team path uses
 * showNotDataView/hideNotDataView and the player path the ByPlayer variants, so the two screens
 * switch their empty views on their own. The HTTP helper and the presenter are set once in the
 * constructor and shared by both loaders.
 */
package com.pelvania.cctv5ultimate.module.allplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.presenter.allplayer.AllPlayerPresenter;
import com.pelvania.cctv5ultimate.presenter.allplayer.IAllPlayerPresenter;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.selvezo.network.cache.model.CacheMode;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

public class AllPlayerModule implements IAllPlayerModule {
    private HttpUtils network;
    private IAllPlayerPresenter presenter;

    /**
     * The presenter arrives as the concrete class but is kept through its interface; the context
     * is used only to build the HTTP helper.
     */
    public AllPlayerModule(Context mContext, AllPlayerPresenter presenter) {
        network = new HttpUtils(mContext);
        this.presenter = presenter;

    }

    @Override
    public void loadAllTeamData() {
        // The team request has no parameters and passes CacheMode.FIRSTCACHE as its last argument,
        // while the lineup request below passes no cache mode.
        network.post("https://api.sports.example/mobileinf/rest/womencup/countrys", null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    // A null or empty body counts as "no data", not as an error.
                    if (TextUtils.isEmpty(t)) {
                        presenter.showNotDataView();
                    } else {
                        JSONObject jsonObject = JSON.parseObject(t);
                        boolean status = CardGroups.isSucceed(jsonObject);
                        if (status) {
                            JSONArray jsonArray = jsonObject.getJSONArray("cards");
                            // A missing or empty "cards" array shows the empty view; a non-empty
                            // one is handed over whole, and only then is the empty view hidden.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                presenter.showAllTeamData(jsonArray);
                                presenter.hideNotDataView();
                            } else {
                                presenter.showNotDataView();
                            }
                        } else {
                            presenter.showNotDataView();
                        }
                    }


                } catch (Exception e) {
                    // Any parse or presenter exception falls back to the empty view, without
                    // logging.
                    presenter.showNotDataView();

                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                presenter.showNotDataView();
                LogUtils.e("访问所有球队数据失败");
            }
        }, CacheMode.FIRSTCACHE);
    }

    @Override
    public void loadAllPlayerData(String teamId) {
        HttpParams params = new HttpParams();
        // The team id is sent as the form field "team_id" exactly as given.
        params.put("team_id", teamId);
        network.post("https://api.sports.example/mobileinf/rest/womencup/team/lineup", params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    if (TextUtils.isEmpty(t)) {
                        presenter.showNotDataViewByPlayer();
                    } else {
                        JSONObject jsonObject = JSON.parseObject(t);
                        // The lineup reply is checked with isStatus, not the isSucceed check used
                        // for the team list.
                        boolean status = CardGroups.isStatus(jsonObject);
                        if (status) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                // Only the first element of "data" is read; its "player_list"
                                // array and its "team_name" go to the presenter in one call.
                                JSONObject body = jsonArray.getJSONObject(0);
                                JSONArray data = body.getJSONArray("player_list");
                                String teamName = body.getString("team_name");
                                presenter.showAllPlayerData(data, teamName);
                                presenter.hideNotDataViewByPlayer();
                            } else {
                                presenter.showNotDataViewByPlayer();
                            }
                        } else {
                            presenter.showNotDataViewByPlayer();
                        }
                    }
                } catch (Exception e) {
                    // Unlike the team loader, a parse failure here is logged before the empty view
                    // is shown.
                    LogUtils.e(e);
                    presenter.showNotDataViewByPlayer();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                presenter.showNotDataViewByPlayer();
                LogUtils.e("访问所有球员数据失败");
            }
        });
    }
}
