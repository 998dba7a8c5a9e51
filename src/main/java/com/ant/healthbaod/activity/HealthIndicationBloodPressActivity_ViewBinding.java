/*
 * Sets each of the activity's bound view fields to the view with the matching id inside a root
 * view, and sets them back to null on unbind. Every lookup goes through ButterKnife's
 * required-view helper, which fails with the field name in its message when the id is absent or
 * the view has another type. ButterKnife.bind(this) in onCreate finds and runs this class, after
 * setContentView has supplied the views.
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

public class HealthIndicationBloodPressActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Null means the bindings were already cleared.
   */
  private HealthIndicationBloodPressActivity target;

  @UiThread
  public HealthIndicationBloodPressActivity_ViewBinding(HealthIndicationBloodPressActivity target) {
    // Searches the window's decor view, so every bound id must already be in the content view set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthIndicationBloodPressActivity_ViewBinding(HealthIndicationBloodPressActivity target,
      View source) {
    this.target = target;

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
    HealthIndicationBloodPressActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field so the activity holds no view references after unbinding.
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
