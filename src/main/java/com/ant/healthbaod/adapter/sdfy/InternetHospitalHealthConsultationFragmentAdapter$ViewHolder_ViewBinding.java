/*
 * Looks up each view field of the adapter's row holder inside an inflated row, and clears those
 * fields again. The constructor finds every required id in the source view and casts it to the
 * field's type, so a layout missing any of these ids fails as soon as it is bound. unbind drops
 * the holder reference before nulling the fields, so a row can be unbound only once per binding.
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

public class InternetHospitalHealthConsultationFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalHealthConsultationFragmentAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalHealthConsultationFragmentAdapter$ViewHolder_ViewBinding(InternetHospitalHealthConsultationFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // vTop keeps the plain View type, so it is looked up without a cast; the quoted field name
    // only feeds the error message when the id is not found.
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    // The typed lookups cast the found view to the given class, so a layout whose view under this
    // id is of another type fails here instead of at first use.
    target.sdvPatientAvatarUrl = Utils.findRequiredViewAsType(source, R.id.sdvPatientAvatarUrl, "field 'sdvPatientAvatarUrl'", SimpleDraweeView.class);
    target.ivPatientAvatarUrl = Utils.findRequiredViewAsType(source, R.id.ivPatientAvatarUrl, "field 'ivPatientAvatarUrl'", ImageView.class);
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
    InternetHospitalHealthConsultationFragmentAdapter.ViewHolder target = this.target;
    // The reference is cleared before the fields, so a second call finds it null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the row's views be released even if the holder object itself
    // outlives the row.
    target.vTop = null;
    target.sdvPatientAvatarUrl = null;
    target.ivPatientAvatarUrl = null;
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
