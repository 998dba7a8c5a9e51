/*
 * Binds the package, medical-records and start-receiving TextViews of
 * InternetHospitalHealthStewardChatIndexActivity by view id once the parent binding has bound the
 * base chat views, and sets them back to null on unbind.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalHealthStewardChatIndexActivity_ViewBinding extends InternetHospitalChatIndexActivity_ViewBinding {
  private InternetHospitalHealthStewardChatIndexActivity target;

  @UiThread
  public InternetHospitalHealthStewardChatIndexActivity_ViewBinding(InternetHospitalHealthStewardChatIndexActivity target) {
    // The window's decor view serves as the root when the caller passes no view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalHealthStewardChatIndexActivity_ViewBinding(InternetHospitalHealthStewardChatIndexActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the view is absent or is not a TextView.
    target.tvPackageService = Utils.findRequiredViewAsType(source, R.id.tvPackageService, "field 'tvPackageService'", TextView.class);
    target.tvMedicalRecords = Utils.findRequiredViewAsType(source, R.id.tvMedicalRecords, "field 'tvMedicalRecords'", TextView.class);
    target.tvStartReceiving = Utils.findRequiredViewAsType(source, R.id.tvStartReceiving, "field 'tvStartReceiving'", TextView.class);
  }

  @Override
  public void unbind() {
    InternetHospitalHealthStewardChatIndexActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPackageService = null;
    target.tvMedicalRecords = null;
    target.tvStartReceiving = null;

    // The parent's bindings are released only after this class's three fields.
    super.unbind();
  }
}
