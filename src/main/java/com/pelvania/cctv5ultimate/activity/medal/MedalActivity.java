/*
 * Shows a table of countries' medal counts and opens a detail screen for a tapped country.
 * onCreate sets the layout and title, starts a POST for the medal list and then looks up the
 * views. The callback parses the JSON reply into MedalEntity objects held in the list field, binds
 * them to the ListView through a MedalsAdapter and attaches a click listener that passes the
 * chosen entity to MedalDetailActivity. The remaining overrides report lifecycle events to the NBS
 * agent before or around calling the superclass.
 */
package com.pelvania.cctv5ultimate.activity.medal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.MedalsAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.MedalEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖牌榜：从服务器加载各国奖牌列表并展示
 */
public class MedalActivity extends BaseActivity {
    /**
     * Filled only by the request callback and shared with the click listener, which reads back
     * entries by row position.
     */
    private List<MedalEntity> list = new ArrayList<>();
    private ListView lv_content;
    private MedalsAdapter medalsAdapter;  //自定义奖牌榜
    private Context context;
    private ImageView flag;
    private TextView name;
    private TextView ename;
    private TextView NO;
    private TextView left;
    private TextView right;
    private TextView center;
    private FrameLayout frame;
    @Override
    protected void rightListener() {

    }
    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());

        // The request is started before findView, so the callback, which uses lv_content, relies
        // on running only after findView has assigned it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        setCenterTitle(R.string.medal_medal_title);
        context = this;
        requestData();
        findView();
        setListener();
        leftButton();
		NBSTraceEngine.exitMethod();
    }
    @Override
    protected void findView() {
        flag = (ImageView) findViewById(R.id.medal_detail_flag);
        name = (TextView) findViewById(R.id.medal_detail_name);
        ename = (TextView) findViewById(R.id.medal_detail_ename);
        NO = (TextView) findViewById(R.id.medal_detail_NO);
        left = (TextView) findViewById(R.id.medal_detail_left);
        right = (TextView) findViewById(R.id.medal_detail_right);
        center = (TextView) findViewById(R.id.medal_detail_center);
        frame = (FrameLayout) findViewById(R.id.medal_detail_frame);
        lv_content = (ListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void setListener() {
    }

    private void requestData() {
        // Posts with null parameters; all parsing and binding happen inside onSuccess.
        new HttpUtils(this).post("https://api.medals.example/mobileinf/rest/oly/medallist", null, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                String succeed = jsonObject.getString("succeed");
                // A reply without "succeed" or without "cards" shows the toast.
                JSONArray cards = jsonObject.getJSONArray("cards");
                // The request succeeds only when "succeed" is the string "1" and "cards" is an
                // array; for example, succeed "1" with three cards yields three entities, while
                // succeed "0" shows the toast.
                if ("1".equals(succeed) && cards != null) {
                    for (int i = 0; i < cards.size(); i++) {
                        JSONObject o = (JSONObject) cards.get(i);
                        MedalEntity medalEntity = new MedalEntity();
                        String id = o.getString("id");
                        medalEntity.setId(id);
                        String country = o.getString("country");
                        medalEntity.setCountry(country);
                        String countryimage = o.getString("countryimage");
                        medalEntity.setCountryimage(countryimage);
                        // Fields are all read as strings, so a numeric count such as 12 is stored
                        // as "12".
                        String count = o.getString("count");
                        medalEntity.setCount(count);
                        String rank = o.getString("rank");
                        medalEntity.setRank(rank);
                        String gold = o.getString("gold");
                        medalEntity.setGold(gold);
                        String silver = o.getString("silver");
                        medalEntity.setSilver(silver);
                        String bronze = o.getString("bronze");
                        medalEntity.setBronze(bronze);
                        // Entries are appended and the list is never cleared; requestData is
                        // called only once, from onCreate.
                        list.add(medalEntity);
                    }
                    // The adapter and the click listener are created only after the list has been
                    // filled, so taps cannot reach an empty list.
                    medalsAdapter = new MedalsAdapter(list, context);
                    lv_content.setAdapter(medalsAdapter);
                    lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                            NBSActionInstrumentation.onItemClickEnter(view, i, this);
                           // The row index doubles as the list index, which holds because the
                           // adapter was given this same list.
                           MedalEntity entity = list.get(i);
                            Intent intent = new Intent(MedalActivity.this, MedalDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The entity travels nested: the receiver must read the extra "bundle"
                            // and then the key "entrylist" inside it, so MedalEntity has to be
                            // Serializable.
                            bundle.putSerializable("entrylist",entity);
                            intent.putExtra("bundle",bundle);
                            startActivity(intent);
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    });
                } else {
                    // The toast covers only replies that parse but fail the check; onSuccess has
                    // no handling for a failed request.
                    Toast.makeText(MedalActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each instrumentation call runs before the superclass method so the agent records the
        // event's start.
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
        // Begin and end calls bracket super.onRestart so the agent can time the restart.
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
