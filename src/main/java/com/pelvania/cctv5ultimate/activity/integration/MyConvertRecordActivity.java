/*
 * Shows the signed-in user's redemption records in a grid, loaded by one server request, and opens
 * each record in a detail screen. findView reads the stored uid and user token and posts them. The
 * shared callback mListener parses the reply, stores the list in mArray, and either binds or
 * refreshes the adapter or falls back to a status overlay. That overlay shows a no-data image when
 * the network is up, or a no-network image that resends the same request when tapped. Tapping a
 * grid item passes its JSON object to the detail screen as the "dataStr" extra.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.MyConvertRecordAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/*
 * 兑换记录
 */
public class MyConvertRecordActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private GridView mGv_inteRecord;
    private MyConvertRecordAdapter mAdapter;
    /**
     * Set from the "list" field of each successful reply; the item click handler indexes into it
     * by grid position.
     */
    private JSONArray mArray;
    private HttpUtils mHttp;
    private RelativeLayout pageStatusLayout;
    private ImageView pageStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Created before findView runs, because findView sends the first request through it
        // straight away.
        mHttp = new HttpUtils(this);
        setContentView(R.layout.activity_my_convert_record);
        setCenterTitle("兑换记录");

        // findView must come before setListener, which attaches the item listener to the grid that
        // findView looks up.
        findView();
        setListener();
        leftButton();
        NBSTraceEngine.exitMethod();
    }

    // 显示 无数据信息界面
    private void showNotDataView() {
        // The image and click behavior chosen below depend on connectivity at the moment of the
        // call, not when the request was sent.
        pageStatusLayout.setVisibility(View.VISIBLE);
        if(DeviceUtils.isNetworkAvailable(MyConvertRecordActivity.this)){
            pageStatus.setImageResource(R.mipmap.not_data);
            // Clearing the listener stops a retry handler set during an earlier offline state from
            // firing once data is merely empty.
            pageStatusLayout.setOnClickListener(null);
        }else{
            pageStatus.setImageResource( R.mipmap.not_network);
            pageStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Switches to the loading image at once; the reply then either hides the
                    // overlay in mListener or comes back here to reset it.
                    pageStatus.setImageResource( R.mipmap.loading2);

                    // 获取用户登录信息
                    SharedPreferences instance = SharedPreferences.getInstance();
                    // Credentials are re-read from preferences on each tap; missing keys give
                    // empty strings, which are sent as they are.
                    String uid = instance.getString(MyConvertRecordActivity.this, "LOGIN_UID", "");
                    String usertoken = instance.getString(MyConvertRecordActivity.this, "USERTOKEN_KEY", "");

                    HttpParams params = new HttpParams();
                    params.put("uid", uid);
                    params.put("usertoken", usertoken);
                    // Same endpoint and callback as the first load, so a retry's reply is handled
                    // exactly like the first one.
                    mHttp.post("https://quiz.example/hudong/api.php/Integral/getUserMall" , params,
                            mListener);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Looks up the grid and the status views and then starts the first load; the views are
     * assigned before the request so the callback can use them.
     */
    @Override
    protected void findView() {
        mGv_inteRecord = (GridView) findViewById(R.id.gv_convert_record);
        pageStatus = (ImageView) findViewById(R.id.page_status);
        pageStatusLayout = (RelativeLayout) findViewById(R.id.page_status_layout);
        SharedPreferences instance = SharedPreferences.getInstance();
        String uid = instance.getString(this, "LOGIN_UID", "");
        String usertoken = instance.getString(this, "USERTOKEN_KEY", "");

        StringBuilder builder = new StringBuilder();
        builder.append("uid=").append(uid);
        builder.append("&usertoken=").append(usertoken);

        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("usertoken", usertoken);
        mHttp.post("https://quiz.example/hudong/api.php/Integral/getUserMall" , params,
                mListener);

    }

    /**
     * Position i maps straight into mArray because the adapter was built over that array.
     */
    AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NBSActionInstrumentation.onItemClickEnter(view, i, this);

            if(!mArray.isEmpty()){
                JSONObject object = mArray.getJSONObject(i);
                // The whole record travels as a JSON string, so the detail screen needs no request
                // of its own.
                String itemStr = object.toJSONString();

                Intent intent = new Intent(MyConvertRecordActivity.this, MyConvertRecordDetailActivity.class);
                intent.putExtra("dataStr",itemStr);
                startActivity(intent);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };
    // 网络回调
    SimpleCallBack mListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String string) {

            JSONObject jo = JSON.parseObject(string);
            String succeed = jo.getString("succeed");
            // The overlay is hidden before any branch, so each failing branch below has to show it
            // again through showNotDataView.
            pageStatusLayout.setVisibility(View.GONE);

            // Only the exact string "1" counts as success; a missing field gives null and takes
            // the else branch. Example: {"succeed":"1","list":[]} still shows the no-data view
            // because the list is empty.
            if("1".equals(succeed)){

                mArray = jo.getJSONArray("list");
                if(null == mArray ||mArray.isEmpty()){
                    showNotDataView();
                }else{
                    // The adapter is created once, on the first non-empty reply; later replies
                    // only call notifyDataSetChanged.
                    if(mAdapter== null){
                        mAdapter = new MyConvertRecordAdapter(MyConvertRecordActivity.this,mArray);
                        mGv_inteRecord.setAdapter(mAdapter);
                    }else{
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }else{
                showNotDataView();
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // Any error shows the same overlay as an empty list, which offers a retry only if the
            // network is down at that moment.
            showNotDataView();
        }
    };

    /**
     * Left empty: this screen takes no right-side action.
     */
    @Override
    protected void rightListener() {

    }

    @Override
    protected void setListener() {
        mGv_inteRecord.setOnItemClickListener(mClickListener);
    }

    /**
     * These lifecycle overrides only report events to the tracing agent around the superclass
     * call; they add no screen behavior.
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
