/*
 * Finds the detail screen's toolbar, three TextView and View pairs and a ViewPager in a view tree
 * and stores them in the activity's fields, then clears those fields on unbind. The constructor
 * needs the activity's layout already in place, and unbind can run only once per binding object.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class XRayFilmDetailActivity_ViewBinding implements Unbinder {
  private XRayFilmDetailActivity target;

  @UiThread
  public XRayFilmDetailActivity_ViewBinding(XRayFilmDetailActivity target) {
    // Searches the whole window decor view, so the activity's content must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XRayFilmDetailActivity_ViewBinding(XRayFilmDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for the typed calls, the view has another class;
    // the quoted field name appears in that error message.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.tvJiBenXinXi = Utils.findRequiredViewAsType(source, R.id.tvJiBenXinXi, "field 'tvJiBenXinXi'", TextView.class);
    target.vJiBenXinXi = Utils.findRequiredView(source, R.id.vJiBenXinXi, "field 'vJiBenXinXi'");
    target.tvJianChaYingXiang = Utils.findRequiredViewAsType(source, R.id.tvJianChaYingXiang, "field 'tvJianChaYingXiang'", TextView.class);
    target.vJianChaYingXiang = Utils.findRequiredView(source, R.id.vJianChaYingXiang, "field 'vJianChaYingXiang'");
    target.tvZhenDuanBaoGao = Utils.findRequiredViewAsType(source, R.id.tvZhenDuanBaoGao, "field 'tvZhenDuanBaoGao'", TextView.class);
    target.vZhenDuanBaoGao = Utils.findRequiredView(source, R.id.vZhenDuanBaoGao, "field 'vZhenDuanBaoGao'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XRayFilmDetailActivity target = this.target;
    // A second unbind call fails here, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.tvJiBenXinXi = null;
    target.vJiBenXinXi = null;
    target.tvJianChaYingXiang = null;
    target.vJianChaYingXiang = null;
    target.tvZhenDuanBaoGao = null;
    target.vZhenDuanBaoGao = null;
    target.vp = null;
  }
}
