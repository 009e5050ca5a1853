/*
 * Presents the golden-boot guess options, previews the payout for a chosen option and stake, and
 * submits the bet after a balance check. requestData loads the options and the shared match_id and
 * question_typeid. An item click stores the option's odds, id and question_id and keeps the row in
 * position; these fields feed both the payout preview and the bet body. onClickOK validates input
 * and login, disables OK and asks for the balance. pointsNetworkListener then either reports a
 * shortfall or posts the bet, re-enabling OK on each path that gets an answer.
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

public class GuessShoesActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private Button mOkBtn;
    private ScrollGListView listview;
    private EditText mPointsInput;
    private TextView mReturn;

    /**
     * Null until requestData succeeds, because only that callback creates it.
     */
    private GuessShoesAdapter adapter;
    /**
     * Option entries from the response; row position p in the list view is backed by entry p - 1.
     */
    private JSONArray list;
    /**
     * odds, id and question_id describe the selected option and are overwritten on each item
     * click.
     */
    private String odds;
    /**
     * Set from the first element of the response's type array and sent in every bet from this
     * screen.
     */
    private String match_id;
    private String id;
    private String question_id;
    private String question_typeid;

    /**
     * Stake and uid stored by onClickOK for use in pointsNetworkListener, which runs later on the
     * balance response.
     */
    private String mPoints;
    private String mUid;
    private HttpUtils mHttpUtils;

    /**
     * Selected row, -1 until an item is clicked; the preview and submission both require a real
     * value.
     */
    private int position = -1;

    /**
     * findView has to come first: setListener and requestData dereference the views and mHttpUtils
     * it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_shoes);
        findView();
        setListener();
        leftButton();
        setCenterTitle(R.string.interact_shoes_text);
        requestData();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Dialog action for the not-enough-balance case: opens MyIntegrationStrategyActivity and
     * dismisses the dialog.
     */
    private DialogInterface.OnClickListener getGoldListenr = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setClass(GuessShoesActivity.this, MyIntegrationStrategyActivity.class);
            startActivity(intent);
            dialog.dismiss();
        }
    };

    /**
     * Callback for the balance request from onClickOK. The body is parsed straight away with no
     * empty check. It compares list.integral with the stake; on a shortfall it shows the dialog,
     * otherwise it builds and posts the bet.
     */
    private SimpleCallBack pointsNetworkListener = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String data) {
            JSONObject json = JSON.parseObject(data);
            long points = json.getJSONObject("list").getLong("integral");
            // The stake string is parsed again here; a balance of 50 against a stake of 60 shows
            // the dialog, while 60 against 60 proceeds.
            if (points < Integer.parseInt(mPoints)) {
                DialogUtils.showDoubleDialog(GuessShoesActivity.this, getResources().getString(R.string.not_enough_gold), null,
                        getResources().getString(R.string.cancel), getResources().getString(R.string.get_gold), getGoldListenr);
                // OK was disabled in onClickOK, so it must be re-enabled on the shortfall path
                // too.
                mOkBtn.setEnabled(true);
                return;
            } else {
                // Example body: uid u, match m, type t, option id 3 at odds 1.8 on question q,
                // stake 20 gives an object with uid u, match_id m, typeid t, guessdata {q: [3,
                // 1.8]} and invest 20.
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
                // The bet travels as a single JSON string in the form field data.
                params1.put("data", guessJson.toJSONString());
                mHttpUtils.post("https://guess.sports.example/hudong/api.php/Guess/userGuess", params1,
                        new SimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    JSONObject json = JSON.parseObject(data);
                                    // The server's message is toasted unchanged, and OK becomes
                                    // usable again.
                                    String message = json.getString("message");
                                    ToastUtil.showLongToast(GuessShoesActivity.this, message);
                                    mOkBtn.setEnabled(true);
                                } catch (Exception e) {
                                    // A reply that is not JSON is only logged.
                                    LogUtils.i(data);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                // After a failed bet request the button is re-enabled so the
                                // bet can be retried on this screen.
                                mOkBtn.setEnabled(true);

                            }
                        });

            }


        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            // A failed balance request re-enables the button so the user can retry.
            mOkBtn.setEnabled(true);
        }
    };

    /**
     * Checks run in a fixed order: stake present, option chosen, user logged in. A failure shows a
     * toast or opens login and sends nothing. When all three pass, OK is disabled before the
     * balance request so repeated taps cannot queue duplicate checks.
     */
    private void onClickOK() {
        mPoints = mPointsInput.getText().toString();
        if (TextUtils.isEmpty(mPoints)) {
            ToastUtil.showToast(GuessShoesActivity.this, R.string.interact_no_points_tips);
            return;
        }

        if (position == -1) {
            ToastUtil.showToast(GuessShoesActivity.this, R.string.interact_no_item_tips);
            return;
        }

        // Empty when no LOGIN_UID is stored, which sends the user to log in.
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
     * Loads the options once. The body is parsed outside the try, so only failures inside the
     * succeed branch are swallowed. A succeed value other than the string "1" leaves the list
     * unset.
     */
    private void requestData() {
        mHttpUtils.get("https://guess.sports.example/hudong/json/guess/golden_boot.json", null,
                new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject josn = JSON.parseObject(data);
                        if ("1".equals(josn.getString("succeed"))) {
                            try {
                                // Only type entry 0 is read, so every option shares its match_id
                                // and question_typeid.
                                JSONObject type = josn.getJSONArray("type").getJSONObject(0);
                                GuessShoesActivity.this.match_id = type.getString("match_id");
                                GuessShoesActivity.this.question_typeid = type.getString("question_typeid");
                                GuessShoesActivity.this.list = josn.getJSONArray("list");
                                adapter = new GuessShoesAdapter(GuessShoesActivity.this, list);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                // malformed response is ignored
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // No options means nothing to bet on, so OK is disabled.
                        mOkBtn.setEnabled(false);
                    }
                });
    }

    @Override
    protected void findView() {
        listview = (ScrollGListView) findViewById(R.id.guess_shoes_listview);
        mOkBtn = (Button) findViewById(R.id.guess_shoes_ok_btn);
        mPointsInput = (EditText) findViewById(R.id.guess_shoes_input);
        mReturn = (TextView) findViewById(R.id.guess_shoes_return);
        mHttpUtils = new HttpUtils(this);
    }

    @Override
    protected void setListener() {
        // Stores the clicked row and the matching option's fields; GuessShoesActivity.this is
        // needed because the parameters position and id hide the fields of those names.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                GuessShoesActivity.this.position = position;
                adapter.setSelectItem(position);
                // notifyDataSetInvalidated redraws the rows so the adapter can show the new
                // selection.
                adapter.notifyDataSetInvalidated();
                // Row 1 maps to list entry 0, because the lookup uses position - 1.
                odds = list.getJSONObject(position - 1).getString("option_odds");
                GuessShoesActivity.this.id = list.getJSONObject(position - 1).getString("id");
                GuessShoesActivity.this.question_id = list.getJSONObject(position - 1).getString("question_id");
                // A stake typed before choosing gets its preview now, since the watcher only
                // reacts to later edits.
                String intP = mPointsInput.getText().toString();
                if (!TextUtils.isEmpty(intP)) {
                    int intPoint = Integer.parseInt(intP);
                    Double doublePoint = Double.parseDouble(odds);
                    mReturn.setText(Math.round(doublePoint * intPoint) + "金豆");
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        mPointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a selection odds is null, so nothing is computed.
                if (position == -1)
                    return;

                if (TextUtils.isEmpty(s)) {
                    mReturn.setText("");
                    return;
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
    }

    /**
     * The lifecycle overrides below only forward events to the NBS instrumentation around the
     * usual super calls.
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
        // Restart is wrapped in begin and end markers.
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
