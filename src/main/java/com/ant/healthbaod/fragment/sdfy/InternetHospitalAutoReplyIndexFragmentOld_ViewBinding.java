/*
 * Looks up the three views of the old auto-reply fragment by id in the inflated layout and stores
 * them into the fragment's package-visible fields, and unbind sets those fields back to null.
 * findRequiredViewAsType fails at bind time if an id is absent or its view is of another class,
 * using the field description in the message. unbind can succeed only once per binding.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalAutoReplyIndexFragmentOld_ViewBinding implements Unbinder {
  private InternetHospitalAutoReplyIndexFragmentOld target;

  @UiThread
  public InternetHospitalAutoReplyIndexFragmentOld_ViewBinding(
      InternetHospitalAutoReplyIndexFragmentOld target, View source) {
    // The target is kept so unbind can reach the same fragment's fields later.
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    // tvFirst and tvEnd must exist as TextViews, since the fragment calls setText and
    // setOnClickListener on them during initView.
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tvFirst, "field 'tvFirst'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalAutoReplyIndexFragmentOld target = this.target;
    // The target is cleared before the fields, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the destroyed view hierarchy be released while the
    // fragment itself lives on.
    target.srl = null;
    target.tvFirst = null;
    target.tvEnd = null;
  }
}
