/*
 * Binds the activity's nine view fields to views found by id, and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument constructor
 * searches the view it is given. ButterKnife's Utils.findRequiredViewAsType throws if an id is
 * missing or the view has the wrong type. unbind nulls every field and may run only once.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalMedicineIndexActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; null once unbind has run.
   */
  private InternetHospitalMedicineIndexActivity target;

  @UiThread
  public InternetHospitalMedicineIndexActivity_ViewBinding(
      InternetHospitalMedicineIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalMedicineIndexActivity_ViewBinding(
      InternetHospitalMedicineIndexActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error message when a lookup fails.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    target.tvCopyGetPatientLastPrescription = Utils.findRequiredViewAsType(source, R.id.tvCopyGetPatientLastPrescription, "field 'tvCopyGetPatientLastPrescription'", TextView.class);
    target.tvEmptyFuzzyQueryMedicine = Utils.findRequiredViewAsType(source, R.id.tvEmptyFuzzyQueryMedicine, "field 'tvEmptyFuzzyQueryMedicine'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.lvFuzzyQueryMedicine = Utils.findRequiredViewAsType(source, R.id.lvFuzzyQueryMedicine, "field 'lvFuzzyQueryMedicine'", ListView.class);
    target.lvGetPatientLastPrescription = Utils.findRequiredViewAsType(source, R.id.lvGetPatientLastPrescription, "field 'lvGetPatientLastPrescription'", ListView.class);
    target.flFuzzyQueryMedicine = Utils.findRequiredViewAsType(source, R.id.flFuzzyQueryMedicine, "field 'flFuzzyQueryMedicine'", FrameLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalMedicineIndexActivity target = this.target;
    // Nulling target before clearing the fields makes any second unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.tvCopyGetPatientLastPrescription = null;
    target.tvEmptyFuzzyQueryMedicine = null;
    target.srl = null;
    target.lvFuzzyQueryMedicine = null;
    target.lvGetPatientLastPrescription = null;
    target.flFuzzyQueryMedicine = null;
    target.emptyView = null;
  }
}
