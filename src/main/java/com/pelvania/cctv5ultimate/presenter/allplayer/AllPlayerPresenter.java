/*
 * Connects a team and player list screen to its data module. Load requests from the view go to the
 * module, and the show and hide methods relay list results and empty-state changes back to the
 * view unchanged. The presenter owns the module and creates it in the constructor with a context
 * derived from the view and with itself, so each presenter serves one view for its lifetime.
 */
package com.pelvania.cctv5ultimate.presenter.allplayer;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.module.allplayer.AllPlayerModule;
import com.pelvania.cctv5ultimate.module.allplayer.IAllPlayerModule;
import com.pelvania.cctv5ultimate.view.allplayer.IAllPlayerView;

public class AllPlayerPresenter implements IAllPlayerPresenter{
    private IAllPlayerView mView;
    private IAllPlayerModule mMoudle;
    private Context mContext;

    /**
     * Precondition: the view is either an Activity, which is used directly as the context, or a
     * support Fragment, whose getContext() is read once here. Any other view type fails the
     * Fragment cast.
     */
    public AllPlayerPresenter(IAllPlayerView view) {
        this.mView = view;
        if (mView instanceof Activity) {
            mContext = (Activity) mView;
        } else {
            mContext = ((Fragment)mView).getContext();
        }
        mMoudle = new AllPlayerModule(mContext,this);
    }

    @Override
    public void loadAllTeamData() {
        mMoudle.loadAllTeamData();
    }

    @Override
    public void loadAllPlayerData(String team) {
        mMoudle.loadAllPlayerData(team);
    }

    @Override
    public void showAllTeamData(JSONArray team) {
        mView.showAllTeamData(team);
    }

    @Override
    public void showAllPlayerData(JSONArray players, String count) {
        mView.showAllPlayerData(players,count);
    }

    @Override
    public void showNotDataView() {
        mView.showNotDataView();
    }

    @Override
    public void hideNotDataView() {
        mView.hideNotDataView();
    }

    @Override
    public void showNotDataViewByPlayer() {
        mView.showNotDataViewByPlayer();
    }

    @Override
    public void hideNotDataViewByPlayer() {
        mView.hideNotDataViewByPlayer();
    }
}
