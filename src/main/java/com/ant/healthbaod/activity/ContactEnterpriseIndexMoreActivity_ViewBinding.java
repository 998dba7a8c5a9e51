/*
 * Binds the toolbar, the two NoScrollListView fields and the empty view of
 * ContactEnterpriseIndexMoreActivity by id, and clears them on unbind. The one-argument
 * constructor looks them up in the activity's decor view.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollListView;

public class ContactEnterpriseIndexMoreActivity_ViewBinding implements Unbinder {
  private ContactEnterpriseIndexMoreActivity target;

  @UiThread
  public ContactEnterpriseIndexMoreActivity_ViewBinding(
      ContactEnterpriseIndexMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactEnterpriseIndexMoreActivity_ViewBinding(ContactEnterpriseIndexMoreActivity target,
      View source) {
    this.target = target;

    // A missing id, or a view of the wrong type, raises an exception naming the field, so the
    // layout must define all four views.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.lvDepartment = Utils.findRequiredViewAsType(source, R.id.lvDepartment, "field 'lvDepartment'", NoScrollListView.class);
    target.lvUser = Utils.findRequiredViewAsType(source, R.id.lvUser, "field 'lvUser'", NoScrollListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactEnterpriseIndexMoreActivity target = this.target;
    // The target is cleared before the fields, so only the first unbind succeeds and any later
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.lvDepartment = null;
    target.lvUser = null;
    target.emptyView = null;
  }
}
