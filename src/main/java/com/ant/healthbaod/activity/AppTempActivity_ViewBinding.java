/*
 * Fills AppTempActivity's five view fields by looking up their IDs in a root view, failing with
 * the field name if a view is missing or of the wrong type; unbind clears them again.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class AppTempActivity_ViewBinding implements Unbinder {
  private AppTempActivity target;

  @UiThread
  public AppTempActivity_ViewBinding(AppTempActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppTempActivity_ViewBinding(AppTempActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tuv_main = Utils.findRequiredViewAsType(source, R.id.tuv_main, "field 'tuv_main'", TextureView.class);
    target.tuv_pre_view = Utils.findRequiredViewAsType(source, R.id.tuv_pre_view, "field 'tuv_pre_view'", TextureView.class);
    target.btn_hang = Utils.findRequiredViewAsType(source, R.id.btn_hang, "field 'btn_hang'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppTempActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.ll = null;
    target.tuv_main = null;
    target.tuv_pre_view = null;
    target.btn_hang = null;
  }
}
