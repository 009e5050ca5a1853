package com.pelvania.cctv5ultimate.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card280Adapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.widget.HorizontalItemDecoration;

/**
 * 热门推荐“查看全部”：卡片组280的全部卡片，两列展示
 */
public class WatchAllActivity extends BaseActivity {

    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_all);
        findView();
        setListener();
        setCenterTitle(getString(R.string.feed_all));
        JSONArray cards = JSON.parseArray(getIntent().getStringExtra("cards"));
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dpToPx(this, 12)));
        rv.setAdapter(new Card280Adapter(this, cards == null ? new JSONArray() : cards));
    }

    @Override
    protected void findView() {
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    protected void setListener() {
        leftButton();
    }

    @Override
    protected void rightListener() {
    }
}
