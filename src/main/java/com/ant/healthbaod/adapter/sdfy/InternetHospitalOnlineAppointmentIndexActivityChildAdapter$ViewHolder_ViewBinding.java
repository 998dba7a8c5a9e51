/*
 * Binds the child-row holder's twelve view fields to views found by id in an inflated row, and
 * clears them again on unbind. The constructor runs once per holder. Unbind may run only once: the
 * first call nulls target, and a second call throws.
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
import com.facebook.drawee.view.SimpleDraweeView;

public class InternetHospitalOnlineAppointmentIndexActivityChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is non-null from construction until unbind, and its
   * null value is what marks the bindings as cleared.
   */
  private InternetHospitalOnlineAppointmentIndexActivityChildAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalOnlineAppointmentIndexActivityChildAdapter$ViewHolder_ViewBinding(InternetHospitalOnlineAppointmentIndexActivityChildAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from source, or (for the typed lookups) the
    // view has another type, Butterknife throws with the quoted field name in the message, so the
    // row layout must contain all twelve ids.
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    target.sdvPatientAvatarUrl = Utils.findRequiredViewAsType(source, R.id.sdvPatientAvatarUrl, "field 'sdvPatientAvatarUrl'", SimpleDraweeView.class);
    target.ivPatientAvatarUrl = Utils.findRequiredViewAsType(source, R.id.ivPatientAvatarUrl, "field 'ivPatientAvatarUrl'", ImageView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tvSn, "field 'tvSn'", TextView.class);
    target.ffPatientAvatarUrl = Utils.findRequiredViewAsType(source, R.id.ffPatientAvatarUrl, "field 'ffPatientAvatarUrl'", FrameLayout.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvGenderAge = Utils.findRequiredViewAsType(source, R.id.tvGenderAge, "field 'tvGenderAge'", TextView.class);
    target.tvDiagnosisStatus = Utils.findRequiredViewAsType(source, R.id.tvDiagnosisStatus, "field 'tvDiagnosisStatus'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.llVideoInterrogationSelectWaitingList = Utils.findRequiredViewAsType(source, R.id.llVideoInterrogationSelectWaitingList, "field 'llVideoInterrogationSelectWaitingList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before nulling the field, so the view fields below can still be
    // cleared after the binding has dropped its holder.
    InternetHospitalOnlineAppointmentIndexActivityChildAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row views be collected even if the holder object lives
    // on.
    target.vTop = null;
    target.sdvPatientAvatarUrl = null;
    target.ivPatientAvatarUrl = null;
    target.tvSn = null;
    target.ffPatientAvatarUrl = null;
    target.tvMsgCount = null;
    target.tvName = null;
    target.tvGenderAge = null;
    target.tvDiagnosisStatus = null;
    target.tvDateTime = null;
    target.tvMsg = null;
    target.llVideoInterrogationSelectWaitingList = null;
  }
}
