/*
 * Shows one redemption record that the record list passes in as the JSON string extra "dataStr",
 * with no network request of its own. onCreate binds the views, then initData parses the string
 * and fills the title, points, description, image and submit button. A parse or lookup failure is
 * logged and stops the filling at that point. The button's text, enabled state and background
 * follow exchange_state, but it is hidden at the end, and its click handler only records the
 * event.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 兑换记录详情
 */

public class MyConvertRecordDetailActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private TextView mTvTitle;
    private TextView mTvIntegration;
    private TextView mTvContent;
    private Button mBtnSubmit;
    private ImageView mIvImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_convert_detail);
        setCenterTitle("兑换详情");

        // findView must run before initData and setListener, since both use the fields it assigns.
        findView();
        initData();
        setListener();
        leftButton();
        NBSTraceEngine.exitMethod();
    }

    private void initData() {
        try{
            // A missing or malformed extra ends in an exception that the catch below logs, leaving
            // the remaining views as the layout defines them.
            String dataStr = getIntent().getStringExtra("dataStr");
            JSONObject jo = JSON.parseObject(dataStr);
            // 兑换名称
            String prize_name = jo.getString("prize_name");
            mTvTitle.setText(prize_name);

            // 兑换积分数
            String current_info = jo.getString("current_info");
            mTvIntegration.setText(current_info);

            // 兑换描述
            String prize_brief = jo.getString("prize_brief");
            mTvContent.setText(prize_brief);

            mTvContent.setText(prize_brief);

            String exchange_state = jo.getString("exchange_state");
            // "0" enables the button with the exchange text and a blue background, and "1"
            // disables it in gray; any other value leaves the button as laid out.
            if("0".equals(exchange_state)){
                mBtnSubmit.setText(getResources().getString(R.string.integration_exchange));
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundResource(R.drawable.fillet_blue);
            }else if("1".equals(exchange_state)){
                mBtnSubmit.setText(getResources().getString(R.string.integration_unexchange2));
                mBtnSubmit.setEnabled(false);
                mBtnSubmit.setBackgroundResource(R.drawable.fillet_gray);
            }
            mBtnSubmit.setVisibility(View.GONE);

            // 礼品图片logo
            String prize_logo = jo.getString("prize_logo");

            // The image is requested only for a non-empty URL; otherwise the layout's own image
            // stays.
            if(!TextUtils.isEmpty(prize_logo)){
                ImageLoader.getInstance().displayImage(prize_logo, mIvImg);
            }

        }catch (Exception e){
            // Catching Exception lets the screen still open when the data is missing or bad, with
            // only a log line to show for it.
            LogUtils.i("MyConvertRecordDetailActivity异常："+e);
        }
    }

    @Override
    protected void rightListener() {

    }

    /**
     * Binds the views that initData and setListener use; the submit button is the view with id
     * login_btn in this layout.
     */
    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_convert_titile);
        mTvIntegration = (TextView) findViewById(R.id.tv_convert_detail_sum);
        mTvContent = (TextView) findViewById(R.id.tv_convert_intro_detail);
        mBtnSubmit = (Button) findViewById(R.id.login_btn);
        mIvImg = (ImageView) findViewById(R.id.iv_convert_detail);
    }

    /**
     * The handler only marks the enter and exit of the click for the tracing agent; a tap does
     * nothing else.
     */
    @Override
    protected void setListener() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Like the overrides below, this only reports the lifecycle event to the tracing agent around
     * the superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
