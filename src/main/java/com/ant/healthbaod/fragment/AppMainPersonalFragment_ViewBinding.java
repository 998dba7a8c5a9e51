/*
 * Binds nine views of AppMainPersonalFragment from the inflated layout into its fields, including
 * a privacy-agreement row, and nulls each of them again on unbind.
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

public class AppMainPersonalFragment_ViewBinding implements Unbinder {
  private AppMainPersonalFragment target;

  @UiThread
  public AppMainPersonalFragment_ViewBinding(AppMainPersonalFragment target, View source) {
    this.target = target;

    // Each view must exist with the stated type. A failed lookup throws at that id, and the fields
    // after it stay unset.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvMyAccount = Utils.findRequiredViewAsType(source, R.id.tvMyAccount, "field 'tvMyAccount'", TextView.class);
    target.tvPrivacyAgreement = Utils.findRequiredViewAsType(source, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'", TextView.class);
    target.tvUseAgreement = Utils.findRequiredViewAsType(source, R.id.tvUseAgreement, "field 'tvUseAgreement'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainPersonalFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled through the local copy after the binding itself has dropped the
    // target.
    target.iv = null;
    target.tvName = null;
    target.tvPhone = null;
    target.ll = null;
    target.tvMyAccount = null;
    target.tvPrivacyAgreement = null;
    target.tvUseAgreement = null;
    target.tvShare = null;
    target.tvLogout = null;
  }
}
