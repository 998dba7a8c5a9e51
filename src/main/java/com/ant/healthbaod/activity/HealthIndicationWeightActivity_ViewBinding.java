/*
 * Binds the activity's annotated view fields by id and clears them again. The constructor looks
 * each view up under a source view and stores it on the target with its declared type; unbind
 * nulls every field and works once per binding.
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

public class HealthIndicationWeightActivity_ViewBinding implements Unbinder {
  private HealthIndicationWeightActivity target;

  @UiThread
  public HealthIndicationWeightActivity_ViewBinding(HealthIndicationWeightActivity target) {
    // Uses the window's decor view as the source, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthIndicationWeightActivity_ViewBinding(HealthIndicationWeightActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes binding fail, with the
    // quoted field name in the message.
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
    HealthIndicationWeightActivity target = this.target;
    // A second unbind throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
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
