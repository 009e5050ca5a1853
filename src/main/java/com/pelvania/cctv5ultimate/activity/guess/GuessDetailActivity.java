/*
 * Shows the history of one guess. The id and uid extras are posted to a guess-history endpoint,
 * and a response whose succeed field is "1" fills the title, amount, invest and harvest texts and
 * a list of answer options. Each question in the response's list is flattened into one OptionItem
 * per option. Two parallel lists hold, for each option, a question title or an empty string and
 * that question's amount. These three lists, is_answer and the first question's question_type go
 * to GuessDetailAdapter. Any other succeed value shows the response's message as a toast.
 */
package com.pelvania.cctv5ultimate.activity.guess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.guess.GuessDetailAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.OptionItem;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.ScrollListView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

public class GuessDetailActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private TextView mGuess_detail_title;
    private TextView mGuess_detail_num;
    private TextView mTv_integral_in;
    private TextView mTv_integral_out;
    private ScrollListView lv_answer;
    private HttpUtils mHttpUtils = new HttpUtils(this);
    private GuessDetailAdapter mDetailAdapter;
    /**
     * Flattened options of all questions, in response order. titleList and amountList hold one
     * entry for each element at the same index.
     */
    private List<OptionItem> list;
    private String id;
    private String uid;
    private List<String> titleList = new ArrayList<>();
    private List<String> amountList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_detail);
        Intent intent = getIntent();
        try {
            // Both values are sent as request parameters by initData; the catch falls back to
            // empty strings.
            id = intent.getStringExtra("id");
            uid = intent.getStringExtra("uid");
        } catch (Exception e) {
            id = "";
            uid = "";
        }
        // The request starts before findView runs, and the success handler writes to the views
        // that findView looks up.
        initData();
        findView();
        leftButton();
        setListener();
        setCenterTitle(R.string.guess_string_title);
        NBSTraceEngine.exitMethod();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        params.put("id", id);
        mHttpUtils.post("https://guess.sports.example/hudong/api.php/Guess/getGuesshis", params, networkListener);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void findView() {
        mGuess_detail_title = (TextView) findViewById(R.id.guess_detail_title);
        mGuess_detail_num = (TextView) findViewById(R.id.guess_detail_num);
        mTv_integral_in = (TextView) findViewById(R.id.tv_integral_in);
        mTv_integral_out = (TextView) findViewById(R.id.tv_integral_out);
        lv_answer = (ScrollListView) findViewById(R.id.lv_answer);
        lv_answer.setFocusable(false);
        // The OK button only closes the screen.
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void rightListener() {
    }

    private SimpleCallBack networkListener = new SimpleCallBack<String>() {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject data = JSON.parseObject(response);
                String succeed = data.getString("succeed");
                String message = data.getString("message");
                // A missing or non-"1" succeed value ends handling after the toast, so no views or
                // lists change.
                if (!"1".equals(succeed)) {
                    ToastUtil.showToast(GuessDetailActivity.this, message);
                    return;
                }
                //解析数据
                list = new ArrayList<>();
                String guess_title = data.getString("guess_title");
                mGuess_detail_title.setText(guess_title);
                String guess_amount = data.getString("guess_amount");
                mGuess_detail_num.setText(guess_amount);
                String invest = data.getString("invest");
                mTv_integral_in.setText(invest);
                String harvest = data.getString("harvest");
                // An empty harvest string is shown as 0.
                if (harvest.equals("")) {
                    mTv_integral_out.setText("0");
                } else {
                    mTv_integral_out.setText(harvest);
                }
                String is_answer = data.getString("is_answer");

                // This local array shadows the list field, which is why the options are added
                // through GuessDetailActivity.this.list.
                JSONArray list = data.getJSONArray("list");

                // question_type is read from the first question only and used for all of them. An
                // empty array makes this lookup throw, which the catch below logs, so no adapter
                // is set.
                JSONObject jsonObject = list.getJSONObject(0);
                String question_type = jsonObject.getString("question_type");
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject1 = list.getJSONObject(i);

                    JSONArray optionlist = jsonObject1.getJSONArray("optionlist");
                    String question_title = jsonObject1.getString("question_title");
                    String question_amount = jsonObject1.getString("question_amount");
                    for (int j = 0; j < optionlist.size(); j++) {
                        JSONObject jsonObject2 = optionlist.getJSONObject(j);
                        String question_id = jsonObject2.getString("question_id");
                        String option_title = jsonObject2.getString("option_title");
                        String option_odds = jsonObject2.getString("option_odds");
                        String create_time = jsonObject2.getString("create_time");
                        String option_is_answer = jsonObject2.getString("option_is_answer");
                        String option_id = jsonObject2.getString("option_id");
                        String option_amount = jsonObject2.getString("option_amount");
                        String check = jsonObject2.getString("check");

                        OptionItem optionItem = new OptionItem();
                        optionItem.setQuestion_id(question_id);
                        optionItem.setOption_title(option_title);
                        optionItem.setOption_odds(option_odds);
                        optionItem.setCreate_time(create_time);
                        optionItem.setOption_is_answer(option_is_answer);
                        optionItem.setOption_id(option_id);
                        optionItem.setOption_amount(option_amount);
                        optionItem.setCheck(check);
                        GuessDetailActivity.this.list.add(optionItem);
                        // The question's amount is repeated once per option, which keeps
                        // amountList aligned with the options.
                        amountList.add(question_amount);
                        // An option gets the question title only when it is not the question's
                        // last option and the title is not already in titleList; otherwise it gets
                        // an empty string. For question A with three options followed by B with
                        // two, titleList becomes A, "", "", B, "". A question with one option
                        // never shows its title. A title equal to an earlier question's is shown
                        // as empty for all of its options.
                        if (j == (optionlist.size() - 1)) {
                            titleList.add("");
                        } else if (titleList.size() != 0) {
                            if (titleList.contains(question_title)) {
                                titleList.add("");
                            } else {
                                titleList.add(question_title);
                            }
                        } else {
                            titleList.add(question_title);
                        }
                    }
                }

                // The adapter receives the field list, not the local JSON array, along with the
                // aligned title and amount lists.
                GuessDetailAdapter adapter = new GuessDetailAdapter(GuessDetailActivity.this, GuessDetailActivity.this.list, is_answer, question_type, titleList, amountList);
                GuessDetailActivity.this.lv_answer.setAdapter(adapter);

            } catch (Exception e) {
                // Parse errors are only logged, and views already set earlier in this handler keep
                // their new text.
                LogUtils.e(getClass().getSimpleName(), e);
            }
        }
    };

    /**
     * The lifecycle overrides below only report each event to the NBS instrumentation classes
     * around the superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
