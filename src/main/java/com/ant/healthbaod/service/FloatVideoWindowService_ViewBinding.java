/*
 * Sets and clears the tuv_vedio field of a FloatVideoWindowService from a source view hierarchy,
 * in the form Butter Knife's Unbinder expects.
 */
package com.ant.healthbaod.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class FloatVideoWindowService_ViewBinding implements Unbinder {
  private FloatVideoWindowService target;

  @UiThread
  public FloatVideoWindowService_ViewBinding(FloatVideoWindowService target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a TextureView, and names the
    // field in the message.
    target.tuv_vedio = Utils.findRequiredViewAsType(source, R.id.tuv_vedio, "field 'tuv_vedio'", TextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatVideoWindowService target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tuv_vedio = null;
  }
}
