/*
 * Binds the message fragment's six layout views to its fields and routes clicks on the join text
 * to onClicked. unbind clears those fields and the listener, and a second call throws.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppMainMessageFragment_ViewBinding implements Unbinder {
  private AppMainMessageFragment target;

  /**
   * Holds the join view so that unbind can remove its click listener.
   */
  private View view2131821309;

  @UiThread
  public AppMainMessageFragment_ViewBinding(final AppMainMessageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the layout has no view with this id or
    // the view has a different type.
    target.smlv = Utils.findRequiredViewAsType(source, R.id.smlv, "field 'smlv'", SwipeMenuListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.ll_or_consulting_msg = Utils.findRequiredViewAsType(source, R.id.ll_or_consulting_msg, "field 'll_or_consulting_msg'", LinearLayout.class);
    target.tv_or_teleconsulting_orgnizer = Utils.findRequiredViewAsType(source, R.id.tv_or_teleconsulting_orgnizer, "field 'tv_or_teleconsulting_orgnizer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_join_teleconsulting, "field 'tv_join_teleconsulting' and method 'onClicked'");
    target.tv_join_teleconsulting = Utils.castView(view, R.id.tv_join_teleconsulting, "field 'tv_join_teleconsulting'", TextView.class);
    view2131821309 = view;
    // DebouncingOnClickListener ignores repeated taps that come too fast, so one quick double tap
    // cannot start two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainMessageFragment target = this.target;
    // Clearing target first makes any later unbind call throw instead of clearing the bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smlv = null;
    target.emptyView = null;
    target.srl = null;
    target.ll_or_consulting_msg = null;
    target.tv_or_teleconsulting_orgnizer = null;
    target.tv_join_teleconsulting = null;

    view2131821309.setOnClickListener(null);
    view2131821309 = null;
  }
}
