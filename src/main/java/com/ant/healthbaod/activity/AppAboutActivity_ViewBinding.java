/*
 * Fills and clears the three view fields of AppAboutActivity. The one-argument constructor
 * searches the activity window's decor view. The two-argument constructor looks up each id under
 * the given root and throws if a view is missing or of the wrong class. unbind nulls the fields so
 * the activity stops referring to the views.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class AppAboutActivity_ViewBinding implements Unbinder {
  private AppAboutActivity target;

  @UiThread
  public AppAboutActivity_ViewBinding(AppAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppAboutActivity_ViewBinding(AppAboutActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppAboutActivity target = this.target;
    // The target is cleared on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.tvVersion = null;
    target.iv = null;
  }
}
