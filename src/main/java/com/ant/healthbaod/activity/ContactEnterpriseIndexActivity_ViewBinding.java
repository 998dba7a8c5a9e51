/*
 * Binds the four view fields of ContactEnterpriseIndexActivity by id and clears them again. The
 * one-argument constructor searches the activity's decor view. unbind drops the activity reference
 * first and then nulls each field, and a second call throws.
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
import com.zenvitor.library.widget.CustomSwipeRefreshLayout;
import com.zenvitor.library.widget.CustomToolBar;

public class ContactEnterpriseIndexActivity_ViewBinding implements Unbinder {
  private ContactEnterpriseIndexActivity target;

  @UiThread
  public ContactEnterpriseIndexActivity_ViewBinding(ContactEnterpriseIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactEnterpriseIndexActivity_ViewBinding(ContactEnterpriseIndexActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all four views.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.csrl = Utils.findRequiredViewAsType(source, R.id.csrl, "field 'csrl'", CustomSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactEnterpriseIndexActivity target = this.target;
    // The target is nulled before the fields, so any repeat call fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.lv = null;
    target.emptyView = null;
    target.csrl = null;
  }
}
