/*
 * Binds the toolbar, the pull-to-refresh list and the empty view of the inspection list screen to
 * their fields and clears them again. The one-argument constructor searches from the activity
 * window's decor view, and each lookup finds a view by id and casts it to the field's type,
 * failing when it is missing. unbind nulls all three fields and releases the target, so calling it
 * a second time throws IllegalStateException.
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

public class HealthHospitalServicesHealthCheckInspectionListActivity_ViewBinding implements Unbinder {
  private HealthHospitalServicesHealthCheckInspectionListActivity target;

  @UiThread
  public HealthHospitalServicesHealthCheckInspectionListActivity_ViewBinding(HealthHospitalServicesHealthCheckInspectionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHospitalServicesHealthCheckInspectionListActivity_ViewBinding(HealthHospitalServicesHealthCheckInspectionListActivity target,
      View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.xlv = Utils.findRequiredViewAsType(source, R.id.xlv, "field 'xlv'", XListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHospitalServicesHealthCheckInspectionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.xlv = null;
    target.emptyView = null;
  }
}
