/*
 * Connects SectionActivity's view fields to views in its layout, wires the search icon's click to
 * SectionActivity.onClick, and reverses all of it in unbind. The one-argument constructor uses the
 * window's decor view as the root to search. Each id lookup fails with an exception naming the
 * field if the view is missing or of the wrong type.
 */
package com.pelvania.cctv5ultimate.activity.section;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.widget.MTabLayout;

public class SectionActivity_ViewBinding implements Unbinder {
  private SectionActivity target;

  /**
   * Kept so that unbind can detach the click listener from the search icon.
   */
  private View view2131298211;

  public SectionActivity_ViewBinding(SectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SectionActivity_ViewBinding(final SectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right_enter_img, "field 'findImg' and method 'onClick'");
    target.findImg = Utils.castView(view, R.id.right_enter_img, "field 'findImg'", ImageView.class);
    view2131298211 = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so rapid repeated taps
    // start only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", MTabLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mainView'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    SectionActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findImg = null;
    target.tabLayout = null;
    target.mainView = null;
    target.viewPager = null;
    target.loading = null;

    view2131298211.setOnClickListener(null);
    view2131298211 = null;
  }
}
