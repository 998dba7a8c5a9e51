/*
 * Connects SystemSetNoticeActivity to its layout by finding its two required icon views in a root
 * view and assigning them to its fields. unbind nulls those fields and refuses a second call.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class SystemSetNoticeActivity_ViewBinding implements Unbinder {
  private SystemSetNoticeActivity target;

  @UiThread
  public SystemSetNoticeActivity_ViewBinding(SystemSetNoticeActivity target) {
    // Uses the window's decor view as the search root, which only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSetNoticeActivity_ViewBinding(SystemSetNoticeActivity target, View source) {
    this.target = target;

    target.ivSound = Utils.findRequiredViewAsType(source, R.id.ivSound, "field 'ivSound'", ImageView.class);
    target.ivVibration = Utils.findRequiredViewAsType(source, R.id.ivVibration, "field 'ivVibration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSetNoticeActivity target = this.target;
    // Clearing target on the first unbind makes a repeated call throw instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSound = null;
    target.ivVibration = null;
  }
}
