/*
 * Fills the ten view fields of ConsultingOrderIndexActivity from a root view, and unbind nulls
 * them again. The one-argument constructor uses the window's decor view as that root. A binding
 * can be cleared only once.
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

public class ConsultingOrderIndexActivity_ViewBinding implements Unbinder {
  private ConsultingOrderIndexActivity target;

  @UiThread
  public ConsultingOrderIndexActivity_ViewBinding(ConsultingOrderIndexActivity target) {
    // Searches the whole window, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultingOrderIndexActivity_ViewBinding(ConsultingOrderIndexActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is absent from the layout, so every bound id must
    // exist in the activity's layout.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.tvQuanBu = Utils.findRequiredViewAsType(source, R.id.tvQuanBu, "field 'tvQuanBu'", TextView.class);
    // tvDaiJieZhen and the four indicators are declared as View, so they use the untyped lookup;
    // the other labels are checked to be TextView.
    target.tvDaiJieZhen = Utils.findRequiredView(source, R.id.tvDaiJieZhen, "field 'tvDaiJieZhen'");
    target.tvZiXunZhong = Utils.findRequiredViewAsType(source, R.id.tvZiXunZhong, "field 'tvZiXunZhong'", TextView.class);
    target.tvYiJieShu = Utils.findRequiredViewAsType(source, R.id.tvYiJieShu, "field 'tvYiJieShu'", TextView.class);
    target.vQuanBu = Utils.findRequiredView(source, R.id.vQuanBu, "field 'vQuanBu'");
    target.vDaiJieZhen = Utils.findRequiredView(source, R.id.vDaiJieZhen, "field 'vDaiJieZhen'");
    target.vZiXunZhong = Utils.findRequiredView(source, R.id.vZiXunZhong, "field 'vZiXunZhong'");
    target.vYiJieShu = Utils.findRequiredView(source, R.id.vYiJieShu, "field 'vYiJieShu'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultingOrderIndexActivity target = this.target;
    // Unbinding twice throws, which marks a double release instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means this binding no longer references the activity.
    this.target = null;

    // Clears each of the ten fields the constructor assigned.
    target.ctb = null;
    target.tvQuanBu = null;
    target.tvDaiJieZhen = null;
    target.tvZiXunZhong = null;
    target.tvYiJieShu = null;
    target.vQuanBu = null;
    target.vDaiJieZhen = null;
    target.vZiXunZhong = null;
    target.vYiJieShu = null;
    target.vp = null;
  }
}
