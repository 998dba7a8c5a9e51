/*
 * Binds thirteen views from an activity's layout into the activity's fields and clears them again.
 * Each constructor looks up the views by id under a root view, checks their types and stores them
 * on the activity. unbind() must be called at most once after construction: it drops its own
 * reference to the activity, then nulls every field it set, so the activity no longer holds views
 * from its layout.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalElectronicPrescriptionIndexActivity_ViewBinding implements Unbinder {
  private InternetHospitalElectronicPrescriptionIndexActivity target;

  /**
   * Convenience form that searches the activity's whole window, starting from the decor view, so
   * every id in the content layout can be found.
   */
  @UiThread
  public InternetHospitalElectronicPrescriptionIndexActivity_ViewBinding(
      InternetHospitalElectronicPrescriptionIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source must already hold the inflated layout, so this must run after setContentView.
   * Otherwise the lookups below fail.
   */
  @UiThread
  public InternetHospitalElectronicPrescriptionIndexActivity_ViewBinding(
      InternetHospitalElectronicPrescriptionIndexActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is absent under
    // source or the view is not of the given class. The quoted string names the field in that
    // error message, so binding is all-or-nothing up to the first failure.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.llOut = Utils.findRequiredViewAsType(source, R.id.llOut, "field 'llOut'", LinearLayout.class);
    target.flIn = Utils.findRequiredViewAsType(source, R.id.flIn, "field 'flIn'", FrameLayout.class);
    target.tvMyTemplate = Utils.findRequiredViewAsType(source, R.id.tvMyTemplate, "field 'tvMyTemplate'", TextView.class);
    target.llYes = Utils.findRequiredViewAsType(source, R.id.llYes, "field 'llYes'", LinearLayout.class);
    target.tvYes = Utils.findRequiredViewAsType(source, R.id.tvYes, "field 'tvYes'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    target.tvRejectReason = Utils.findRequiredViewAsType(source, R.id.tvRejectReason, "field 'tvRejectReason'", TextView.class);
    target.tvRejecterRejectTime = Utils.findRequiredViewAsType(source, R.id.tvRejecterRejectTime, "field 'tvRejecterRejectTime'", TextView.class);
    target.llRejectInfo = Utils.findRequiredViewAsType(source, R.id.llRejectInfo, "field 'llRejectInfo'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalElectronicPrescriptionIndexActivity target = this.target;
    // A second unbind call finds target already null and throws, so double release shows up rather
    // than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even if a later step failed the binder would
    // not be reused.
    this.target = null;

    target.lv = null;
    target.emptyView = null;
    target.srl = null;
    target.llOut = null;
    target.flIn = null;
    target.tvMyTemplate = null;
    target.llYes = null;
    target.tvYes = null;
    target.tvEdit = null;
    target.tvRejectReason = null;
    target.tvRejecterRejectTime = null;
    target.llRejectInfo = null;
    target.tvEmpty = null;
  }
}
