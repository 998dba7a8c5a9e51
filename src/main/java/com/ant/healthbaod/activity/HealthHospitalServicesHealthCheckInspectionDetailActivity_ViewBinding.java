/*
 * Binds the toolbar and the expandable list of the inspection detail screen to their fields and
 * clears them again. The one-argument constructor searches from the activity window's decor view,
 * and each lookup finds a view by id and casts it to the field's type, failing when it is missing.
 * unbind nulls both fields and releases the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollExpandableListView;

public class HealthHospitalServicesHealthCheckInspectionDetailActivity_ViewBinding implements Unbinder {
  private HealthHospitalServicesHealthCheckInspectionDetailActivity target;

  @UiThread
  public HealthHospitalServicesHealthCheckInspectionDetailActivity_ViewBinding(HealthHospitalServicesHealthCheckInspectionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHospitalServicesHealthCheckInspectionDetailActivity_ViewBinding(HealthHospitalServicesHealthCheckInspectionDetailActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.nselv = Utils.findRequiredViewAsType(source, R.id.nselv, "field 'nselv'", NoScrollExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHospitalServicesHealthCheckInspectionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.nselv = null;
  }
}
