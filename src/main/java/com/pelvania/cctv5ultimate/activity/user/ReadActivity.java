package com.pelvania.cctv5ultimate.activity.user;

import android.os.Bundle;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;

/**
 * 用户协议
 */
public class ReadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        leftButton();
        setCenterTitle("用户协议");
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void rightListener() {
    }
}
