/*
 * Binds the settings screen's seven text views into the activity's fields by id and releases them
 * on unbind. The one-argument constructor searches from the window's decor view, so the content
 * view must already be set. A missing id or a wrong view type throws during binding. After unbind
 * the target reference is null, and a second call throws instead of running again.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; that null value is the only record that unbinding has already happened.
   */
  private InternetHospitalSettingsActivity target;

  @UiThread
  public InternetHospitalSettingsActivity_ViewBinding(InternetHospitalSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalSettingsActivity_ViewBinding(InternetHospitalSettingsActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the exception text when a lookup fails.
    target.tv_change_pwd = Utils.findRequiredViewAsType(source, R.id.tv_change_pwd, "field 'tv_change_pwd'", TextView.class);
    target.tv_privacy_agreement = Utils.findRequiredViewAsType(source, R.id.tv_privacy_agreement, "field 'tv_privacy_agreement'", TextView.class);
    target.tv_use_agreement = Utils.findRequiredViewAsType(source, R.id.tv_use_agreement, "field 'tv_use_agreement'", TextView.class);
    target.tv_clear_cache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tv_clear_cache'", TextView.class);
    target.tv_switch_role = Utils.findRequiredViewAsType(source, R.id.tv_switch_role, "field 'tv_switch_role'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalSettingsActivity target = this.target;
    // Throws on a repeated unbind rather than silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_change_pwd = null;
    target.tv_privacy_agreement = null;
    target.tv_use_agreement = null;
    target.tv_clear_cache = null;
    target.tv_switch_role = null;
    target.tv_logout = null;
    target.tv_version = null;
  }
}
