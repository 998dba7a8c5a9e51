/*
 * Connects the activity's four view fields to views in its layout, and clears them again. The
 * one-argument constructor looks the views up in the window's decor view; the two-argument one
 * searches any root it is given. Each lookup throws if the id is absent or the view has a
 * different type. unbind nulls every field and may run only once.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class InternetHospitalReplyAddOrEditActivityOld_ViewBinding implements Unbinder {
  private InternetHospitalReplyAddOrEditActivityOld target;

  @UiThread
  public InternetHospitalReplyAddOrEditActivityOld_ViewBinding(
      InternetHospitalReplyAddOrEditActivityOld target) {
    // The decor view is the window's root, so ids anywhere in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalReplyAddOrEditActivityOld_ViewBinding(
      InternetHospitalReplyAddOrEditActivityOld target, View source) {
    // The target is kept so unbind can later clear these same fields.
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalReplyAddOrEditActivityOld target = this.target;
    // A second unbind call throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.et = null;
    target.tv = null;
    target.tvSave = null;
  }
}
