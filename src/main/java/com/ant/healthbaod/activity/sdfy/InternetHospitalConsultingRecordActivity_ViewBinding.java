/*
 * As a ButterKnife Unbinder, links InternetHospitalConsultingRecordActivity's annotated view
 * fields to views in a layout and later detaches them. The one-argument constructor searches the
 * activity's decor view, and the two-argument one searches whatever root it is given. unbind
 * clears all eight fields and may run only once.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalConsultingRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private InternetHospitalConsultingRecordActivity target;

  @UiThread
  public InternetHospitalConsultingRecordActivity_ViewBinding(
      InternetHospitalConsultingRecordActivity target) {
    // Searches the whole window; the activity calls ButterKnife.bind after setContentView, so the
    // views exist by then.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalConsultingRecordActivity_ViewBinding(
      InternetHospitalConsultingRecordActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of a different class makes it throw instead
    // of leaving the field null.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.ll_status_select = Utils.findRequiredViewAsType(source, R.id.ll_status_select, "field 'll_status_select'", LinearLayout.class);
    target.ll_date_select = Utils.findRequiredViewAsType(source, R.id.ll_date_select, "field 'll_date_select'", LinearLayout.class);
    target.tv_status_select = Utils.findRequiredViewAsType(source, R.id.tv_status_select, "field 'tv_status_select'", TextView.class);
    target.tv_date_select = Utils.findRequiredViewAsType(source, R.id.tv_date_select, "field 'tv_date_select'", TextView.class);
    target.rv_consulting_record = Utils.findRequiredViewAsType(source, R.id.rv_consulting_record, "field 'rv_consulting_record'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalConsultingRecordActivity target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ctb = null;
    target.ll_status_select = null;
    target.ll_date_select = null;
    target.tv_status_select = null;
    target.tv_date_select = null;
    target.rv_consulting_record = null;
    target.srl = null;
    target.empty_view = null;
  }
}
