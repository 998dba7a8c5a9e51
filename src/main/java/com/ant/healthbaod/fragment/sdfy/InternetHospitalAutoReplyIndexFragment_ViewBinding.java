/*
 * Looks up the refresh layout, list view and empty-view container of the auto-reply fragment by id
 * and assigns them into its package-visible fields, and unbind sets them back to null.
 * findRequiredViewAsType fails immediately if an id is absent from the layout or its view is not
 * of the requested class, naming the field in the message. A binding can be unbound only once.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalAutoReplyIndexFragment_ViewBinding implements Unbinder {
  private InternetHospitalAutoReplyIndexFragment target;

  @UiThread
  public InternetHospitalAutoReplyIndexFragment_ViewBinding(
      InternetHospitalAutoReplyIndexFragment target, View source) {
    // The target is kept so unbind can reach the same fragment's fields later.
    this.target = target;

    // srl must be a SmartRefreshLayout because initView calls its refresh and load-more settings
    // directly.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalAutoReplyIndexFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views after unbind; any later use of srl from a pending
    // runnable would then see null.
    target.srl = null;
    target.lv = null;
    target.emptyView = null;
  }
}
