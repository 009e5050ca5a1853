/*
 * Shows the champion-guess options fetched as JSON, lets the user pick one and type a stake,
 * previews the payout, and submits the bet. requestData fills match_id, question_typeid and list.
 * An item click then stores the chosen option's odds, id and question_id, and keeps the row index
 * in position. The text watcher and the item click both compute the preview from odds and the
 * typed stake. Pressing OK runs onClickOK, which reads the stake and login uid and requests the
 * balance; that callback either shows a not-enough dialog or posts the bet built from all of these
 * fields.
 */
package com.pelvania.cctv5ultimate.activity.interact;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.integration.MyIntegrationStrategyActivity;
import com.pelvania.cctv5ultimate.adapter.guess.GuessShoesAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DialogUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.pelvania.cctv5ultimate.widget.ScrollGListView;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class GuessChampionActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private Button mOkBtn;
    private ScrollGListView mListview;
    private EditText mPointsInput;
    private TextView mReturn;

    /**
     * Created only when requestData succeeds, so it is null until the option list has loaded.
     */
    private GuessShoesAdapter adapter;
    /**
     * Raw option array from the response; the item click reads entry position - 1, so list row 1
     * is backed by entry 0.
     */
    private JSONArray list;
    /**
     * Odds string of the selected option, parsed with Double.parseDouble for the preview and sent
     * unchanged in the bet body.
     */
    private String odds;
    /**
     * match_id and question_typeid are both taken from the first element of the response's type
     * array.
     */
    private String match_id;
    /**
     * id and question_id belong to the selected option; question_id becomes the key under
     * guessdata in the bet JSON.
     */
    private String id;
    private String question_id;
    private String question_typeid;

    /**
     * Stake text and uid are captured in onClickOK and read later by pointsNetworkListener, so
     * they hold the values from the last OK press.
     */
    private String mPoints;
    private String mUid;
    private HttpUtils mHttpUtils;

    /**
     * Clicked list row, or -1 while nothing is chosen; -1 both skips the payout preview and blocks
     * submission.
     */
    private int position = -1;

    /**
     * findView must run before setListener and requestData, because both use the views and the
     * mHttpUtils it assigns. The fetch is started last, after the listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_shoes);
        findView();
        setListener();
        leftButton();
        setCenterTitle(R.string.interact_champion_text);
        requestData();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void findView() {
        mListview = (ScrollGListView) findViewById(R.id.guess_shoes_listview);
        mOkBtn = (Button) findViewById(R.id.guess_shoes_ok_btn);
        mReturn = (TextView) findViewById(R.id.guess_shoes_return);
        mPointsInput = (EditText) findViewById(R.id.guess_shoes_input);
        // This one HttpUtils instance serves the option fetch, the balance check and the bet post.
        mHttpUtils = new HttpUtils(this);
    }

    /**
     * Fetches the option list once per creation. Only a response whose succeed field is the string
     * "1" fills the screen; any other value leaves it empty. A parse exception is swallowed, so
     * the screen stays unchanged.
     */
    private void requestData() {
        mHttpUtils.get("https://guess.sports.example/hudong/json/guess/champion.json", null,
                new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject josn = JSON.parseObject(data);
                            if ("1".equals(josn.getString("succeed"))) {
                                // Only the first type entry is read, so every option is submitted
                                // under one match_id and question_typeid.
                                JSONObject type = josn.getJSONArray("type").getJSONObject(0);
                                GuessChampionActivity.this.match_id = type.getString("match_id");
                                GuessChampionActivity.this.question_typeid = type.getString("question_typeid");
                                GuessChampionActivity.this.list = josn.getJSONArray("list");
                                adapter = new GuessShoesAdapter(GuessChampionActivity.this, list);
                                mListview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // malformed response is ignored
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // With no options loaded there is nothing to bet on, so OK is disabled.
                        mOkBtn.setEnabled(false);
                    }
                });
    }

    @Override
    protected void setListener() {
        mPointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Recomputes the preview on each edit as stake times selected odds, rounded to the
            // nearest whole number and followed by the currency text. For example, odds "2.5" with
            // stake 40 gives 100, and odds "1.85" with stake 3 gives 5.55, which shows as 6.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a selection odds is still null, so no preview can be computed.
                if (position == -1)
                    return;

                if (TextUtils.isEmpty(s)) {
                    // Clearing the input clears the preview.
                    mReturn.setText("");
                } else {
                    int intPoint = Integer.parseInt(s.toString());
                    double doublePoint = Double.parseDouble(odds);
                    mReturn.setText(Math.round(doublePoint * intPoint) + "金豆");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onClickOK();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                GuessChampionActivity.this.position = position;
                // The adapter is given the row index and redrawn with notifyDataSetInvalidated so
                // it can mark the chosen row.
                adapter.setSelectItem(position);
                adapter.notifyDataSetInvalidated();
                // The row position is one ahead of the option entry: clicking row 3 reads list
                // entry 2.
                odds = list.getJSONObject(position - 1).getString("option_odds");
                GuessChampionActivity.this.id = list.getJSONObject(position - 1).getString("id");
                GuessChampionActivity.this.question_id = list.getJSONObject(position - 1).getString("question_id");
                // If a stake is already typed, the preview is refreshed here, because the text
                // watcher only fires when the text changes.
                String intP = mPointsInput.getText().toString();
                if (!TextUtils.isEmpty(intP)) {
                    int intPoint = Integer.parseInt(intP);
                    Double doublePoint = Double.parseDouble(odds);
                    mReturn.setText(Math.round(doublePoint * intPoint) + "金豆");
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

    }

    /**
     * Positive action of the not-enough-balance dialog: opens MyIntegrationStrategyActivity, then
     * dismisses the dialog.
     */
    private DialogInterface.OnClickListener getGoldListenr = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setClass(GuessChampionActivity.this, MyIntegrationStrategyActivity.class);
            startActivity(intent);
            dialog.dismiss();
        }
    };

    /**
     * Handles the balance response requested in onClickOK. The balance in list.integral is
     * compared with the stake. A shortfall shows a dialog and re-enables OK; otherwise the bet
     * JSON is built and posted, and OK is re-enabled when that post answers.
     */
    private SimpleCallBack pointsNetworkListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String data) {
            // An empty balance response ends here with no dialog and no post.
            if (TextUtils.isEmpty(data)) {
                return;
            } else {
                JSONObject json = JSON.parseObject(data);
                long points = json.getJSONObject("list").getLong("integral");
                // A balance equal to the stake passes: a balance of 100 allows a stake of 100 but
                // not 101.
                if (points < Integer.parseInt(mPoints)) {
                    DialogUtils.showDoubleDialog(GuessChampionActivity.this, getResources().getString(R.string.not_enough_gold), null,
                            getResources().getString(R.string.cancel), getResources().getString(R.string.get_gold), getGoldListenr);
                    mOkBtn.setEnabled(true);
                    return;
                } else {
                    // Example body: uid u, match m, type t, option id 7 at odds 2.5 on question q,
                    // stake 40 gives an object with uid u, match_id m, typeid t, guessdata {q: [7,
                    // 2.5]} and invest 40, all as strings.
                    JSONObject guessJson = new JSONObject();
                    JSONArray dataArray = new JSONArray();
                    JSONObject optionJson = new JSONObject();
                    dataArray.add(id);
                    dataArray.add(odds);
                    guessJson.put("uid", mUid);
                    guessJson.put("match_id", match_id);
                    guessJson.put("typeid", question_typeid);
                    optionJson.put(question_id, dataArray);
                    guessJson.put("guessdata", optionJson);
                    guessJson.put("invest", mPoints);


                    HttpParams params1 = new HttpParams();
                    // The whole bet is sent as one JSON string in the form field data.
                    params1.put("data", guessJson.toJSONString());
                    mHttpUtils.post("https://guess.sports.example/hudong/api.php/Guess/userGuess", params1,
                            new SimpleCallBack<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    try {
                                        JSONObject json = JSON.parseObject(data);
                                        // The server's message field is shown as-is, whether the
                                        // bet was accepted or refused.
                                        String message = json.getString("message");
                                        ToastUtil.showLongToast(GuessChampionActivity.this, message);
                                        mOkBtn.setEnabled(true);
                                    } catch (Exception e) {
                                        // A reply that cannot be read as JSON is only logged.
                                        LogUtils.i(data);
                                    }
                                }

                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                    mOkBtn.setEnabled(true);
                                }
                            });

                }
            }


        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // A failed balance request re-enables OK for another try.
            mOkBtn.setEnabled(true);
        }
    };

    /**
     * Checks in a fixed order: stake present, option chosen, user logged in. Each failing check
     * stops with a toast or the login screen. Only after all three pass is OK disabled and the
     * balance requested, so a second tap cannot start another request until a callback re-enables
     * the button.
     */
    private void onClickOK() {
        mPoints = mPointsInput.getText().toString();
        if (TextUtils.isEmpty(mPoints)) {
            ToastUtil.showToast(GuessChampionActivity.this, R.string.interact_no_points_tips);
            return;
        }

        if (position == -1) {
            ToastUtil.showToast(GuessChampionActivity.this, R.string.interact_no_item_tips);
            return;
        }

        // The uid comes from the stored LOGIN_UID preference, and is empty when absent.
        mUid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        if (TextUtils.isEmpty(mUid)) {
            Forward.goLogin(this);
        } else {
            mOkBtn.setEnabled(false);
            HttpParams params = new HttpParams();
            params.put("uid", mUid);
            mHttpUtils.post("https://guess.sports.example/hudong/api.php/Integral/getUserIntegralCurrent", params,
                    pointsNetworkListener);
        }
    }

    /**
     * This and the following lifecycle overrides only report events to the NBS instrumentation
     * around the normal super calls.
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
        // Restart is bracketed by begin and end markers around super.onRestart.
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

    @Override
    protected void rightListener() {

    }
}
