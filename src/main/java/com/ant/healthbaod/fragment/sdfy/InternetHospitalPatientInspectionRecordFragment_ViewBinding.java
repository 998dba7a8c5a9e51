/*
 * Binds the inspection-record fragment's three views by id when the constructor runs and clears
 * them again in unbind. The constructor fills srl, rv_visit_record and empty_view from the given
 * root view. unbind drops the fragment reference before nulling the fields, so it works once per
 * binding.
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

public class InternetHospitalPatientInspectionRecordFragment_ViewBinding implements Unbinder {
  private InternetHospitalPatientInspectionRecordFragment target;

  @UiThread
  public InternetHospitalPatientInspectionRecordFragment_ViewBinding(InternetHospitalPatientInspectionRecordFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // with the quoted field name in the message.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.rv_visit_record = Utils.findRequiredViewAsType(source, R.id.rv_visit_record, "field 'rv_visit_record'", RecyclerView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalPatientInspectionRecordFragment target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rv_visit_record = null;
    target.empty_view = null;
  }
}
