/*
 * Binds YJReportIndexActivity's toolbar, its three tab TextView and indicator View pairs and its
 * pager from a view tree into the activity's fields, and nulls them on unbind.
 * ButterKnife.bind(this) in the activity's onCreate reaches the one-argument constructor after the
 * layout is set.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class YJReportIndexActivity_ViewBinding implements Unbinder {
  private YJReportIndexActivity target;

  @UiThread
  public YJReportIndexActivity_ViewBinding(YJReportIndexActivity target) {
    // Uses the window decor view as the search root, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YJReportIndexActivity_ViewBinding(YJReportIndexActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    // Indicator views are fetched untyped as plain View, while text tabs are checked to be
    // TextView and throw if the layout declares another class.
    target.tvUnPaid = Utils.findRequiredViewAsType(source, R.id.tvUnPaid, "field 'tvUnPaid'", TextView.class);
    target.vUnPaid = Utils.findRequiredView(source, R.id.vUnPaid, "field 'vUnPaid'");
    target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tvPaid, "field 'tvPaid'", TextView.class);
    target.vPaid = Utils.findRequiredView(source, R.id.vPaid, "field 'vPaid'");
    target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tvRefund, "field 'tvRefund'", TextView.class);
    target.vRefund = Utils.findRequiredView(source, R.id.vRefund, "field 'vRefund'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YJReportIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any repeat unbind throw instead of nulling the fields
    // twice.
    this.target = null;

    target.ctb = null;
    target.tvUnPaid = null;
    target.vUnPaid = null;
    target.tvPaid = null;
    target.vPaid = null;
    target.tvRefund = null;
    target.vRefund = null;
    target.vp = null;
  }
}
