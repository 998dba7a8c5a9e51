/*
 * Connects the prescription row's ViewHolder to its inflated layout. The constructor fills each
 * holder field by looking up its id in the source view, and unbind clears them. unbind can run
 * once; a second call fails because target is already null.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.NoScrollListView;

public class InternetHospitalElectronicPrescriptionIndexActivityParentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null once unbound.
   */
  private InternetHospitalElectronicPrescriptionIndexActivityParentAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalElectronicPrescriptionIndexActivityParentAdapter$ViewHolder_ViewBinding(InternetHospitalElectronicPrescriptionIndexActivityParentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class, and the
    // quoted field name appears in the error.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.nslv = Utils.findRequiredViewAsType(source, R.id.nslv, "field 'nslv'", NoScrollListView.class);
    target.flParentOunt = Utils.findRequiredViewAsType(source, R.id.flParentOunt, "field 'flParentOunt'", FrameLayout.class);
    target.flParentIn = Utils.findRequiredViewAsType(source, R.id.flParentIn, "field 'flParentIn'", FrameLayout.class);
    target.etDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.etDoctorAdvice, "field 'etDoctorAdvice'", EditText.class);
    target.tvParentTollCost = Utils.findRequiredViewAsType(source, R.id.tvParentTollCost, "field 'tvParentTollCost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalElectronicPrescriptionIndexActivityParentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the guard above catches any repeat call.
    this.target = null;

    target.tvPosition = null;
    target.nslv = null;
    target.flParentOunt = null;
    target.flParentIn = null;
    target.etDoctorAdvice = null;
    target.tvParentTollCost = null;
  }
}
