/*
 * Binds the role row's four views, found by resource id, onto the holder's fields when
 * constructed, and nulls them again on unbind. A missing id in the layout makes construction
 * throw. Unbind may run once; a second call finds the target already cleared and throws
 * IllegalStateException.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

/**
 * description： 切换角色-切换角色
 */
public class InternetHospitalSwitchRoleIndexActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalSwitchRoleIndexActivityAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalSwitchRoleIndexActivityAdapter$ViewHolder_ViewBinding(InternetHospitalSwitchRoleIndexActivityAdapter.ViewHolder target,
      View source) {
    // Held only so that unbind can reach the same holder's fields.
    this.target = target;

    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tvRole, "field 'tvRole'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.llRole = Utils.findRequiredViewAsType(source, R.id.llRole, "field 'llRole'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    InternetHospitalSwitchRoleIndexActivityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.v = null;
    target.tvRole = null;
    target.ivSelect = null;
    target.llRole = null;
  }
}
