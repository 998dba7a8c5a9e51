/*
 * Binds views of an inflated layout to the fields of an AppMainVisitFragment and clears them
 * again. The constructor looks up each view by id in the source view and assigns it to the
 * matching fragment field, with the two shadow views as plain View and the rest cast to their
 * widget types. Calling unbind later sets the same fields to null, so the fragment no longer holds
 * them.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppMainVisitFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as released.
   */
  private AppMainVisitFragment target;

  @UiThread
  public AppMainVisitFragment_ViewBinding(AppMainVisitFragment target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.tvAskStateStr = Utils.findRequiredViewAsType(source, R.id.tvAskStateStr, "field 'tvAskStateStr'", TextView.class);
    target.tvStatusStr = Utils.findRequiredViewAsType(source, R.id.tvStatusStr, "field 'tvStatusStr'", TextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.vPopupWindowShadowAskState = Utils.findRequiredView(source, R.id.vPopupWindowShadowAskState, "field 'vPopupWindowShadowAskState'");
    target.vPopupWindowShadowStatus = Utils.findRequiredView(source, R.id.vPopupWindowShadowStatus, "field 'vPopupWindowShadowStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainVisitFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.srl = null;
    target.tvAskStateStr = null;
    target.tvStatusStr = null;
    target.fl = null;
    target.lv = null;
    target.vPopupWindowShadowAskState = null;
    target.vPopupWindowShadowStatus = null;
  }
}
