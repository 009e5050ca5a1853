/*
 * Activity base that adds swipe-to-go-back through a SwipeBackActivityHelper. The helper is
 * created in onCreate after super and finishes its setup in onPostCreate, so getSwipeBackLayout
 * and the methods that use it need onCreate to have run.
 */
package com.pelvania.cctv5ultimate.base;

import android.os.Bundle;
import android.view.View;

import com.pelvania.cctv5ultimate.widget.swipeback.SwipeBackActivityBase;
import com.pelvania.cctv5ultimate.widget.swipeback.SwipeBackActivityHelper;
import com.pelvania.cctv5ultimate.widget.swipeback.SwipeBackLayout;
import com.pelvania.cctv5ultimate.widget.swipeback.Utils;

public abstract class BaseSwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views not found in the content view are looked up through the helper; the null check
        // covers calls made during super.onCreate, before the helper exists.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first, then the layout scrolls the page off to finish the
        // activity.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
