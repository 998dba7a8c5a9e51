/*
 * Binds the tab strip, pager and custom toolbar into the consultation index activity's annotated
 * fields, and nulls them on unbind. Binding must happen after the layout is set, and unbind may
 * run only once.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class InternetHospitalHealthConsultationIndexActivity_ViewBinding implements Unbinder {
  private InternetHospitalHealthConsultationIndexActivity target;

  @UiThread
  public InternetHospitalHealthConsultationIndexActivity_ViewBinding(
      InternetHospitalHealthConsultationIndexActivity target) {
    // Searches from the window's decor view, so it needs the content view set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalHealthConsultationIndexActivity_ViewBinding(
      InternetHospitalHealthConsultationIndexActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is of another class, so the
    // activity never sees a null or mistyped tl.
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalHealthConsultationIndexActivity target = this.target;
    // Makes a second unbind fail loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.vp = null;
    target.ctb = null;
  }
}
