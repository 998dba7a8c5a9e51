/*
 * Binds the report activity's toolbar, list and empty view by id and clears those fields again in
 * unbind. The root view is either one passed in or the activity's decor view.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and its message names
 * the field.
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

public class HealthHospitalServicesHealthReporActivity_ViewBinding implements Unbinder {
  private HealthHospitalServicesHealthReporActivity target;

  @UiThread
  public HealthHospitalServicesHealthReporActivity_ViewBinding(
      HealthHospitalServicesHealthReporActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHospitalServicesHealthReporActivity_ViewBinding(
      HealthHospitalServicesHealthReporActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.xlv = Utils.findRequiredViewAsType(source, R.id.xlv, "field 'xlv'", XListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHospitalServicesHealthReporActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.xlv = null;
    target.emptyView = null;
  }
}
