/*
 * Display contract for a match data screen, covering the data itself, an empty state and a loading
 * state.
 */
package com.pelvania.cctv5ultimate.view.datacenter;

import com.alibaba.fastjson.JSONObject;

/**
 * @file IMatchDataView.java
 * @description 赛事数据中心展示
 */
public interface IMatchDataView {
	public void showMatchData(JSONObject matchData);
	public void hideNotDataView();
	public void showNotDataView();
	public void showLoadingDataView();
}
