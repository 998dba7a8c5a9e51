/*
 * Connects the fragment's WebView field to the R.id.wv view in its layout, and clears it again on
 * unbind. Calling unbind a second time throws.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class XRayFilmDetailJianChaYingXiangFragment_ViewBinding implements Unbinder {
  private XRayFilmDetailJianChaYingXiangFragment target;

  @UiThread
  public XRayFilmDetailJianChaYingXiangFragment_ViewBinding(
      XRayFilmDetailJianChaYingXiangFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no R.id.wv view or it is not a WebView.
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XRayFilmDetailJianChaYingXiangFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
  }
}
