/*
 * Binds the views of HealthInspectionActivity by ID for ButterKnife, assigning each field the
 * activity declares with @BindView. Construction looks up every view as a required view of the
 * expected type, and unbind clears them again, so the activity should not touch those fields after
 * unbinding.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollListView;
import com.github.mikephil.charting.charts.LineChart;

public class HealthInspectionActivity_ViewBinding implements Unbinder {
  private HealthInspectionActivity target;

  @UiThread
  public HealthInspectionActivity_ViewBinding(HealthInspectionActivity target) {
    // Uses the window's decor view as the root, so every ID is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthInspectionActivity_ViewBinding(HealthInspectionActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of the wrong type fails here, and the quoted
    // field name appears in that error.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.lc = Utils.findRequiredViewAsType(source, R.id.lc, "field 'lc'", LineChart.class);
    target.ivSub = Utils.findRequiredViewAsType(source, R.id.ivSub, "field 'ivSub'", ImageView.class);
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekBar.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.nslv = Utils.findRequiredViewAsType(source, R.id.nslv, "field 'nslv'", NoScrollListView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tvFocus, "field 'tvFocus'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.llModify = Utils.findRequiredViewAsType(source, R.id.llModify, "field 'llModify'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthInspectionActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.lc = null;
    target.ivSub = null;
    target.sb = null;
    target.ivAdd = null;
    target.ll = null;
    target.nslv = null;
    target.tvFocus = null;
    target.tvShare = null;
    target.llModify = null;
  }
}
