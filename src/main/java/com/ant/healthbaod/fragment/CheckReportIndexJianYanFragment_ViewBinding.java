/*
 * Connects the lv, emptyView and srl fields of CheckReportIndexJianYanFragment to the views with
 * matching ids inside a given root view, and clears them again on unbind.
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

public class CheckReportIndexJianYanFragment_ViewBinding implements Unbinder {
  private CheckReportIndexJianYanFragment target;

  @UiThread
  public CheckReportIndexJianYanFragment_ViewBinding(CheckReportIndexJianYanFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when an id is absent or the view
    // has another type, so a layout change shows up at bind time.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckReportIndexJianYanFragment target = this.target;
    // A binding can be unbound only once; a second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.emptyView = null;
    target.srl = null;
  }
}
