package com.pelvania.cctv5ultimate.activity;

/**
 * 旧版页面的基类名，与base.BaseActivity相同
 */
public abstract class BaseActivity extends com.pelvania.cctv5ultimate.base.BaseActivity {
}
