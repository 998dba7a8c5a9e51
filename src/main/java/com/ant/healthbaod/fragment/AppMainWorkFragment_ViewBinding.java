/*
 * ButterKnife binding for AppMainWorkFragment: the constructor finds the rv RecyclerView in the
 * given view and assigns it to the fragment, and unbind clears it.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class AppMainWorkFragment_ViewBinding implements Unbinder {
  private AppMainWorkFragment target;

  @UiThread
  public AppMainWorkFragment_ViewBinding(AppMainWorkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.rv is missing or is not a RecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainWorkFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
