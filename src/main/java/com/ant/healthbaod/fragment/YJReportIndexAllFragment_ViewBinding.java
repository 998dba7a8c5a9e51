/*
 * Connects the fragment's list, refresh layout and empty view fields to their views in the layout.
 * unbind clears all three fields and throws if it is called a second time.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YJReportIndexAllFragment_ViewBinding implements Unbinder {
  private YJReportIndexAllFragment target;

  @UiThread
  public YJReportIndexAllFragment_ViewBinding(YJReportIndexAllFragment target, View source) {
    this.target = target;

    // All three views are required; a missing id or wrong view type fails when binding rather than
    // later.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YJReportIndexAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind hit the check above.
    this.target = null;

    target.lv = null;
    target.srl = null;
    target.emptyView = null;
  }
}
