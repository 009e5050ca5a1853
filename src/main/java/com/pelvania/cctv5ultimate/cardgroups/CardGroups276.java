/*
 * Binds a JSON array to a horizontal RecyclerView through Card276Adapter, and does nothing when
 * the array is null.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card276Adapter;

/**
 * 首页卡片数据渲染(新闻直播流)
 */

public class CardGroups276 {

    private Context context;

    public CardGroups276(Context context){
        this.context = context;
    }

    public void set(View v,JSONArray jsonArray){

        // A null array leaves the list with no layout manager and no adapter; an empty array still
        // gets both.
        if(jsonArray == null){
            return;
        }
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.rv);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(manager);

        Card276Adapter adapter = new Card276Adapter(context,jsonArray);
        rv.setAdapter(adapter);

    }


}
