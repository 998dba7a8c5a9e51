/*
 * Looks up the six views of a message-category row by id inside the given root and stores them in
 * the row holder, then releases them on unbind. Binding happens once, when the holder is built. A
 * second unbind throws.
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

public class InternetHospitalMainMessageFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalMainMessageFragmentAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalMainMessageFragmentAdapter$ViewHolder_ViewBinding(InternetHospitalMainMessageFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id makes the lookup fail here, naming the field in the message. The typed lookups
    // also check the view's class.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.ivDrawable = Utils.findRequiredViewAsType(source, R.id.ivDrawable, "field 'ivDrawable'", ImageView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.llMessageItem = Utils.findRequiredViewAsType(source, R.id.llMessageItem, "field 'llMessageItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalMainMessageFragmentAdapter.ViewHolder target = this.target;
    // A cleared target marks the binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v = null;
    target.ivDrawable = null;
    target.tvBadge = null;
    target.tvType = null;
    target.tvMsg = null;
    target.llMessageItem = null;
  }
}
