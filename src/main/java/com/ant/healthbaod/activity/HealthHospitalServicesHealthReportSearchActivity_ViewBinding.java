/*
 * Binds four views of the health report search screen into the activity's fields and releases them
 * again. The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor looks up each view by id. unbind clears the same fields and may run only once.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class HealthHospitalServicesHealthReportSearchActivity_ViewBinding implements Unbinder {
  private HealthHospitalServicesHealthReportSearchActivity target;

  @UiThread
  public HealthHospitalServicesHealthReportSearchActivity_ViewBinding(
      HealthHospitalServicesHealthReportSearchActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHospitalServicesHealthReportSearchActivity_ViewBinding(
      HealthHospitalServicesHealthReportSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type, so layout mismatches show up at bind time.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHospitalServicesHealthReportSearchActivity target = this.target;
    // A second unbind call throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.et = null;
    target.lv = null;
    target.emptyView = null;
  }
}
