/*
 * Binds the quick-reply fragment's four views by id: the swipe list, the empty view, the add
 * button and the refresh layout. The constructor fills them from the given root view, each checked
 * against its expected type. unbind clears the fragment reference and then the fields, so a
 * binding can be released only once.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalQuickReplyIndexFragment_ViewBinding implements Unbinder {
  private InternetHospitalQuickReplyIndexFragment target;

  @UiThread
  public InternetHospitalQuickReplyIndexFragment_ViewBinding(
      InternetHospitalQuickReplyIndexFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the named class,
    // so a layout without one of these views fails when binding.
    target.smlv = Utils.findRequiredViewAsType(source, R.id.smlv, "field 'smlv'", SwipeMenuListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalQuickReplyIndexFragment target = this.target;
    // Clearing this.target before the fields makes a repeated unbind throw here instead of
    // silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smlv = null;
    target.emptyView = null;
    target.tvAdd = null;
    target.srl = null;
  }
}
