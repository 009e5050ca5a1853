/*
 * Connects MyHistoryActivity's annotated fields to views found by id in the layout, and routes
 * clicks on the edit, back, all-select and delete views to the activity's onClick and
 * deleteOnClick. The clickable views are kept in fields so that unbind can detach their listeners.
 * Each click goes through a debouncing listener that filters rapid repeat taps. unbind nulls every
 * bound field on the activity and may be called only once.
 */
package com.pelvania.cctv5ultimate.activity.integration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;

public class MyHistoryActivity_ViewBinding implements Unbinder {
  private MyHistoryActivity target;

  private View editTextView;

  private View allSelectView;

  private View deleteThisView;

  private View titleBackImgView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole activity
   * layout.
   */
  @UiThread
  public MyHistoryActivity_ViewBinding(MyHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required view is looked up by id and cast to its field type. The description string
   * appears in the error raised when the id is absent from the layout or the view has the wrong
   * type.
   */
  @UiThread
  public MyHistoryActivity_ViewBinding(final MyHistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'editText' and method 'onClick'");
    target.editText = Utils.castView(view, R.id.edit_text, "field 'editText'", CommonTextView.class);
    editTextView = view;
    // Clicks reach the activity only through the debouncing listener, which filters rapid repeat
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecycle = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecycle'", RecyclerView.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.select_rl, "field 'selectLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.all_select, "field 'selectAll' and method 'deleteOnClick'");
    target.selectAll = Utils.castView(view, R.id.all_select, "field 'selectAll'", CommonTextView.class);
    allSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_this, "field 'deleteItem' and method 'deleteOnClick'");
    target.deleteItem = Utils.castView(view, R.id.delete_this, "field 'deleteItem'", CommonTextView.class);
    deleteThisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOnClick(p0);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.pageStatusLayout = Utils.findRequiredViewAsType(source, R.id.page_status_layout, "field 'pageStatusLayout'", RelativeLayout.class);
    target.pageStatus = Utils.findRequiredViewAsType(source, R.id.page_status, "field 'pageStatus'", CommonImageView.class);
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.title_back_img, "field 'backImg'", CommonImageView.class);
    titleBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call finds it null and throws instead of touching the
   * detached views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.mRecycle = null;
    target.selectLayout = null;
    target.selectAll = null;
    target.deleteItem = null;
    target.swipeToLoadLayout = null;
    target.pageStatusLayout = null;
    target.pageStatus = null;
    target.backImg = null;

    // The listeners are removed before the view references are dropped, so the views no longer
    // hold callbacks into the activity.
    editTextView.setOnClickListener(null);
    editTextView = null;
    allSelectView.setOnClickListener(null);
    allSelectView = null;
    deleteThisView.setOnClickListener(null);
    deleteThisView = null;
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
  }
}
