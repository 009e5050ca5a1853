/*
 * Lets a user pick several accounts, merge them, then reload the merged profile and move on.
 * onCreate takes a uid from the launching intent and requests user info. That response yields a
 * usertoken, which drives the account-list request; the list fills the RecyclerView and enables
 * the commit button. Commit joins the selected uids and posts the merge. On success the same
 * user-info request runs again, and because isExitAfterReq is now true its handler saves the
 * profile fields, opens InformationActivity and finishes. The three callback fields carry all of
 * this chaining, so each request's success path decides the next call.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.user.AccountListAdapter;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.entity.user.AccountListEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class MergeAccountsActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView rv;
    private Button commit;
    /**
     * Filled from the user-info response. Both the account-list request and the merge request send
     * it, and each returns without posting while it is empty.
     */
    private String usertoken;
    /**
     * The uid from the launching intent. reqUserInfo and clickCommit do nothing while it is empty,
     * and the merge callback stores it as the login uid.
     */
    private String uid;
    private AccountListAdapter adapter;
    // Set after a successful merge: the next user info response is stored and the activity exits
    private boolean isExitAfterReq = false;
    /**
     * Handles the merge response. The button is enabled again after the response so the user can
     * retry. A succeed value of "1" records the intent uid and refetches user info in exit mode.
     * The server's message is toasted whether or not the merge worked.
     */
    private SimpleCallBack commitCallback = new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            commit.setEnabled(true);
            try{
                JSONObject jsonObject = JSON.parseObject(s);
                String succeed = jsonObject.getString("succeed");
                if ("1".equals(succeed)) {
                    SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "LOGIN_UID", uid);
                    isExitAfterReq = true;
                    // Runs after isExitAfterReq is set, so userInfoCallback stores the profile and
                    // leaves instead of reloading the list.
                    reqUserInfo();
                }
                ToastUtil.showToast(jsonObject.getString("message"));
            } catch (Exception e) {
                commit.setEnabled(true);
                LogUtils.e(getClass().getSimpleName(), e.toString());
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            commit.setEnabled(true);
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    };
    /**
     * Fills the list from the account response. The commit button is enabled only when succeed is
     * 1 and the data list is non-empty. An empty list leaves it disabled and shows nothing, while
     * a failure code toasts the server message.
     */
    private SimpleCallBack accountListCallback = new SimpleCallBack<AccountListEntity>() {
        @Override
        public void onSuccess(AccountListEntity s) {
            super.onSuccess(s);
            try{
                if (1 == s.getSucceed()) {
                    List<AccountListEntity.DataBean> dataList = s.getData();
                    if (!CommonUtils.isListNull(dataList)) {
                        adapter = new AccountListAdapter(MergeAccountsActivity.this, dataList);
                        rv.setAdapter(adapter);
                        commit.setEnabled(true);
                    }
                } else {
                    ToastUtil.showToast(s.getMessage());
                }
            } catch (Exception e) {
                LogUtils.e(getClass().getSimpleName(), e.toString());
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    };
    /**
     * Shared by the first info request from onCreate and the one after a merge. Both paths first
     * replace usertoken from the Info object. isExitAfterReq then chooses between saving the
     * profile and leaving, or loading the account list. A missing Info object makes the getString
     * call throw inside the try, so it is only logged.
     */
    private SimpleCallBack userInfoCallback = new SimpleCallBack<String>() {

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            try {
                JSONObject jsonObject = JSON.parseObject(s);
                String succeed = jsonObject.getString("succeed");
                if ("1".equals(succeed)) {
                    JSONObject info = jsonObject.getJSONObject("Info");
                    usertoken = info.getString("usertoken");
                    if (isExitAfterReq) {
                        String suid = info.getString("uid");
                        String gender = info.getString("sex");
                        String birthday = info.getString("birthday");
                        String consignee = info.getString("consignee");
                        String consigneeNum = info.getString("consigneephone");
                        String address = info.getString("consigneeaddress");
                        String logo = info.getString("userlogo");
                        String phone = info.getString("phone");
                        String invite = info.getString("invitcode");
                        String isComment = info.getString("iscomment");
                        String ispwd = info.getString("issetpwd");
                        String nickname = info.getString("nickname");
                        // Each field is written as a string under its own key. LOGIN_UID is
                        // overwritten with the uid the server returned, replacing the one the
                        // merge callback stored.
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "LOGIN_UID", suid);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "USER_NICKNAME", nickname);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "USER_SEX", gender);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "USER_BIRTHDAY", birthday);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "USER_CONSIGNEE", consignee);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "USER_CONSIGNEEPHONE", consigneeNum);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "USER_ADDRESS", address);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "USER_LOGO", logo);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "PHONE_KEY", phone);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "INVITE_KEY", invite);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "ISCOMMENT_KEY", isComment);
                        SharedPreferences.getInstance().putString(MergeAccountsActivity.this, "ISSETPWD_KEY", ispwd);
                        // Finishing after starting InformationActivity takes this screen off the
                        // back stack, so going back does not reopen the merge list.
                        startActivity(new Intent(MergeAccountsActivity.this, InformationActivity.class));
                        MergeAccountsActivity.this.finish();
                    } else {
                        reqAccountsData();
                    }
                } else {
                    ToastUtil.showToast(jsonObject.getString("message"));
                }
            } catch (Exception e) {
                LogUtils.e(getClass().getSimpleName(), e.toString());
            }
        }

        @Override
        public void onError(ApiException e) {
            super.onError(e);
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    };

    @Override
    protected void findView() {
        commit = findViewById(R.id.commit);
        // Stays disabled until accountListCallback receives a non-empty list, so a commit cannot
        // start before the list is shown.
        commit.setEnabled(false);
        rv = findViewById(R.id.account_list);
        rv.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void setListener() {
        commit.setOnClickListener(view -> clickCommit());
    }

    /**
     * Every guard returns silently: no uid, no token, no adapter, or no selected accounts means no
     * request and no message.
     */
    private void clickCommit() {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (TextUtils.isEmpty(usertoken)) {
            return;
        }

        if (null == adapter) {
            return;
        }

        List<AccountListEntity.DataBean> dataList = adapter.getSelectedList();
        if (CommonUtils.isListNull(dataList)) {
            return;
        }

        // Comma-separated uids of the selected accounts
        String uid = "";
        // Example: selected uids 11, 12 and 13 build "11", then "11,12", then "11,12,13". This
        // local uid hides the field, so the request sends the joined list while the field keeps
        // the intent's uid for reqUserInfo.
        for (AccountListEntity.DataBean dataBean : dataList) {
            String id = dataBean.getUid();
            if (!TextUtils.isEmpty(uid)) {
                uid = uid + "," + id;
            } else {
                uid = uid + id;
            }
        }
        // Disabled while the request is in flight so repeated taps do not post the merge twice;
        // commitCallback re-enables it.
        commit.setEnabled(false);
        HttpParams params = new HttpParams();
        params.put("usertoken", usertoken);
        params.put("uid", uid);
        new HttpUtils(this).post("https://api.example/hudong/api.php/User/userMerge", params, commitCallback);
    }

    /**
     * Posts only the uid, so it can run before any token exists. The response goes to
     * userInfoCallback, which reads isExitAfterReq to pick its next step.
     */
    private void reqUserInfo() {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("uid", uid);
        new HttpUtils(this).post("https://api.example/hudong/api.php/User/userGetInfo", params, userInfoCallback);
    }



    @Override
    protected void rightListener() {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exits at the end, so the whole setup is
        // measured. The other lifecycle overrides report to the same instrumentation around their
        // super calls.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_accounts);
        findView();
        setListener();
        setCenterTitle("登录");
        // Read after findView and setListener, right before the first request that needs it. A
        // launch without this extra makes reqUserInfo return, and the list stays empty with the
        // button disabled.
        this.uid = getIntent().getStringExtra("uid");
        reqUserInfo();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Called only from userInfoCallback when not exiting, after usertoken has been set from the
     * response.
     */
    private void reqAccountsData() {
        if (TextUtils.isEmpty(usertoken)) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("usertoken", usertoken);
        new HttpUtils(this).post("https://api.example/hudong/api.php/User/userList", params, accountListCallback);
    }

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
