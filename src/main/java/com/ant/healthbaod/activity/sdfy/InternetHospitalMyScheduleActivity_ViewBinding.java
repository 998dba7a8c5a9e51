/*
 * Binds the schedule screen's views into the activity's fields by id and releases them again. The
 * one-argument constructor searches from the window's decor view, so it must run after the
 * activity has set its content view. Each lookup fails with an exception if the id is missing or
 * the view is of another type, so the layout must contain all nine views. unbind may run only
 * once: it drops the target, nulls every field, and throws if called again.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvitor.library.widget.CustomToolBar;

public class InternetHospitalMyScheduleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is what marks the bindings as already
   * cleared.
   */
  private InternetHospitalMyScheduleActivity target;

  @UiThread
  public InternetHospitalMyScheduleActivity_ViewBinding(InternetHospitalMyScheduleActivity target) {
    // Uses the whole window as the search root, which covers views inside the toolbar and the
    // refresh layout alike.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalMyScheduleActivity_ViewBinding(InternetHospitalMyScheduleActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when this view cannot be found
    // or cast.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.ibt_pre = Utils.findRequiredViewAsType(source, R.id.ibt_pre, "field 'ibt_pre'", ImageButton.class);
    target.tv_month_year = Utils.findRequiredViewAsType(source, R.id.tv_month_year, "field 'tv_month_year'", TextView.class);
    target.ibt_next = Utils.findRequiredViewAsType(source, R.id.ibt_next, "field 'ibt_next'", ImageButton.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CalendarView.class);
    target.rv_schedule = Utils.findRequiredViewAsType(source, R.id.rv_schedule, "field 'rv_schedule'", RecyclerView.class);
    target.iv_schedule_add = Utils.findRequiredViewAsType(source, R.id.iv_schedule_add, "field 'iv_schedule_add'", ImageView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local first lets the field be cleared before the views, so a
    // failure partway through still counts as unbound.
    InternetHospitalMyScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.srl = null;
    target.ibt_pre = null;
    target.tv_month_year = null;
    target.ibt_next = null;
    target.cv = null;
    target.rv_schedule = null;
    target.iv_schedule_add = null;
    target.empty_view = null;
  }
}
