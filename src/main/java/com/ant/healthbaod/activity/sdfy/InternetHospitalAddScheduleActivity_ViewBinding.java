/*
 * Attaches the schedule screen's views to InternetHospitalAddScheduleActivity: a toolbar, date and
 * department labels, paired morning and afternoon flag images, status labels, number inputs with
 * their containing layouts, and a submit label. Construction fills every field from the given view
 * tree. Unbind nulls the same twelve fields and drops the activity reference, so it can be called
 * just once.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class InternetHospitalAddScheduleActivity_ViewBinding implements Unbinder {
  private InternetHospitalAddScheduleActivity target;

  @UiThread
  public InternetHospitalAddScheduleActivity_ViewBinding(InternetHospitalAddScheduleActivity target) {
    // Delegates to the two-argument constructor with the decor view, so it must be called after
    // the layout has been set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalAddScheduleActivity_ViewBinding(InternetHospitalAddScheduleActivity target,
      View source) {
    this.target = target;

    // Any id missing from the layout, or bound to a view of a different class, makes the lookup
    // throw and stops the remaining fields from being filled.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.iv_flag_morning = Utils.findRequiredViewAsType(source, R.id.iv_flag_morning, "field 'iv_flag_morning'", ImageView.class);
    target.iv_flag_afternoon = Utils.findRequiredViewAsType(source, R.id.iv_flag_afternoon, "field 'iv_flag_afternoon'", ImageView.class);
    target.tv_status_morning = Utils.findRequiredViewAsType(source, R.id.tv_status_morning, "field 'tv_status_morning'", TextView.class);
    target.tv_status_afternoon = Utils.findRequiredViewAsType(source, R.id.tv_status_afternoon, "field 'tv_status_afternoon'", TextView.class);
    target.et_num_morning = Utils.findRequiredViewAsType(source, R.id.et_num_morning, "field 'et_num_morning'", EditText.class);
    target.et_num_afternoon = Utils.findRequiredViewAsType(source, R.id.et_num_afternoon, "field 'et_num_afternoon'", EditText.class);
    // The number containers must be LinearLayout; changing their layout type in XML makes this
    // type check fail.
    target.ll_num_morning = Utils.findRequiredViewAsType(source, R.id.ll_num_morning, "field 'll_num_morning'", LinearLayout.class);
    target.ll_num_afternoon = Utils.findRequiredViewAsType(source, R.id.ll_num_afternoon, "field 'll_num_afternoon'", LinearLayout.class);
    target.tv_schedule_submmit = Utils.findRequiredViewAsType(source, R.id.tv_schedule_submmit, "field 'tv_schedule_submmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalAddScheduleActivity target = this.target;
    // Guards against a second unbind; after this the binding holds no activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.tv_date = null;
    target.tv_department = null;
    target.iv_flag_morning = null;
    target.iv_flag_afternoon = null;
    target.tv_status_morning = null;
    target.tv_status_afternoon = null;
    target.et_num_morning = null;
    target.et_num_afternoon = null;
    target.ll_num_morning = null;
    target.ll_num_afternoon = null;
    target.tv_schedule_submmit = null;
  }
}
