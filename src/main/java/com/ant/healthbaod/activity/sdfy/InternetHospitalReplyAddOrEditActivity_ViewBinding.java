/*
 * Fills the ctb, et, tv and tvSave fields of the activity from the given view tree, and releases
 * them in unbind. Lookups throw when an id is missing or the view has the wrong type. The target
 * reference is dropped on the first unbind, so any later unbind call fails.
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

public class InternetHospitalReplyAddOrEditActivity_ViewBinding implements Unbinder {
  private InternetHospitalReplyAddOrEditActivity target;

  @UiThread
  public InternetHospitalReplyAddOrEditActivity_ViewBinding(
      InternetHospitalReplyAddOrEditActivity target) {
    // Searching from the decor view reaches every view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalReplyAddOrEditActivity_ViewBinding(
      InternetHospitalReplyAddOrEditActivity target, View source) {
    // The target is held only until unbind, which uses it to null the fields.
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalReplyAddOrEditActivity target = this.target;
    // Clearing twice is treated as an error and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.et = null;
    target.tv = null;
    target.tvSave = null;
  }
}
