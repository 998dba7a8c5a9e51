/*
 * Connects PersonalUserInfoSettingActivity to its layout: it finds the four required text views in
 * a root view and assigns them to the activity's fields. unbind reverses this and can only be
 * called once.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class PersonalUserInfoSettingActivity_ViewBinding implements Unbinder {
  private PersonalUserInfoSettingActivity target;

  @UiThread
  public PersonalUserInfoSettingActivity_ViewBinding(PersonalUserInfoSettingActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalUserInfoSettingActivity_ViewBinding(PersonalUserInfoSettingActivity target,
      View source) {
    this.target = target;

    // Each lookup is required; a missing id or wrong view type fails here instead of leaving a
    // null field.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvClearcache = Utils.findRequiredViewAsType(source, R.id.tvClearcache, "field 'tvClearcache'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalUserInfoSettingActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvClearcache = null;
    target.tvVersion = null;
    target.tvLogout = null;
  }
}
