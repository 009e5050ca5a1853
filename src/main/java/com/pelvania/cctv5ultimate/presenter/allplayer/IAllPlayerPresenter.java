/*
 * Contract for the team and player screen: two load requests, the list results, and separate
 * empty-state toggles for the team list and the player list.
 */
package com.pelvania.cctv5ultimate.presenter.allplayer;

import com.alibaba.fastjson.JSONArray;

public interface IAllPlayerPresenter {
    void loadAllTeamData();
    void loadAllPlayerData(String type);

    void showAllTeamData(JSONArray team);
    void showAllPlayerData(JSONArray players,String count);
    void hideNotDataViewByPlayer();
    void showNotDataViewByPlayer();
    void hideNotDataView();
    void showNotDataView();
}
