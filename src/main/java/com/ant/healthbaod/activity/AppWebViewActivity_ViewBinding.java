/*
 * Binds the toolbar and WebView of AppWebViewActivity to its ctb and wv fields, looked up by id
 * under a root view, and clears them again on unbind. The constructor must run after
 * setContentView, since findRequiredViewAsType throws when a view is missing or of the wrong type.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class AppWebViewActivity_ViewBinding implements Unbinder {
  private AppWebViewActivity target;

  @UiThread
  public AppWebViewActivity_ViewBinding(AppWebViewActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppWebViewActivity_ViewBinding(AppWebViewActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppWebViewActivity target = this.target;
    // Each binding can be released only once: a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.wv = null;
  }
}
