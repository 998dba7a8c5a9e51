/*
 * Connects the work-screen fragment to the views of its inflated layout and releases them again.
 * The constructor looks up each required view by id in the given root view, checks its type and
 * assigns it to the fragment's matching field. unbind() then clears those same fields and the link
 * to the fragment. Call the constructor once on the UI thread before using any field, and call
 * unbind() only once afterwards.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * As an Unbinder, the instance is kept by whoever binds and is called when the fragment's view is
 * destroyed.
 */
public class InternetHospitalMainWorkFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); a null here marks the binding as already cleared.
   */
  private InternetHospitalMainWorkFragment target;

  /**
   * The lookups run in order and each one is required. A missing id or a wrongly typed view throws
   * at that line, leaving earlier fields assigned and later ones still null.
   */
  @UiThread
  public InternetHospitalMainWorkFragment_ViewBinding(InternetHospitalMainWorkFragment target,
      View source) {
    this.target = target;

    // The string argument names the field in the exception message if this lookup fails.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    // The works container, its label and its RecyclerView are looked up as three separate views;
    // attaching an adapter or layout manager to the list is left to the fragment.
    target.llWorks = Utils.findRequiredViewAsType(source, R.id.llWorks, "field 'llWorks'", LinearLayout.class);
    target.tvWorks = Utils.findRequiredViewAsType(source, R.id.tvWorks, "field 'tvWorks'", TextView.class);
    target.rvWorks = Utils.findRequiredViewAsType(source, R.id.rvWorks, "field 'rvWorks'", RecyclerView.class);
    target.tvJinRiPaiBan = Utils.findRequiredViewAsType(source, R.id.tvJinRiPaiBan, "field 'tvJinRiPaiBan'", TextView.class);
    // The schedule section's container is bound next to its title text, so the fragment can show
    // or hide the whole section as well as change its text.
    target.llJinRiPaiBan = Utils.findRequiredViewAsType(source, R.id.llJinRiPaiBan, "field 'llJinRiPaiBan'", LinearLayout.class);
    target.llOnlineAmPm = Utils.findRequiredViewAsType(source, R.id.llOnlineAmPm, "field 'llOnlineAmPm'", LinearLayout.class);
    target.tvOnlineShangWuKeShi = Utils.findRequiredViewAsType(source, R.id.tvOnlineShangWuKeShi, "field 'tvOnlineShangWuKeShi'", TextView.class);
    target.tvOnlineShangWuYuYueShu = Utils.findRequiredViewAsType(source, R.id.tvOnlineShangWuYuYueShu, "field 'tvOnlineShangWuYuYueShu'", TextView.class);
    target.tvOnlineShangWuHouZhenRenShu = Utils.findRequiredViewAsType(source, R.id.tvOnlineShangWuHouZhenRenShu, "field 'tvOnlineShangWuHouZhenRenShu'", TextView.class);
    target.tvOnlineShangWuLinShiTingZhen = Utils.findRequiredViewAsType(source, R.id.tvOnlineShangWuLinShiTingZhen, "field 'tvOnlineShangWuLinShiTingZhen'", TextView.class);
    target.llOnlineShangWu = Utils.findRequiredViewAsType(source, R.id.llOnlineShangWu, "field 'llOnlineShangWu'", LinearLayout.class);
    target.tvOnlineXiaWuKeShi = Utils.findRequiredViewAsType(source, R.id.tvOnlineXiaWuKeShi, "field 'tvOnlineXiaWuKeShi'", TextView.class);
    target.tvOnlineXiaWuYuYueShu = Utils.findRequiredViewAsType(source, R.id.tvOnlineXiaWuYuYueShu, "field 'tvOnlineXiaWuYuYueShu'", TextView.class);
    target.tvOnlineXiaWuHouZhenRenShu = Utils.findRequiredViewAsType(source, R.id.tvOnlineXiaWuHouZhenRenShu, "field 'tvOnlineXiaWuHouZhenRenShu'", TextView.class);
    target.tvOnlineXiaWuLinShiTingZhen = Utils.findRequiredViewAsType(source, R.id.tvOnlineXiaWuLinShiTingZhen, "field 'tvOnlineXiaWuLinShiTingZhen'", TextView.class);
    target.llOnlineXiaWu = Utils.findRequiredViewAsType(source, R.id.llOnlineXiaWu, "field 'llOnlineXiaWu'", LinearLayout.class);
    // The offline am/pm block follows the same pattern as the online block above, but it has no
    // HouZhenRenShu text view in either half.
    target.llOfflineAmPm = Utils.findRequiredViewAsType(source, R.id.llOfflineAmPm, "field 'llOfflineAmPm'", LinearLayout.class);
    target.tvOfflineShangWuKeShi = Utils.findRequiredViewAsType(source, R.id.tvOfflineShangWuKeShi, "field 'tvOfflineShangWuKeShi'", TextView.class);
    target.tvOfflineShangWuYuYueShu = Utils.findRequiredViewAsType(source, R.id.tvOfflineShangWuYuYueShu, "field 'tvOfflineShangWuYuYueShu'", TextView.class);
    target.tvOfflineShangWuLinShiTingZhen = Utils.findRequiredViewAsType(source, R.id.tvOfflineShangWuLinShiTingZhen, "field 'tvOfflineShangWuLinShiTingZhen'", TextView.class);
    target.llOfflineShangWu = Utils.findRequiredViewAsType(source, R.id.llOfflineShangWu, "field 'llOfflineShangWu'", LinearLayout.class);
    target.tvOfflineXiaWuKeShi = Utils.findRequiredViewAsType(source, R.id.tvOfflineXiaWuKeShi, "field 'tvOfflineXiaWuKeShi'", TextView.class);
    target.tvOfflineXiaWuYuYueShu = Utils.findRequiredViewAsType(source, R.id.tvOfflineXiaWuYuYueShu, "field 'tvOfflineXiaWuYuYueShu'", TextView.class);
    target.tvOfflineXiaWuLinShiTingZhen = Utils.findRequiredViewAsType(source, R.id.tvOfflineXiaWuLinShiTingZhen, "field 'tvOfflineXiaWuLinShiTingZhen'", TextView.class);
    target.llOfflineXiaWu = Utils.findRequiredViewAsType(source, R.id.llOfflineXiaWu, "field 'llOfflineXiaWu'", LinearLayout.class);
    // The empty-state container is the last required view; it too must be present or binding
    // fails.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the view fields means a repeated call finds null and throws
    // instead of running twice.
    InternetHospitalMainWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the fragment no longer holds the old
    // view tree; any later access sees null.
    target.banner = null;
    target.srl = null;
    target.llWorks = null;
    target.tvWorks = null;
    target.rvWorks = null;
    target.tvJinRiPaiBan = null;
    target.llJinRiPaiBan = null;
    target.llOnlineAmPm = null;
    target.tvOnlineShangWuKeShi = null;
    target.tvOnlineShangWuYuYueShu = null;
    target.tvOnlineShangWuHouZhenRenShu = null;
    target.tvOnlineShangWuLinShiTingZhen = null;
    target.llOnlineShangWu = null;
    target.tvOnlineXiaWuKeShi = null;
    target.tvOnlineXiaWuYuYueShu = null;
    target.tvOnlineXiaWuHouZhenRenShu = null;
    target.tvOnlineXiaWuLinShiTingZhen = null;
    target.llOnlineXiaWu = null;
    target.llOfflineAmPm = null;
    target.tvOfflineShangWuKeShi = null;
    target.tvOfflineShangWuYuYueShu = null;
    target.tvOfflineShangWuLinShiTingZhen = null;
    target.llOfflineShangWu = null;
    target.tvOfflineXiaWuKeShi = null;
    target.tvOfflineXiaWuYuYueShu = null;
    target.tvOfflineXiaWuLinShiTingZhen = null;
    target.llOfflineXiaWu = null;
    target.llEmpty = null;
  }
}
