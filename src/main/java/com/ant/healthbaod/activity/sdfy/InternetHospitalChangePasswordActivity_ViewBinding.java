/*
 * Connects the change-password screen's fields to its layout. The constructor looks up each
 * required view by id under a root view and casts it to the field's type, and unbind clears those
 * fields exactly once.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class InternetHospitalChangePasswordActivity_ViewBinding implements Unbinder {
  private InternetHospitalChangePasswordActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set when this runs.
   */
  @UiThread
  public InternetHospitalChangePasswordActivity_ViewBinding(
      InternetHospitalChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalChangePasswordActivity_ViewBinding(
      InternetHospitalChangePasswordActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, so the layout ids and
    // these fields must stay in step.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.etOld = Utils.findRequiredViewAsType(source, R.id.etOld, "field 'etOld'", EditText.class);
    target.ivEyeOld = Utils.findRequiredViewAsType(source, R.id.ivEyeOld, "field 'ivEyeOld'", ImageView.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.etNew, "field 'etNew'", EditText.class);
    target.ivEyeNew = Utils.findRequiredViewAsType(source, R.id.ivEyeNew, "field 'ivEyeNew'", ImageView.class);
    target.et2nd = Utils.findRequiredViewAsType(source, R.id.et2nd, "field 'et2nd'", EditText.class);
    target.ivEye2nd = Utils.findRequiredViewAsType(source, R.id.ivEye2nd, "field 'ivEye2nd'", ImageView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalChangePasswordActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds null and throws
    // rather than running twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ctb = null;
    target.etOld = null;
    target.ivEyeOld = null;
    target.etNew = null;
    target.ivEyeNew = null;
    target.et2nd = null;
    target.ivEye2nd = null;
    target.tvChange = null;
  }
}
