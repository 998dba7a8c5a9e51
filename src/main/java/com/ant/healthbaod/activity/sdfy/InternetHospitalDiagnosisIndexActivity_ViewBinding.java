/*
 * Does the same view binding for InternetHospitalDiagnosisIndexActivity: eight required views,
 * among them three FlowLayouts, a ListView and two FrameLayouts, are looked up by id and cast to
 * their field types, and unbind nulls all eight.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;

public class InternetHospitalDiagnosisIndexActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind throws IllegalStateException when it is
   * already null.
   */
  private InternetHospitalDiagnosisIndexActivity target;

  @UiThread
  public InternetHospitalDiagnosisIndexActivity_ViewBinding(
      InternetHospitalDiagnosisIndexActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalDiagnosisIndexActivity_ViewBinding(
      InternetHospitalDiagnosisIndexActivity target, View source) {
    this.target = target;

    // Required lookups throw if an id is absent or its view has a different type.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.flTop, "field 'flTop'", FlowLayout.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.flBottom, "field 'flBottom'", FlowLayout.class);
    target.flCommon = Utils.findRequiredViewAsType(source, R.id.flCommon, "field 'flCommon'", FlowLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalDiagnosisIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, none of the activity's bound fields points at a view.
    target.ctb = null;
    target.flTop = null;
    target.flBottom = null;
    target.flCommon = null;
    target.srl = null;
    target.lv = null;
    target.fl = null;
    target.emptyView = null;
  }
}
