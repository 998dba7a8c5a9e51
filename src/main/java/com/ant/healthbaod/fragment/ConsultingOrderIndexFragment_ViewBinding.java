/*
 * Connects the lv, srl and emptyView fields of ConsultingOrderIndexFragment to the views with
 * matching ids in a given root view, and nulls them on unbind.
 */
package com.ant.healthbaod.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsultingOrderIndexFragment_ViewBinding implements Unbinder {
  private ConsultingOrderIndexFragment target;

  @UiThread
  public ConsultingOrderIndexFragment_ViewBinding(ConsultingOrderIndexFragment target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has a different
    // type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultingOrderIndexFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.srl = null;
    target.emptyView = null;
  }
}
