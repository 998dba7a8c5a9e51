/*
 * Looks up eleven views of AppMainPersonalFragmentFuYi by id in the inflated layout, casts each to
 * its field's type and assigns it. unbind then nulls every one of those fields so the fragment
 * drops its view references.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class AppMainPersonalFragmentFuYi_ViewBinding implements Unbinder {
  private AppMainPersonalFragmentFuYi target;

  @UiThread
  public AppMainPersonalFragmentFuYi_ViewBinding(AppMainPersonalFragmentFuYi target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of the wrong type fails here, with the
    // quoted field description in the error, and no field after it gets assigned.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvMyAccount = Utils.findRequiredViewAsType(source, R.id.tvMyAccount, "field 'tvMyAccount'", TextView.class);
    target.tvUseAgreement = Utils.findRequiredViewAsType(source, R.id.tvUseAgreement, "field 'tvUseAgreement'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.ivSwitch, "field 'ivSwitch'", ImageView.class);
    target.llSwitch = Utils.findRequiredViewAsType(source, R.id.llSwitch, "field 'llSwitch'", LinearLayout.class);
    // Every id bound here, llStatus included, must exist in the fragment's layout, or binding
    // stops with an error.
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.llStatus, "field 'llStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainPersonalFragmentFuYi target = this.target;
    // Guards against a second unbind: target is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvName = null;
    target.tvPhone = null;
    target.ll = null;
    target.tvMyAccount = null;
    target.tvUseAgreement = null;
    target.tvShare = null;
    target.tvLogout = null;
    target.ivSwitch = null;
    target.llSwitch = null;
    target.llStatus = null;
  }
}
