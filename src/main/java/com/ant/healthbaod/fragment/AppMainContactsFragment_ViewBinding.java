/*
 * Attaches the views that the fragment's list code uses. The constructor looks up the swipe-menu
 * list and the refresh layout in the inflated view and writes them into the fragment's fields.
 * unbind nulls both fields and drops the fragment reference.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zenvitor.library.widget.CustomSwipeRefreshLayout;

public class AppMainContactsFragment_ViewBinding implements Unbinder {
  private AppMainContactsFragment target;

  @UiThread
  public AppMainContactsFragment_ViewBinding(AppMainContactsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, naming the field in the
    // message.
    target.smlv = Utils.findRequiredViewAsType(source, R.id.smlv, "field 'smlv'", SwipeMenuListView.class);
    target.csrl = Utils.findRequiredViewAsType(source, R.id.csrl, "field 'csrl'", CustomSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainContactsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smlv = null;
    target.csrl = null;
  }
}
