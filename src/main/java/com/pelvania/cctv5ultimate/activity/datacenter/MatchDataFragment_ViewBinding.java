/*
 * Wires MatchDataFragment's view fields and click handling to its inflated layout. The constructor
 * looks up each view by id in source, casts it to the field's type and stores it on the target; a
 * missing view raises an exception that names the field. Four views get debouncing click listeners
 * that forward to the fragment's single onClick. unbind reverses this once: it clears every field
 * and detaches the four listeners, and any later call throws.
 */
package com.pelvania.cctv5ultimate.activity.datacenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvania.cctv5ultimate.R;

public class MatchDataFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private MatchDataFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners; the last one has no
   * matching field on the target.
   */
  private View view2131298771;

  private View view2131298772;

  private View view2131298239;

  private View view2131298251;

  public MatchDataFragment_ViewBinding(final MatchDataFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string only names the field in that error.
    target.mTVMatchCount = Utils.findRequiredViewAsType(source, R.id.tv_match_count, "field 'mTVMatchCount'", TextView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mTvGoalCount = Utils.findRequiredViewAsType(source, R.id.tv_goal_count, "field 'mTvGoalCount'", TextView.class);
    target.mTvGoalCountAvg = Utils.findRequiredViewAsType(source, R.id.tv_goal_count_avg, "field 'mTvGoalCountAvg'", TextView.class);
    target.mTvYellowCount = Utils.findRequiredViewAsType(source, R.id.tv_yellow_count, "field 'mTvYellowCount'", TextView.class);
    target.mTvRedCount = Utils.findRequiredViewAsType(source, R.id.tv_red_count, "field 'mTvRedCount'", TextView.class);
    // For clickable views the lookup and the cast are split, so the same View can be stored here
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvShootMore' and method 'onClick'");
    target.mTvShootMore = Utils.castView(view, R.id.tv_more, "field 'mTvShootMore'", TextView.class);
    view2131298771 = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick, which passes the
    // clicked view on; the fragment's onClick tells the four sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlShoot1 = Utils.findRequiredViewAsType(source, R.id.rl_shoot1, "field 'mRlShoot1'", RelativeLayout.class);
    target.mRlShoot2 = Utils.findRequiredViewAsType(source, R.id.rl_shoot2, "field 'mRlShoot2'", RelativeLayout.class);
    target.mRlShoot3 = Utils.findRequiredViewAsType(source, R.id.rl_shoot3, "field 'mRlShoot3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_assist, "field 'mTvAssistMore' and method 'onClick'");
    target.mTvAssistMore = Utils.castView(view, R.id.tv_more_assist, "field 'mTvAssistMore'", TextView.class);
    view2131298772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlAssist1 = Utils.findRequiredViewAsType(source, R.id.rl_assist1, "field 'mRlAssist1'", RelativeLayout.class);
    target.mRlAssist2 = Utils.findRequiredViewAsType(source, R.id.rl_assist2, "field 'mRlAssist2'", RelativeLayout.class);
    target.mRlAssist3 = Utils.findRequiredViewAsType(source, R.id.rl_assist3, "field 'mRlAssist3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_champion, "field 'mRlChampion' and method 'onClick'");
    target.mRlChampion = Utils.castView(view, R.id.rl_champion, "field 'mRlChampion'", RelativeLayout.class);
    view2131298239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewChampion = Utils.findRequiredView(source, R.id.view_champion, "field 'mViewChampion'");
    target.mContain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'mContain'", LinearLayout.class);
    target.mPageLayout = Utils.findRequiredViewAsType(source, R.id.page_status_layout, "field 'mPageLayout'", RelativeLayout.class);
    target.mPageStatus = Utils.findRequiredViewAsType(source, R.id.page_status, "field 'mPageStatus'", ImageView.class);
    // This view is needed only for its click, so it is looked up without a target field.
    view = Utils.findRequiredView(source, R.id.rl_goal_count, "method 'onClick'");
    view2131298251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MatchDataFragment target = this.target;
    // Guards against a second unbind: target is set to null just below, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVMatchCount = null;
    target.mPb = null;
    target.mTvGoalCount = null;
    target.mTvGoalCountAvg = null;
    target.mTvYellowCount = null;
    target.mTvRedCount = null;
    target.mTvShootMore = null;
    target.mRlShoot1 = null;
    target.mRlShoot2 = null;
    target.mRlShoot3 = null;
    target.mTvAssistMore = null;
    target.mRlAssist1 = null;
    target.mRlAssist2 = null;
    target.mRlAssist3 = null;
    target.mRlChampion = null;
    target.mViewChampion = null;
    target.mContain = null;
    target.mPageLayout = null;
    target.mPageStatus = null;

    // Listeners are removed through the stored views, not the target fields, because rl_goal_count
    // has no field and the fields were set to null just above.
    view2131298771.setOnClickListener(null);
    view2131298771 = null;
    view2131298772.setOnClickListener(null);
    view2131298772 = null;
    view2131298239.setOnClickListener(null);
    view2131298239 = null;
    view2131298251.setOnClickListener(null);
    view2131298251 = null;
  }
}
