/*
 * Sets SectionFragment's rootView from the fl_root view under the given source, throwing if that
 * view is missing or is not a FrameLayout. It clears the field again in unbind, which throws if
 * called twice.
 */
package com.pelvania.cctv5ultimate.activity.section;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvania.cctv5ultimate.R;

public class SectionFragment_ViewBinding implements Unbinder {
  private SectionFragment target;

  public SectionFragment_ViewBinding(SectionFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'rootView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
