/*
 * Mediates between the match data view and its module. loadMatchData goes to the module, which the
 * constructor creates with a context taken from the view and with this presenter. The show and
 * hide methods pass the JSON result and the empty or loading states straight to the view.
 */
package com.pelvania.cctv5ultimate.presenter.datacenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.module.datacenter.IMatchDataModule;
import com.pelvania.cctv5ultimate.module.datacenter.MatchDataModule;
import com.pelvania.cctv5ultimate.view.datacenter.IMatchDataView;

public class MatchDataPresenter implements IMatchDataPresenter {
    private IMatchDataView mView;
    private IMatchDataModule mMoudle;
    private Context mContext;

    /**
     * Precondition: the view is an Activity or a support Fragment, and any other type fails the
     * cast.
     */
    public MatchDataPresenter(IMatchDataView view) {
        this.mView = view;
        if (mView instanceof Activity) {
            mContext = (Activity) mView;
        } else {
            mContext = ((Fragment)mView).getContext();
        }
        mMoudle = new MatchDataModule(mContext,this);
    }


    @Override
    public void showMatchData(JSONObject object) {
        mView.showMatchData(object);
    }

    @Override
    public void loadMatchData() {
        mMoudle.loadMatchData();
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
    public void showLoadingDataView() {
        mView.showLoadingDataView();
    }
}
