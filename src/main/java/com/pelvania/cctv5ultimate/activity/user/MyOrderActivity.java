package com.pelvania.cctv5ultimate.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.MyOrderRecycleAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的预约：本地保存的预约，按开始时间排列，取消后由列表适配器调用initData刷新
 */
public class MyOrderActivity extends BaseActivity {

    private static MyOrderActivity instance;

    private RecyclerView mRecycle;
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;

    public static MyOrderActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_my_order);
        findView();
        setListener();
        leftButton();
        setCenterTitle("我的预约");
        initData();
    }

    @Override
    protected void findView() {
        mRecycle = (RecyclerView) findViewById(R.id.my_order_list);
        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        pageStatus = (ImageView) findViewById(R.id.page_status);
    }

    public void initData() {
        List<OrderEntity> list = SportsSQLite.getAllOrder();
        // 列表按天分组显示日期，需按开始时间排序
        Collections.sort(list, new Comparator<OrderEntity>() {
            @Override
            public int compare(OrderEntity o1, OrderEntity o2) {
                return Long.compare(o1.getStarttime(), o2.getStarttime());
            }
        });
        if (list.isEmpty()) {
            pageStatusLayout.setVisibility(View.VISIBLE);
            pageStatus.setImageResource(R.mipmap.not_data);
        } else {
            pageStatusLayout.setVisibility(View.GONE);
        }
        mRecycle.setAdapter(new MyOrderRecycleAdapter(this, list));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
