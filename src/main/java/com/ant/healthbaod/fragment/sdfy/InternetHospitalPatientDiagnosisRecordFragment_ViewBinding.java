/*
 * Butter Knife binding for the diagnosis record fragment: the constructor fills its refresh
 * layout, list and empty view from the inflated tree, and unbind() nulls them exactly once.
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

public class InternetHospitalPatientDiagnosisRecordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(); a second unbind finds null here and
   * throws.
   */
  private InternetHospitalPatientDiagnosisRecordFragment target;

  @UiThread
  public InternetHospitalPatientDiagnosisRecordFragment_ViewBinding(
      InternetHospitalPatientDiagnosisRecordFragment target, View source) {
    this.target = target;

    // Required lookups fail with the quoted field description when an id is missing or has the
    // wrong view type.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.rv_visit_record = Utils.findRequiredViewAsType(source, R.id.rv_visit_record, "field 'rv_visit_record'", RecyclerView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared before the fields, so a repeated call is rejected before any field is
    // touched.
    InternetHospitalPatientDiagnosisRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rv_visit_record = null;
    target.empty_view = null;
  }
}
