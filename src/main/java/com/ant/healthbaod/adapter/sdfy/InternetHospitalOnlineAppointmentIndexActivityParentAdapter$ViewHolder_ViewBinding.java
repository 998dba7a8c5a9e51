/*
 * Binds the group-row holder's four view fields by id from an inflated row and nulls them on
 * unbind. A missing id or a wrong view type makes Butterknife throw with the quoted field name,
 * and a second unbind throws because target is already null.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.NoScrollListView;

public class InternetHospitalOnlineAppointmentIndexActivityParentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalOnlineAppointmentIndexActivityParentAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalOnlineAppointmentIndexActivityParentAdapter$ViewHolder_ViewBinding(InternetHospitalOnlineAppointmentIndexActivityParentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    target.tvAmPm = Utils.findRequiredViewAsType(source, R.id.tvAmPm, "field 'tvAmPm'", TextView.class);
    target.llAmPm = Utils.findRequiredViewAsType(source, R.id.llAmPm, "field 'llAmPm'", LinearLayout.class);
    target.nslv = Utils.findRequiredViewAsType(source, R.id.nslv, "field 'nslv'", NoScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalOnlineAppointmentIndexActivityParentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at once instead of nulling the
    // fields twice.
    this.target = null;

    target.vTop = null;
    target.tvAmPm = null;
    target.llAmPm = null;
    target.nslv = null;
  }
}
