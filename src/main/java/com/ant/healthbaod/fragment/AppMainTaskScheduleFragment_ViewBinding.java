/*
 * Binds the list, the empty placeholder and the swipe-refresh layout of
 * AppMainTaskScheduleFragment by id, and clears those three fields on unbind.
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
import com.zenvitor.library.widget.CustomSwipeRefreshLayout;

public class AppMainTaskScheduleFragment_ViewBinding implements Unbinder {
  private AppMainTaskScheduleFragment target;

  @UiThread
  public AppMainTaskScheduleFragment_ViewBinding(AppMainTaskScheduleFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    // The view with this id must be a CustomSwipeRefreshLayout, because the fragment sets its
    // refresh listener and refreshing state.
    target.csrl = Utils.findRequiredViewAsType(source, R.id.csrl, "field 'csrl'", CustomSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainTaskScheduleFragment target = this.target;
    // Works only once: target is cleared before the fields, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.emptyView = null;
    target.csrl = null;
  }
}
