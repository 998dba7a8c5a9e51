/*
 * Binds the toolbar and list view of FamilyDoctorDetailActivity by id and releases them on unbind.
 * The header view is not bound here, because the activity inflates it itself.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class FamilyDoctorDetailActivity_ViewBinding implements Unbinder {
  private FamilyDoctorDetailActivity target;

  @UiThread
  public FamilyDoctorDetailActivity_ViewBinding(FamilyDoctorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyDoctorDetailActivity_ViewBinding(FamilyDoctorDetailActivity target, View source) {
    this.target = target;

    // Both lookups throw an exception naming the field if the id is absent or the view's type
    // differs.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyDoctorDetailActivity target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.lv = null;
  }
}
