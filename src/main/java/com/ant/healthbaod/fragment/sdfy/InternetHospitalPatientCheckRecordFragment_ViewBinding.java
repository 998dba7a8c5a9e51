/*
 * Butter Knife binding for the check record fragment: the constructor fills the refresh layout,
 * list and empty view from the inflated tree, and unbind() clears them once.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalPatientCheckRecordFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind(), which uses the null value to reject a second call.
   */
  private InternetHospitalPatientCheckRecordFragment target;

  @UiThread
  public InternetHospitalPatientCheckRecordFragment_ViewBinding(
      InternetHospitalPatientCheckRecordFragment target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.rv_visit_record = Utils.findRequiredViewAsType(source, R.id.rv_visit_record, "field 'rv_visit_record'", RecyclerView.class);
    // empty_view is looked up as a plain View with no type check, matching its View field type.
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  /**
   * Clears target first, then the three view fields, so the fragment no longer holds the destroyed
   * view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalPatientCheckRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rv_visit_record = null;
    target.empty_view = null;
  }
}
