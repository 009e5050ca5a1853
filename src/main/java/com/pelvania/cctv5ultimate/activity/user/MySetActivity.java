package com.pelvania.cctv5ultimate.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.utils.CacheUtils;
import com.pelvania.cctv5ultimate.utils.LiveAnswerUserInfoUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.igexin.sdk.PushManager;

/**
 * 设置：消息推送开关、清除缓存、修改密码、意见反馈、关于我们、退出登录
 */
public class MySetActivity extends BaseActivity {

    private RelativeLayout mPushLayout, mCacheLayout, mPwdLayout, mReportLayout, mAboutLayout;
    private CheckBox mPushSwitch;
    private TextView mCacheSize;
    private Button mLogoutBtn;
    private View.OnClickListener mOnClickListener;
    private SharedPreferences mSharedPreferences = SharedPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set);
        findView();
        setListener();
        leftButton();
        setCenterTitle("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCacheSize.setText(CacheUtils.getCacheSize());
        String uid = mSharedPreferences.getString(this, "LOGIN_UID", "");
        mLogoutBtn.setVisibility(TextUtils.isEmpty(uid) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void findView() {
        mPushLayout = (RelativeLayout) findViewById(R.id.set_push);
        mCacheLayout = (RelativeLayout) findViewById(R.id.set_clear_cache);
        mPwdLayout = (RelativeLayout) findViewById(R.id.set_change_pwd);
        mReportLayout = (RelativeLayout) findViewById(R.id.set_report);
        mAboutLayout = (RelativeLayout) findViewById(R.id.set_about);
        mPushSwitch = (CheckBox) findViewById(R.id.set_push_switch);
        mCacheSize = (TextView) findViewById(R.id.set_cache_size);
        mLogoutBtn = (Button) findViewById(R.id.set_logout);
        // 启动页按"push"决定是否关闭推送
        mPushSwitch.setChecked(mSharedPreferences.getBoolean(this, "push", true));

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.set_push:
                        onClickPush();
                        break;
                    case R.id.set_clear_cache:
                        if (CacheUtils.clearAll()) {
                            ToastUtil.showToast(MySetActivity.this, "清除成功");
                        }
                        mCacheSize.setText(CacheUtils.getCacheSize());
                        break;
                    case R.id.set_change_pwd:
                        startActivity(new Intent(MySetActivity.this, ChangePwdActivity.class));
                        break;
                    case R.id.set_report:
                        startActivity(new Intent(MySetActivity.this, ReportActivity.class));
                        break;
                    case R.id.set_about:
                        startActivity(new Intent(MySetActivity.this, AboutActivity.class));
                        break;
                    case R.id.set_logout:
                        LiveAnswerUserInfoUtils.logout();
                        ToastUtil.showToast(MySetActivity.this, "已退出登录");
                        finish();
                        break;
                }
            }
        };
    }

    private void onClickPush() {
        boolean push = !mPushSwitch.isChecked();
        mPushSwitch.setChecked(push);
        mSharedPreferences.putBoolean(this, "push", push);
        if (push) {
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(getApplicationContext());
        }
    }

    @Override
    protected void setListener() {
        mPushLayout.setOnClickListener(mOnClickListener);
        mCacheLayout.setOnClickListener(mOnClickListener);
        mPwdLayout.setOnClickListener(mOnClickListener);
        mReportLayout.setOnClickListener(mOnClickListener);
        mAboutLayout.setOnClickListener(mOnClickListener);
        mLogoutBtn.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void rightListener() {
    }
}
