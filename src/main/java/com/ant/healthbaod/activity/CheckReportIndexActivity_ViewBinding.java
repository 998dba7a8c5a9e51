/*
 * Fills the six view fields of CheckReportIndexActivity from a root view, and unbind nulls them
 * again. The one-argument constructor uses the window's decor view as that root. A binding can be
 * cleared only once.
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

public class CheckReportIndexActivity_ViewBinding implements Unbinder {
  private CheckReportIndexActivity target;

  @UiThread
  public CheckReportIndexActivity_ViewBinding(CheckReportIndexActivity target) {
    // Searches the whole window, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckReportIndexActivity_ViewBinding(CheckReportIndexActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or, for the typed lookups, if the view has a
    // different class.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.tvJianYan = Utils.findRequiredViewAsType(source, R.id.tvJianYan, "field 'tvJianYan'", TextView.class);
    // The indicator fields are plain View, so they use the untyped lookup, which only checks that
    // the id exists.
    target.vJianYan = Utils.findRequiredView(source, R.id.vJianYan, "field 'vJianYan'");
    target.tvJianCha = Utils.findRequiredViewAsType(source, R.id.tvJianCha, "field 'tvJianCha'", TextView.class);
    target.vJianCha = Utils.findRequiredView(source, R.id.vJianCha, "field 'vJianCha'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckReportIndexActivity target = this.target;
    // A second unbind call throws, so the binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the activity keeps no references to released
    // views.
    target.ctb = null;
    target.tvJianYan = null;
    target.vJianYan = null;
    target.tvJianCha = null;
    target.vJianCha = null;
    target.vp = null;
  }
}
