/*
 * Connects the doctor-profile activity to its layout. The constructor looks up each of the
 * fourteen views by id under the given root and stores it in the matching activity field; unbind
 * clears those fields again. The one-argument constructor searches from the window's decor view,
 * so the content view must already be set, as onCreate does before calling ButterKnife.bind. A
 * binding can be cleared only once, and the target field records whether that has happened.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalDoctorIndexActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, and a later unbind then
   * throws.
   */
  private InternetHospitalDoctorIndexActivity target;

  @UiThread
  public InternetHospitalDoctorIndexActivity_ViewBinding(InternetHospitalDoctorIndexActivity target) {
    // Uses the decor view as the search root, so views are found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalDoctorIndexActivity_ViewBinding(InternetHospitalDoctorIndexActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists under source or if the view is
    // not of the given class; the quoted field name identifies the field in that error.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_duty = Utils.findRequiredViewAsType(source, R.id.tv_duty, "field 'tv_duty'", TextView.class);
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tv_hospital'", TextView.class);
    target.tv_consulting_count = Utils.findRequiredViewAsType(source, R.id.tv_consulting_count, "field 'tv_consulting_count'", TextView.class);
    target.tv_concern_count = Utils.findRequiredViewAsType(source, R.id.tv_concern_count, "field 'tv_concern_count'", TextView.class);
    target.tv_good_at = Utils.findRequiredViewAsType(source, R.id.tv_good_at, "field 'tv_good_at'", TextView.class);
    target.tv_introduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tv_introduction'", TextView.class);
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.rv_comment_label = Utils.findRequiredViewAsType(source, R.id.rv_comment_label, "field 'rv_comment_label'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalDoctorIndexActivity target = this.target;
    // A second unbind finds target already null, because the line below clears it, and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference is dropped, so after unbind the activity sees null in each of these
    // fields.
    target.ctb = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_duty = null;
    target.tv_department = null;
    target.tv_hospital = null;
    target.tv_consulting_count = null;
    target.tv_concern_count = null;
    target.tv_good_at = null;
    target.tv_introduction = null;
    target.rv_comment = null;
    target.rv_comment_label = null;
    target.srl = null;
    target.empty_view = null;
  }
}
