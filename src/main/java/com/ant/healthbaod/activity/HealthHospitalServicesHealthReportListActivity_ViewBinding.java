/*
 * Finds the report list activity's toolbar, list and empty view by id in a root view and assigns
 * them to its fields. unbind sets those fields back to null. Each lookup fails with the field's
 * name when the view is missing or has a different type. The one-argument constructor uses the
 * window's decor view as the root.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.xlistview.XListView;

public class HealthHospitalServicesHealthReportListActivity_ViewBinding implements Unbinder {
  private HealthHospitalServicesHealthReportListActivity target;

  @UiThread
  public HealthHospitalServicesHealthReportListActivity_ViewBinding(
      HealthHospitalServicesHealthReportListActivity target) {
    // The decor view only contains the layout after setContentView, so binding must come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHospitalServicesHealthReportListActivity_ViewBinding(
      HealthHospitalServicesHealthReportListActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.xlv = Utils.findRequiredViewAsType(source, R.id.xlv, "field 'xlv'", XListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHospitalServicesHealthReportListActivity target = this.target;
    // Guards against a second unbind: target was set to null the first time, so this call throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.xlv = null;
    target.emptyView = null;
  }
}
