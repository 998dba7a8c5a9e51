/*
 * Extends the chat-screen binding with four more text views for the health-consultation chat
 * activity. The parent constructor binds the shared views first, then this class binds its own.
 * unbind() reverses that order: it clears its own fields before handing off to the parent.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalHealthConsultationChatIndexActivity_ViewBinding extends InternetHospitalChatIndexActivity_ViewBinding {
  /**
   * Kept separate from the parent's own target reference. Each level clears only the fields it
   * set.
   */
  private InternetHospitalHealthConsultationChatIndexActivity target;

  @UiThread
  public InternetHospitalHealthConsultationChatIndexActivity_ViewBinding(
      InternetHospitalHealthConsultationChatIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalHealthConsultationChatIndexActivity_ViewBinding(
      InternetHospitalHealthConsultationChatIndexActivity target, View source) {
    // Runs first because Java requires the super call to come first. The parent binds its fields
    // on the same target and source before these lookups.
    super(target, source);

    this.target = target;

    target.tvDiagnosisStatus = Utils.findRequiredViewAsType(source, R.id.tvDiagnosisStatus, "field 'tvDiagnosisStatus'", TextView.class);
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tvTimeCount, "field 'tvTimeCount'", TextView.class);
    target.tvMedicalRecords = Utils.findRequiredViewAsType(source, R.id.tvMedicalRecords, "field 'tvMedicalRecords'", TextView.class);
    target.tvStartReceiving = Utils.findRequiredViewAsType(source, R.id.tvStartReceiving, "field 'tvStartReceiving'", TextView.class);
  }

  @Override
  public void unbind() {
    InternetHospitalHealthConsultationChatIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Guards against a repeated unbind at this level. The parent keeps its own reference and
    // guard.
    this.target = null;

    target.tvDiagnosisStatus = null;
    target.tvTimeCount = null;
    target.tvMedicalRecords = null;
    target.tvStartReceiving = null;

    // Called last so the parent can null the fields it bound. Leaving it out would keep the
    // parent's views referenced after unbind.
    super.unbind();
  }
}
