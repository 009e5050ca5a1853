package com.pelvania.cctv5ultimate.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.cardgroups.Card280Adapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.widget.HorizontalItemDecoration;

/**
 * 热门推荐的“查看全部”：卡片组（extra "cards"）的全部卡片，两列排开
 */
public class WatchAllActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_all);
        leftButton();
        setCenterTitle("全部");
        findView();
        mRecyclerView.setAdapter(new Card280Adapter(this, JSON.parseArray(getIntent().getStringExtra("cards"))));
    }

    @Override
    protected void findView() {
        mRecyclerView = findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dpToPx(this, 12)));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightListener() {
    }
}
