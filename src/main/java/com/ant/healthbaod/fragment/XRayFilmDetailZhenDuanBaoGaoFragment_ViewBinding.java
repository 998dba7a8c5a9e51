/*
 * Connects the fragment's two report TextViews to their views in the layout. unbind clears both
 * fields and throws if it is called a second time.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class XRayFilmDetailZhenDuanBaoGaoFragment_ViewBinding implements Unbinder {
  private XRayFilmDetailZhenDuanBaoGaoFragment target;

  @UiThread
  public XRayFilmDetailZhenDuanBaoGaoFragment_ViewBinding(
      XRayFilmDetailZhenDuanBaoGaoFragment target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a view that is not a TextView fails when
    // binding.
    target.tvExaminationReport = Utils.findRequiredViewAsType(source, R.id.tvExaminationReport, "field 'tvExaminationReport'", TextView.class);
    target.tvExaminationShow = Utils.findRequiredViewAsType(source, R.id.tvExaminationShow, "field 'tvExaminationShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XRayFilmDetailZhenDuanBaoGaoFragment target = this.target;
    // target is set to null on the first unbind, so a repeat call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExaminationReport = null;
    target.tvExaminationShow = null;
  }
}
