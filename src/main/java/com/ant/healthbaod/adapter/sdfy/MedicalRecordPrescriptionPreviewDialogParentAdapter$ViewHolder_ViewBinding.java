/*
 * Binds the four row views of the prescription preview parent adapter's ViewHolder by id from the
 * inflated row, and unbind later clears them. The constructor fills the holder's fields with
 * Butter Knife's required-view lookups, which throw an exception naming the field if an id is
 * missing or has another type. unbind drops each reference.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.NoScrollListView;

public class MedicalRecordPrescriptionPreviewDialogParentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MedicalRecordPrescriptionPreviewDialogParentAdapter.ViewHolder target;

  @UiThread
  public MedicalRecordPrescriptionPreviewDialogParentAdapter$ViewHolder_ViewBinding(
      MedicalRecordPrescriptionPreviewDialogParentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.nslv = Utils.findRequiredViewAsType(source, R.id.nslv, "field 'nslv'", NoScrollListView.class);
    target.etDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.etDoctorAdvice, "field 'etDoctorAdvice'", EditText.class);
    target.tvParentTollCost = Utils.findRequiredViewAsType(source, R.id.tvParentTollCost, "field 'tvParentTollCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of passing silently.
    MedicalRecordPrescriptionPreviewDialogParentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPosition = null;
    target.nslv = null;
    target.etDoctorAdvice = null;
    target.tvParentTollCost = null;
  }
}
