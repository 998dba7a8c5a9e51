/*
 * Binds the two text views of AppMainPersonalFragment2nd from the inflated layout into its fields,
 * and nulls them again on unbind so the fragment stops holding those views.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class AppMainPersonalFragment2nd_ViewBinding implements Unbinder {
  private AppMainPersonalFragment2nd target;

  @UiThread
  public AppMainPersonalFragment2nd_ViewBinding(AppMainPersonalFragment2nd target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainPersonalFragment2nd target = this.target;
    // Unbinding works only once: target is cleared before the fields are, so a second call reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvLogout = null;
  }
}
