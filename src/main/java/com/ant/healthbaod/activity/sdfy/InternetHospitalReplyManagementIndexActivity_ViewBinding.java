/*
 * Binds the TabLayout, pager and toolbar fields of the reply management screen to their layout
 * views, and clears them in unbind. A lookup throws if its id is missing or the view has another
 * type. After the first unbind the target reference is null, so a repeat call throws.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollViewPager;

public class InternetHospitalReplyManagementIndexActivity_ViewBinding implements Unbinder {
  private InternetHospitalReplyManagementIndexActivity target;

  @UiThread
  public InternetHospitalReplyManagementIndexActivity_ViewBinding(
      InternetHospitalReplyManagementIndexActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalReplyManagementIndexActivity_ViewBinding(
      InternetHospitalReplyManagementIndexActivity target, View source) {
    // The target is saved so unbind can null the same three fields.
    this.target = target;

    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.nsvp = Utils.findRequiredViewAsType(source, R.id.nsvp, "field 'nsvp'", NoScrollViewPager.class);
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalReplyManagementIndexActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.nsvp = null;
    target.ctb = null;
  }
}
