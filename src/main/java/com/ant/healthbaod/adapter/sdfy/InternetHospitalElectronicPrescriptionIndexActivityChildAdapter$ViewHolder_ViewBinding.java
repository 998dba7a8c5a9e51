/*
 * Connects the child row's ViewHolder to the views of an inflated row layout. The constructor
 * looks up each id in the given source view and stores it in the matching holder field, and unbind
 * later clears those fields. Construction must come before unbind, and unbind works only once per
 * instance.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalElectronicPrescriptionIndexActivityChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private InternetHospitalElectronicPrescriptionIndexActivityChildAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalElectronicPrescriptionIndexActivityChildAdapter$ViewHolder_ViewBinding(InternetHospitalElectronicPrescriptionIndexActivityChildAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted field name is the text used in that error.
    target.llItemChild = Utils.findRequiredViewAsType(source, R.id.llItemChild, "field 'llItemChild'", LinearLayout.class);
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tvMedicineName, "field 'tvMedicineName'", TextView.class);
    target.tvChildTollCost = Utils.findRequiredViewAsType(source, R.id.tvChildTollCost, "field 'tvChildTollCost'", TextView.class);
    target.tvMedicalStandardDrugUsageTotalDoseDispensingUnit = Utils.findRequiredViewAsType(source, R.id.tvMedicalStandardDrugUsageTotalDoseDispensingUnit, "field 'tvMedicalStandardDrugUsageTotalDoseDispensingUnit'", TextView.class);
    target.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay = Utils.findRequiredViewAsType(source, R.id.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay, "field 'tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay'", TextView.class);
    target.ivDeleteChild = Utils.findRequiredViewAsType(source, R.id.ivDeleteChild, "field 'ivDeleteChild'", ImageView.class);
    target.flDeleteChild = Utils.findRequiredViewAsType(source, R.id.flDeleteChild, "field 'flDeleteChild'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalElectronicPrescriptionIndexActivityChildAdapter.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes any later call to unbind fail here, instead
    // of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItemChild = null;
    target.tvMedicineName = null;
    target.tvChildTollCost = null;
    target.tvMedicalStandardDrugUsageTotalDoseDispensingUnit = null;
    target.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay = null;
    target.ivDeleteChild = null;
    target.flDeleteChild = null;
  }
}
