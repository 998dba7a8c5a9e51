/*
 * Fills the four view fields of CheckReportDetailJianYanActivity from a root view, and unbind
 * nulls them again. The one-argument constructor uses the window's decor view as that root. A
 * binding can be cleared only once.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CheckReportDetailJianYanActivity_ViewBinding implements Unbinder {
  private CheckReportDetailJianYanActivity target;

  @UiThread
  public CheckReportDetailJianYanActivity_ViewBinding(CheckReportDetailJianYanActivity target) {
    // Searches the whole window, so the layout must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckReportDetailJianYanActivity_ViewBinding(CheckReportDetailJianYanActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so each
    // id must exist in the inflated layout.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckReportDetailJianYanActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding no longer holds the
    // activity.
    this.target = null;

    target.ctb = null;
    target.lv = null;
    target.emptyView = null;
    target.srl = null;
  }
}
