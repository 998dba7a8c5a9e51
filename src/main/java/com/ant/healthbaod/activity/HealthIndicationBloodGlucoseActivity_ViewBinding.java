/*
 * Connects the blood glucose screen's view fields to the views in its layout, and later lets them
 * go. The constructor finds each field under the given root by resource id, and unbind sets the
 * same fields back to null, so the two lists must stay in step.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollListView;
import com.github.mikephil.charting.charts.LineChart;

public class HealthIndicationBloodGlucoseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null once unbind has run, which is how a repeat
   * call is detected.
   */
  private HealthIndicationBloodGlucoseActivity target;

  @UiThread
  public HealthIndicationBloodGlucoseActivity_ViewBinding(
      HealthIndicationBloodGlucoseActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's whole window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthIndicationBloodGlucoseActivity_ViewBinding(
      HealthIndicationBloodGlucoseActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent under source
    // or the view is not of the stated class, so binding stops at the first missing view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolBar.class);
    target.llBottomAdd = Utils.findRequiredViewAsType(source, R.id.ll_bottom_add, "field 'llBottomAdd'", LinearLayout.class);
    target.llBottomAll = Utils.findRequiredViewAsType(source, R.id.ll_bottom_all, "field 'llBottomAll'", LinearLayout.class);
    target.llBottomShare = Utils.findRequiredViewAsType(source, R.id.ll_bottom_share, "field 'llBottomShare'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.lcChart = Utils.findRequiredViewAsType(source, R.id.lc_chart, "field 'lcChart'", LineChart.class);
    target.ivSeekSub = Utils.findRequiredViewAsType(source, R.id.iv_seek_sub, "field 'ivSeekSub'", ImageView.class);
    target.sbScalex = Utils.findRequiredViewAsType(source, R.id.sb_scalex, "field 'sbScalex'", SeekBar.class);
    target.ivSeekAdd = Utils.findRequiredViewAsType(source, R.id.iv_seek_add, "field 'ivSeekAdd'", ImageView.class);
    target.llSeek = Utils.findRequiredViewAsType(source, R.id.ll_seek, "field 'llSeek'", LinearLayout.class);
    target.nslvData = Utils.findRequiredViewAsType(source, R.id.nslv_data, "field 'nslvData'", NoScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthIndicationBloodGlucoseActivity target = this.target;
    // A second unbind fails fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target.toolbar = null;
    target.llBottomAdd = null;
    target.llBottomAll = null;
    target.llBottomShare = null;
    target.llBottom = null;
    target.lcChart = null;
    target.ivSeekSub = null;
    target.sbScalex = null;
    target.ivSeekAdd = null;
    target.llSeek = null;
    target.nslvData = null;
  }
}
