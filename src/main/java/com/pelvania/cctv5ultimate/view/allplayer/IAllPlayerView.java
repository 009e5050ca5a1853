/*
 * Display contract for team and player lists. The players come with their team's name, and teams
 * and players each have their own empty-state view to show or hide.
 */
package com.pelvania.cctv5ultimate.view.allplayer;

import com.alibaba.fastjson.JSONArray;

public interface IAllPlayerView {
    void showAllTeamData(JSONArray teamList);

    void showAllPlayerData(JSONArray playerList, String teamName);

    void showNotDataView();

    void showNotDataViewByPlayer();

    void hideNotDataView();

    void hideNotDataViewByPlayer();
}
