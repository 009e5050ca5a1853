/*
 * Binds PhoneLoginActivity's views from a root view and routes clicks on five of them to the
 * activity's onClick. The constructor finds each required view by id and casts it into the
 * matching activity field. For each clickable view it also keeps its own reference and attaches a
 * debouncing listener. unbind later clears the activity fields and removes those listeners through
 * the kept references.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private PhoneLoginActivity target;

  /**
   * These five fields keep the clickable views so that unbind can remove their listeners after the
   * activity's own fields are nulled.
   */
  private View view2131296664;

  private View view2131296696;

  private View view2131298105;

  private View view2131298977;

  private View view2131296932;

  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, naming the quoted field and method, if the id is missing from the
    // layout, so every id bound here must exist.
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeImg' and method 'onClick'");
    target.closeImg = Utils.castView(view, R.id.close_iv, "field 'closeImg'", CommonImageView.class);
    view2131296664 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two input fields are bound by type with no listener, since only their text is read.
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneEdit'", MaterialEditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'codeEdit'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.confirm_bt, "field 'mButton'", Button.class);
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_confirm, "field 'selectImg' and method 'onClick'");
    target.selectImg = Utils.castView(view, R.id.red_confirm, "field 'selectImg'", CommonImageView.class);
    view2131298105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onClick'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", CommonTextView.class);
    view2131298977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", CommonTextView.class);
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeImg = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.mButton = null;
    target.selectImg = null;
    target.userAgreement = null;
    target.getCode = null;

    // Listeners are removed through the stored views, not through the activity fields, which are
    // already null by this point.
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131298105.setOnClickListener(null);
    view2131298105 = null;
    view2131298977.setOnClickListener(null);
    view2131298977 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
  }
}
