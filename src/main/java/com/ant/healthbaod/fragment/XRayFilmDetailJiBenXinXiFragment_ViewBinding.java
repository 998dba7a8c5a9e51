/*
 * Connects the six TextView fields of XRayFilmDetailJiBenXinXiFragment to the views with matching
 * ids in a root view. unbind clears them again, so the fragment no longer holds those views.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class XRayFilmDetailJiBenXinXiFragment_ViewBinding implements Unbinder {
  private XRayFilmDetailJiBenXinXiFragment target;

  @UiThread
  public XRayFilmDetailJiBenXinXiFragment_ViewBinding(XRayFilmDetailJiBenXinXiFragment target,
      View source) {
    this.target = target;

    // A missing id or a view that is not a TextView makes the lookup throw with a message naming
    // the field, so binding either sets all six fields or stops with an exception.
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.tvSubmitterName = Utils.findRequiredViewAsType(source, R.id.tvSubmitterName, "field 'tvSubmitterName'", TextView.class);
    target.tvApplyDepartment = Utils.findRequiredViewAsType(source, R.id.tvApplyDepartment, "field 'tvApplyDepartment'", TextView.class);
    target.tvCheckItem = Utils.findRequiredViewAsType(source, R.id.tvCheckItem, "field 'tvCheckItem'", TextView.class);
    target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tvCheckTime, "field 'tvCheckTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XRayFilmDetailJiBenXinXiFragment target = this.target;
    // unbind works only once; target is nulled first, so a repeated call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPatientName = null;
    target.tvGender = null;
    target.tvSubmitterName = null;
    target.tvApplyDepartment = null;
    target.tvCheckItem = null;
    target.tvCheckTime = null;
  }
}
