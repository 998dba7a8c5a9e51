/*
 * Binds the prescription child row's container and four text views, found by resource id, onto the
 * holder's fields when constructed. unbind sets them all back to null. Construction throws if any
 * id is missing from the source view. Unbind is single-use: after the first call the target is
 * null, and a second call throws IllegalStateException instead of silently doing nothing.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

/**
 * description： 就医处方
 */
public class MedicalRecordPrescriptionPreviewDialogChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MedicalRecordPrescriptionPreviewDialogChildAdapter.ViewHolder target;

  @UiThread
  public MedicalRecordPrescriptionPreviewDialogChildAdapter$ViewHolder_ViewBinding(MedicalRecordPrescriptionPreviewDialogChildAdapter.ViewHolder target,
      View source) {
    // Retained only so that unbind can clear the same holder's fields.
    this.target = target;

    target.llItemChild = Utils.findRequiredViewAsType(source, R.id.llItemChild, "field 'llItemChild'", LinearLayout.class);
    target.tvMedicineName = Utils.findRequiredViewAsType(source, R.id.tvMedicineName, "field 'tvMedicineName'", TextView.class);
    target.tvChildTollCost = Utils.findRequiredViewAsType(source, R.id.tvChildTollCost, "field 'tvChildTollCost'", TextView.class);
    // Receives the combined specification and total-dose text built in the adapter.
    target.tvMedicalStandardDrugUsageTotalDoseDispensingUnit = Utils.findRequiredViewAsType(source, R.id.tvMedicalStandardDrugUsageTotalDoseDispensingUnit, "field 'tvMedicalStandardDrugUsageTotalDoseDispensingUnit'", TextView.class);
    // Receives the combined days, frequency, per-dose quantity and route text built in the
    // adapter.
    target.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay = Utils.findRequiredViewAsType(source, R.id.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay, "field 'tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MedicalRecordPrescriptionPreviewDialogChildAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a second unbind call trips the check above.
    this.target = null;

    target.llItemChild = null;
    target.tvMedicineName = null;
    target.tvChildTollCost = null;
    target.tvMedicalStandardDrugUsageTotalDoseDispensingUnit = null;
    target.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay = null;
  }
}
