/*
 * Binds the three views of CheckReportIndexJianChaFragment by id from a given root view and nulls
 * those fields again on unbind.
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

public class CheckReportIndexJianChaFragment_ViewBinding implements Unbinder {
  private CheckReportIndexJianChaFragment target;

  @UiThread
  public CheckReportIndexJianChaFragment_ViewBinding(CheckReportIndexJianChaFragment target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the field name
    // goes into the message.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckReportIndexJianChaFragment target = this.target;
    // unbind may run only once, because target is cleared on the first call and a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the check above catches any repeat call.
    this.target = null;

    target.lv = null;
    target.emptyView = null;
    target.srl = null;
  }
}
