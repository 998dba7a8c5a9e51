/*
 * Connects the eight view fields of AppChangePasswordActivity to views in its layout and clears
 * them again. The one-argument constructor uses the activity's decor view as the search root. The
 * two-argument constructor looks up each id under the given root with
 * Utils.findRequiredViewAsType, which throws if a view is absent or not of the expected class and
 * names the field in its message. unbind works once: it clears its own target before nulling each
 * field, so a later call throws IllegalStateException.
 */
package com.ant.healthbaod.activity;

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

public class AppChangePasswordActivity_ViewBinding implements Unbinder {
  private AppChangePasswordActivity target;

  @UiThread
  public AppChangePasswordActivity_ViewBinding(AppChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppChangePasswordActivity_ViewBinding(AppChangePasswordActivity target, View source) {
    // The target is kept so that unbind can later null the same fields it fills here.
    this.target = target;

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
    AppChangePasswordActivity target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
