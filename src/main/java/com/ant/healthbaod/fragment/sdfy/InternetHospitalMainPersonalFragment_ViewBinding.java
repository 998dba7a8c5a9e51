/*
 * Connects the fragment's annotated fields to the views of its inflated layout and releases them
 * again. The constructor, reached through ButterKnife.bind(this, view) in createView, looks up
 * each id in the given root view and stores the match in the field of the same name. The required
 * lookups throw an exception that names the field when an id is missing. unbind clears the stored
 * target and every field, and may run only once per binding.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements Unbinder so the owner can release the bound views by calling unbind.
 */
public class InternetHospitalMainPersonalFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null after that marks the binding as already released.
   */
  private InternetHospitalMainPersonalFragment target;

  /**
   * Must run on the UI thread, as the annotation states. Each field needs its id in source, and a
   * missing id or a view of another class throws before the remaining fields are set.
   */
  @UiThread
  public InternetHospitalMainPersonalFragment_ViewBinding(
      InternetHospitalMainPersonalFragment target, View source) {
    this.target = target;

    // The AsType form also casts the found view to the field's class, for example
    // SmartRefreshLayout here.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.tv_duty = Utils.findRequiredViewAsType(source, R.id.tv_duty, "field 'tv_duty'", TextView.class);
    target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tv_hospital'", TextView.class);
    target.tv_consulting_count = Utils.findRequiredViewAsType(source, R.id.tv_consulting_count, "field 'tv_consulting_count'", TextView.class);
    target.tv_visit_count = Utils.findRequiredViewAsType(source, R.id.tv_visit_count, "field 'tv_visit_count'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_consulting_record = Utils.findRequiredViewAsType(source, R.id.tv_consulting_record, "field 'tv_consulting_record'", TextView.class);
    target.tv_health_consultation_record = Utils.findRequiredViewAsType(source, R.id.tv_health_consultation_record, "field 'tv_health_consultation_record'", TextView.class);
    target.tv_my_page = Utils.findRequiredViewAsType(source, R.id.tv_my_page, "field 'tv_my_page'", TextView.class);
    target.tv_my_patients = Utils.findRequiredViewAsType(source, R.id.tv_my_patients, "field 'tv_my_patients'", TextView.class);
    target.tv_service_manage = Utils.findRequiredViewAsType(source, R.id.tv_service_manage, "field 'tv_service_manage'", TextView.class);
    target.tv_reply_management = Utils.findRequiredViewAsType(source, R.id.tv_reply_management, "field 'tv_reply_management'", TextView.class);
    target.tv_settings = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tv_settings'", TextView.class);
    target.tv_update = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tv_update'", TextView.class);
    target.iv_version_dot = Utils.findRequiredViewAsType(source, R.id.iv_version_dot, "field 'iv_version_dot'", ImageView.class);
    target.ll_doctor_consualtation_info = Utils.findRequiredViewAsType(source, R.id.ll_doctor_consualtation_info, "field 'll_doctor_consualtation_info'", LinearLayout.class);
    target.rl_doctor_info_top = Utils.findRequiredViewAsType(source, R.id.rl_doctor_info_top, "field 'rl_doctor_info_top'", RelativeLayout.class);
    // Fields declared as plain View need no cast, so the untyped lookup is used for the bottom
    // view and the dividers.
    target.view_doctor_info_bottom = Utils.findRequiredView(source, R.id.view_doctor_info_bottom, "field 'view_doctor_info_bottom'");
    target.divider_health_consultation_record = Utils.findRequiredView(source, R.id.divider_health_consultation_record, "field 'divider_health_consultation_record'");
    target.divider_my_page = Utils.findRequiredView(source, R.id.divider_my_page, "field 'divider_my_page'");
    target.divider_my_patients = Utils.findRequiredView(source, R.id.divider_my_patients, "field 'divider_my_patients'");
    target.divider_service_manage = Utils.findRequiredView(source, R.id.divider_service_manage, "field 'divider_service_manage'");
    target.divider_steward_service_package = Utils.findRequiredView(source, R.id.divider_steward_service_package, "field 'divider_steward_service_package'");
    // The steward entries are looked up like the rest, so the layout must contain them even for
    // users who only see the doctor menu.
    target.tv_steward_order_record = Utils.findRequiredViewAsType(source, R.id.tv_steward_order_record, "field 'tv_steward_order_record'", TextView.class);
    target.tv_steward_service_package = Utils.findRequiredViewAsType(source, R.id.tv_steward_service_package, "field 'tv_steward_service_package'", TextView.class);
  }

  /**
   * CallSuper requires any overriding method to call this one, so all fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalMainPersonalFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even before each field below is set to
    // null.
    this.target = null;

    // Setting every field to null drops the fragment's references to the old views; code that
    // touches them after unbind sees null.
    target.srl = null;
    target.iv_avatar = null;
    target.iv_code = null;
    target.tv_name = null;
    target.tv_department = null;
    target.tv_duty = null;
    target.tv_hospital = null;
    target.tv_consulting_count = null;
    target.tv_visit_count = null;
    target.tv_score = null;
    target.tv_consulting_record = null;
    target.tv_health_consultation_record = null;
    target.tv_my_page = null;
    target.tv_my_patients = null;
    target.tv_service_manage = null;
    target.tv_reply_management = null;
    target.tv_settings = null;
    target.tv_update = null;
    target.iv_version_dot = null;
    target.ll_doctor_consualtation_info = null;
    target.rl_doctor_info_top = null;
    target.view_doctor_info_bottom = null;
    target.divider_health_consultation_record = null;
    target.divider_my_page = null;
    target.divider_my_patients = null;
    target.divider_service_manage = null;
    target.divider_steward_service_package = null;
    target.tv_steward_order_record = null;
    target.tv_steward_service_package = null;
  }
}
