/*
 * Connects the activity's three @BindView fields to views found by id, and clears them again on
 * unbind. Each lookup is required, so a missing id or a view of another type fails at bind time,
 * and the message names the quoted field.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class MyAccountListActivity_ViewBinding implements Unbinder {
  private MyAccountListActivity target;

  @UiThread
  public MyAccountListActivity_ViewBinding(MyAccountListActivity target) {
    // With no explicit root, this searches the activity window's decor view, which covers the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountListActivity_ViewBinding(MyAccountListActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountListActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.lv = null;
    target.srl = null;
  }
}
