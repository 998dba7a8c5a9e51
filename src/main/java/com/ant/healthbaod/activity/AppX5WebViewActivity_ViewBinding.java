/*
 * Binds the toolbar, the Tencent X5 WebView, a LinearLayout and a TextView of AppX5WebViewActivity
 * to its ctb, wv, ll and tv fields by id, and clears them on unbind. The WebView type here comes
 * from the X5 SDK rather than android.webkit. findRequiredViewAsType throws when a view is missing
 * or of the wrong type, so the binding must be created after the layout is set.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.tencent.smtt.sdk.WebView;

public class AppX5WebViewActivity_ViewBinding implements Unbinder {
  private AppX5WebViewActivity target;

  @UiThread
  public AppX5WebViewActivity_ViewBinding(AppX5WebViewActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppX5WebViewActivity_ViewBinding(AppX5WebViewActivity target, View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppX5WebViewActivity target = this.target;
    // A second unbind throws. The target reference is cleared before the fields are nulled, so
    // only the first call releases them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.wv = null;
    target.ll = null;
    target.tv = null;
  }
}
