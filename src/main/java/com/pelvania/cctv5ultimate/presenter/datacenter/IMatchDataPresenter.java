/*
 * Contract for the match data screen: one load request, its JSON result, and empty and loading
 * state toggles.
 */
package com.pelvania.cctv5ultimate.presenter.datacenter;

import com.alibaba.fastjson.JSONObject;

public interface IMatchDataPresenter {
    void loadMatchData();
    void showMatchData(JSONObject object);

    void showNotDataView();
    void hideNotDataView();
    void showLoadingDataView();
}
