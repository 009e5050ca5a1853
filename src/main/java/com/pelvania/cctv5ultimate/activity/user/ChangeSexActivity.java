/*
 * Lets the user pick one of two sex values, "男" or "女", and saves the choice to the server and to
 * local preferences. On create, findView reads the stored code "USER_SEX" into mSex and builds the
 * one shared click listener. setListener then attaches that listener to the views, and setSex
 * marks the stored choice as checked. Tapping an image updates both image backgrounds and mSex.
 * Save puts the choice in the activity result and posts it with the logged-in uid. On success it
 * stores the new code and closes the screen.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 修改性别
 */

public class ChangeSexActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private View.OnClickListener mOnClickListener;

    private Button mSaveBtn;
    private ImageView imgMan;
    private ImageView imgWoMan;
    /**
     * Current selection, kept in step with the checked image by the two style methods; findView
     * overwrites this default from preferences before it is first shown.
     */
    private String mSex = "男";
    private SharedPreferences sharedPreferences = SharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing start and exit calls bracket the whole body of onCreate, and the lifecycle
        // overrides below report each event before calling super.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sex);
        // Order matters: findView creates the views and the listener that setListener attaches,
        // and it loads mSex before setSex applies it.
        findView();
        setListener();
        leftButton();
        setCenterTitle(R.string.change_sex_title_text);
        setSex(mSex);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Only the two known values change the images; any other string leaves both images as the
     * layout draws them.
     */
    private void setSex(String sex) {
        if(sex.equals("男"))
            setImgManStyle();
        if(sex.equals("女"))
            setImgWoManStyle();
    }

    @Override
    protected void findView() {
        // With nothing stored, the default "1" makes the screen start on "男"; any other stored
        // code, for example "2", selects "女".
        String sex_id = sharedPreferences.getString(this, "USER_SEX", "1");
        if ("1" .equals(sex_id)) {
            mSex = "男";
        } else {
            mSex = "女";
        }
        mSaveBtn = (Button) findViewById(R.id.change_sex_save);
        imgMan = (ImageView) findViewById(R.id.img_man);
        imgWoMan = (ImageView) findViewById(R.id.img_woman);

        // One listener serves all three views and dispatches on the clicked view's id.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.change_sex_save:
                        onClickSave();
                        break;
                    case R.id.img_man:
                        setImgManStyle();
                        break;
                    case R.id.img_woman:
                        setImgWoManStyle();
                        break;

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    private void onClickSave() {
        // mSex starts non-empty and is only ever set to one of the two values, so normally the
        // code goes straight to the else branch.
        if (TextUtils.isEmpty(mSex)) {
            ToastUtil.showToast(this, R.string.change_sex_null_tips);
            return;
        } else {
            // The result (code 3, extra "SEX") is set before the request, so the caller receives
            // it whenever this activity finishes, whether or not the save succeeded.
            Intent intent = new Intent();
            intent.putExtra("SEX", mSex);
            setResult(3, intent);
            reqChange();
        }
    }

    private void reqChange() {
        String mUserUid = SharedPreferences.getInstance().getString(this, "LOGIN_UID", "");
        // Without a logged-in uid, nothing is sent and the screen stays open.
        if (TextUtils.isEmpty(mUserUid)) {
            return;
        }
        final String sexId;
        // Maps the same way findView reads it back: "男" becomes "1" and anything else becomes "2".
        if ("男" .equals(mSex)) {
            sexId = "1";
        } else {
            sexId = "2";
        }
        String url = "https://api.example/hudong/api.php/user/userUpdate";
        HttpParams params = new HttpParams();
        params.put("uid", mUserUid);
        params.put("sex", sexId);
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.post(url, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = JSON.parseObject(response);
                    String succeed = obj.getString("succeed");
                    // Only the string "1" counts as success; the code is then stored so the next
                    // opening of this screen shows the new value.
                    if ("1" .equals(succeed)) {
                        ToastUtil.showToast("保存成功");
                        sharedPreferences.putString(ChangeSexActivity.this, "USER_SEX",
                                sexId);
                        finish();
                    } else {
                        ToastUtil.showToast(obj.getString("message"));

                    }
                } catch (Exception e) {
                    // A response that fails to parse lands here, so the failure is only logged and
                    // the screen stays open.
                    LogUtils.e(e.toString());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // The network tip appears only when the device is offline; other errors are
                // handled by the base callback alone.
                if (!DeviceUtils.isNetworkAvailable(ChangeSexActivity.this)) {
                    ToastUtil.showToast(R.string.network_no_tips);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // Depends on findView having run, since the buttons and the listener are created there.
        mSaveBtn.setOnClickListener(mOnClickListener);
        imgMan.setOnClickListener(mOnClickListener);
        imgWoMan.setOnClickListener(mOnClickListener);
    }

    /**
     * 男被选择
     */
    private void setImgManStyle() {
        // Both backgrounds are set each time, so exactly one image shows as checked, and the
        // choice is recorded for saving.
        imgMan.setBackgroundResource(R.mipmap.checked);
        imgWoMan.setBackgroundResource(R.mipmap.unchecked);
        mSex = "男";
    }

    /**
     * 女被选择
     */
    private void setImgWoManStyle() {
        imgMan.setBackgroundResource(R.mipmap.unchecked);
        imgWoMan.setBackgroundResource(R.mipmap.checked);
        mSex = "女";
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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

    /**
     * This screen gives the title bar's right button no action.
     */
    @Override
    protected void rightListener() {}
}
