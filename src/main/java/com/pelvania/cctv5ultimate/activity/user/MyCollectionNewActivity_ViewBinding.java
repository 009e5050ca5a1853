/*
 * Wires MyCollectionNewActivity's annotated fields and click handlers to views in its layout, and
 * undoes that wiring on unbind. The constructor finds each view by id and stores it in the
 * target's field. On the back image and the edit text it also attaches debouncing listeners that
 * call onBackClick and OnClick. Those two views are kept here so unbind can detach their listeners
 * after clearing the target's fields.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;

public class MyCollectionNewActivity_ViewBinding implements Unbinder {
    private MyCollectionNewActivity target;

    private View titleBackImgView;
    private View editTextClickView;

    @UiThread
    public MyCollectionNewActivity_ViewBinding(MyCollectionNewActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCollectionNewActivity_ViewBinding(final MyCollectionNewActivity target, View source) {
        this.target = target;

        View view;
        // When the id is absent, findRequiredView throws with this description, so a layout
        // missing the view fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.title_back_img, "field 'backImgView' and method 'onBackClick'");
        target.backImgView = Utils.castView(view, R.id.title_back_img, "field 'backImgView'", CommonImageView.class);
        titleBackImgView = view;
        // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_text, "field 'editTextView' and method 'OnClick'");
        target.editTextView = Utils.castView(view, R.id.edit_text, "field 'editTextView'", CommonTextView.class);
        editTextClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick();
            }
        });
        target.mTab = Utils.findRequiredViewAsType(source, R.id.collection_tab, "field 'mTab'", XTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.collection_vp, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCollectionNewActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared at
        // most once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.backImgView = null;
        target.editTextView = null;
        target.mTab = null;
        target.mViewPager = null;

        // Detaching the listeners releases the anonymous classes, which hold the activity.
        titleBackImgView.setOnClickListener(null);
        titleBackImgView = null;
        editTextClickView.setOnClickListener(null);
        editTextClickView = null;
    }
}
