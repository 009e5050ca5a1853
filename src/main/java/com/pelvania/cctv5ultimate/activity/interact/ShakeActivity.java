package com.pelvania.cctv5ultimate.activity.interact;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.ShakeEntity;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;

/**
 * 摇一摇：摇动手机后请求摇一摇接口，摇中了打开返回的链接
 */
public class ShakeActivity extends BaseActivity implements SensorEventListener {

    /**
     * 超过这个加速度（去掉重力）算一次摇动
     */
    private static final float SHAKE_THRESHOLD = 15f;

    private SensorManager mSensorManager;
    private HttpUtils mHttpUtils;
    private boolean mRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        leftButton();
        setCenterTitle("摇一摇");
        findView();
        setListener();
    }

    @Override
    protected void findView() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mHttpUtils = new HttpUtils(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (acceleration > SHAKE_THRESHOLD && !mRequesting) {
            shake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void shake() {
        mRequesting = true;
        HttpParams params = new HttpParams();
        params.put("uid", SharedPreferences.getInstance().getString(this, "LOGIN_UID", ""));
        mHttpUtils.post(Interface.SHAKE_YAO_URL, params, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                mRequesting = false;
                try {
                    ShakeEntity entity = JSON.parseObject(response, ShakeEntity.class);
                    if ("1".equals(entity.getSucceed()) && !TextUtils.isEmpty(entity.getLink())) {
                        Forward.startActivity(entity.getLink(), "", ShakeActivity.this, null);
                    } else {
                        ToastUtil.showToast(ShakeActivity.this, TextUtils.isEmpty(entity.getError_desc())
                                ? "什么也没摇到，再试一次" : entity.getError_desc());
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                mRequesting = false;
                ToastUtil.showNetworkTips(ShakeActivity.this);
            }
        });
    }
}
