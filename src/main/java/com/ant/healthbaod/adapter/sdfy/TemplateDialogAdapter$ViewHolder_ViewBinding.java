/*
 * Attaches the template row's v, text and delete icon views to TemplateDialogAdapter's ViewHolder
 * by id, and unbind releases them. v is looked up as a plain View with no type check, while the
 * other two are cast to their widget types. A second unbind throws IllegalStateException.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class TemplateDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemplateDialogAdapter.ViewHolder target;

  @UiThread
  public TemplateDialogAdapter$ViewHolder_ViewBinding(TemplateDialogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.tvTemplate = Utils.findRequiredViewAsType(source, R.id.tvTemplate, "field 'tvTemplate'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateDialogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v = null;
    target.tvTemplate = null;
    target.ivDelete = null;
  }
}
