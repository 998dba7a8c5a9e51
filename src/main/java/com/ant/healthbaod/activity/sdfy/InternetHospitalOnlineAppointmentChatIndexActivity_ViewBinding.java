/*
 * Adds the online-appointment screen's extra text views on top of the chat-index binding. The
 * constructor calls super first, so the parent fills its inherited fields from the same source
 * view before this class binds its own eight. unbind clears this class's fields first and then
 * calls the parent's unbind, so teardown runs in the reverse order of setup. A second unbind
 * throws here before the parent is reached.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalOnlineAppointmentChatIndexActivity_ViewBinding extends InternetHospitalChatIndexActivity_ViewBinding {
  /**
   * A typed reference to the same activity the parent holds, kept so these subclass fields can be
   * set and cleared without casting.
   */
  private InternetHospitalOnlineAppointmentChatIndexActivity target;

  @UiThread
  public InternetHospitalOnlineAppointmentChatIndexActivity_ViewBinding(InternetHospitalOnlineAppointmentChatIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalOnlineAppointmentChatIndexActivity_ViewBinding(InternetHospitalOnlineAppointmentChatIndexActivity target, View source) {
    // Must come first: the parent binding fills the inherited views and keeps its own reference to
    // the target.
    super(target, source);

    this.target = target;

    // Every one of these ids must exist in this screen's layout, or construction fails with an
    // exception that names the field.
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tvSn, "field 'tvSn'", TextView.class);
    target.tvDiagnosisStatus = Utils.findRequiredViewAsType(source, R.id.tvDiagnosisStatus, "field 'tvDiagnosisStatus'", TextView.class);
    target.tvMedicalRecords = Utils.findRequiredViewAsType(source, R.id.tvMedicalRecords, "field 'tvMedicalRecords'", TextView.class);
    target.tvMedicalDiagnosis = Utils.findRequiredViewAsType(source, R.id.tvMedicalDiagnosis, "field 'tvMedicalDiagnosis'", TextView.class);
    target.tvElectronicPrescription = Utils.findRequiredViewAsType(source, R.id.tvElectronicPrescription, "field 'tvElectronicPrescription'", TextView.class);
    target.tvSendMedicalRecord = Utils.findRequiredViewAsType(source, R.id.tvSendMedicalRecord, "field 'tvSendMedicalRecord'", TextView.class);
    target.tvStartReceiving = Utils.findRequiredViewAsType(source, R.id.tvStartReceiving, "field 'tvStartReceiving'", TextView.class);
    target.tvEndConsultation = Utils.findRequiredViewAsType(source, R.id.tvEndConsultation, "field 'tvEndConsultation'", TextView.class);
  }

  @Override
  public void unbind() {
    InternetHospitalOnlineAppointmentChatIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSn = null;
    target.tvDiagnosisStatus = null;
    target.tvMedicalRecords = null;
    target.tvMedicalDiagnosis = null;
    target.tvElectronicPrescription = null;
    target.tvSendMedicalRecord = null;
    target.tvStartReceiving = null;
    target.tvEndConsultation = null;

    // Called last so the parent clears its fields and its own target after this class's fields are
    // gone.
    super.unbind();
  }
}
