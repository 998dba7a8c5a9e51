/*
 * Binds the package, medical-records and start-receiving TextViews of
 * InternetHospitalHealthStewardChatIndexActivityOld by view id after the parent binding has bound
 * the base chat views, and clears them again on unbind.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalHealthStewardChatIndexActivityOld_ViewBinding extends InternetHospitalChatIndexActivityOld_ViewBinding {
  private InternetHospitalHealthStewardChatIndexActivityOld target;

  @UiThread
  public InternetHospitalHealthStewardChatIndexActivityOld_ViewBinding(InternetHospitalHealthStewardChatIndexActivityOld target) {
    // With no view given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalHealthStewardChatIndexActivityOld_ViewBinding(InternetHospitalHealthStewardChatIndexActivityOld target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.tvPackageService = Utils.findRequiredViewAsType(source, R.id.tvPackageService, "field 'tvPackageService'", TextView.class);
    target.tvMedicalRecords = Utils.findRequiredViewAsType(source, R.id.tvMedicalRecords, "field 'tvMedicalRecords'", TextView.class);
    target.tvStartReceiving = Utils.findRequiredViewAsType(source, R.id.tvStartReceiving, "field 'tvStartReceiving'", TextView.class);
  }

  @Override
  public void unbind() {
    InternetHospitalHealthStewardChatIndexActivityOld target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPackageService = null;
    target.tvMedicalRecords = null;
    target.tvStartReceiving = null;

    // These fields are cleared before the parent binding clears its own.
    super.unbind();
  }
}
