/*
 * Wires the six views of a last-prescription medicine row into the adapter's ViewHolder, and
 * detaches them again on unbind. Views are looked up by id in the source row, and the lookup fails
 * if an id is absent. unbind sets each field back to null and is allowed only once for a given
 * binding.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter$ViewHolder_ViewBinding(InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Only the divider stays an untyped View; the remaining five views are checked and cast to
    // TextView.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tvMedicineName, "field 'tvMedicineName'", TextView.class);
    target.tvMedicalStandard = Utils.findRequiredViewAsType(source, R.id.tvMedicalStandard, "field 'tvMedicalStandard'", TextView.class);
    target.tvProducerName = Utils.findRequiredViewAsType(source, R.id.tvProducerName, "field 'tvProducerName'", TextView.class);
    target.tvRetailPrice = Utils.findRequiredViewAsType(source, R.id.tvRetailPrice, "field 'tvRetailPrice'", TextView.class);
    target.tvSelectGetPatientLastPrescription = Utils.findRequiredViewAsType(source, R.id.tvSelectGetPatientLastPrescription, "field 'tvSelectGetPatientLastPrescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped first, so that even a partly finished unbind blocks a second attempt.
    this.target = null;

    target.v = null;
    target.tvMedicineName = null;
    target.tvMedicalStandard = null;
    target.tvProducerName = null;
    target.tvRetailPrice = null;
    target.tvSelectGetPatientLastPrescription = null;
  }
}
