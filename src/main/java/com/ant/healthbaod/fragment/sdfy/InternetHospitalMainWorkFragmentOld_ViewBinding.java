package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.ViewIds;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Binds the fragment's view fields to views found under a root view, and clears them again in
 * unbind. Every field is looked up with findRequiredViewAsType, so the layout must hold each id
 * with a compatible type.
 */
public class InternetHospitalMainWorkFragmentOld_ViewBinding implements Unbinder {
  private InternetHospitalMainWorkFragmentOld target;

  /**
   * Must run on the UI thread. If any id is missing from source, or a view has an incompatible
   * type, the lookup throws and the fragment is left with only the fields assigned before that
   * point.
   */
  @UiThread
  public InternetHospitalMainWorkFragmentOld_ViewBinding(
      InternetHospitalMainWorkFragmentOld target, View source) {
    // Kept so unbind can reach the same fragment later; a null value here is what marks the
    // binding as already cleared.
    this.target = target;

    // The order of these lookups matters only for which error appears first; each field is
    // independent of the others.
    target.banner = Utils.findRequiredViewAsType(source, ViewIds.banner, "field 'banner'", Banner.class);
    target.llOnlineAppointment = Utils.findRequiredViewAsType(source, ViewIds.llOnlineAppointment, "field 'llOnlineAppointment'", LinearLayout.class);
    target.tvOnlineAppointment = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineAppointment, "field 'tvOnlineAppointment'", TextView.class);
    target.llHealthConsultation = Utils.findRequiredViewAsType(source, ViewIds.llHealthConsultation, "field 'llHealthConsultation'", LinearLayout.class);
    target.tvHealthConsultation = Utils.findRequiredViewAsType(source, ViewIds.tvHealthConsultation, "field 'tvHealthConsultation'", TextView.class);
    target.tvHealthConsultationOpen = Utils.findRequiredViewAsType(source, ViewIds.tvHealthConsultationOpen, "field 'tvHealthConsultationOpen'", TextView.class);
    target.llHealthSteward = Utils.findRequiredViewAsType(source, ViewIds.llHealthSteward, "field 'llHealthSteward'", LinearLayout.class);
    target.tvHealthSteward = Utils.findRequiredViewAsType(source, ViewIds.tvHealthSteward, "field 'tvHealthSteward'", TextView.class);
    target.tvHealthStewardOpen = Utils.findRequiredViewAsType(source, ViewIds.tvHealthStewardOpen, "field 'tvHealthStewardOpen'", TextView.class);
    target.tvZaiXianFuZhen = Utils.findRequiredViewAsType(source, ViewIds.tvZaiXianFuZhen, "field 'tvZaiXianFuZhen'", TextView.class);
    target.tvJinRiPaiBan = Utils.findRequiredViewAsType(source, ViewIds.tvJinRiPaiBan, "field 'tvJinRiPaiBan'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, ViewIds.srl, "field 'srl'", SmartRefreshLayout.class);
    target.tvOnlineShangWuKeShi = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineShangWuKeShi, "field 'tvOnlineShangWuKeShi'", TextView.class);
    target.tvOnlineShangWuYuYueShu = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineShangWuYuYueShu, "field 'tvOnlineShangWuYuYueShu'", TextView.class);
    target.tvOnlineShangWuHouZhenRenShu = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineShangWuHouZhenRenShu, "field 'tvOnlineShangWuHouZhenRenShu'", TextView.class);
    target.tvOnlineShangWuLinShiTingZhen = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineShangWuLinShiTingZhen, "field 'tvOnlineShangWuLinShiTingZhen'", TextView.class);
    target.llOnlineShangWu = Utils.findRequiredViewAsType(source, ViewIds.llOnlineShangWu, "field 'llOnlineShangWu'", LinearLayout.class);
    target.tvOnlineXiaWuKeShi = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineXiaWuKeShi, "field 'tvOnlineXiaWuKeShi'", TextView.class);
    target.tvOnlineXiaWuYuYueShu = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineXiaWuYuYueShu, "field 'tvOnlineXiaWuYuYueShu'", TextView.class);
    target.tvOnlineXiaWuHouZhenRenShu = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineXiaWuHouZhenRenShu, "field 'tvOnlineXiaWuHouZhenRenShu'", TextView.class);
    target.tvOnlineXiaWuLinShiTingZhen = Utils.findRequiredViewAsType(source, ViewIds.tvOnlineXiaWuLinShiTingZhen, "field 'tvOnlineXiaWuLinShiTingZhen'", TextView.class);
    target.llOnlineXiaWu = Utils.findRequiredViewAsType(source, ViewIds.llOnlineXiaWu, "field 'llOnlineXiaWu'", LinearLayout.class);
    target.tvOfflineShangWuKeShi = Utils.findRequiredViewAsType(source, ViewIds.tvOfflineShangWuKeShi, "field 'tvOfflineShangWuKeShi'", TextView.class);
    target.tvOfflineShangWuYuYueShu = Utils.findRequiredViewAsType(source, ViewIds.tvOfflineShangWuYuYueShu, "field 'tvOfflineShangWuYuYueShu'", TextView.class);
    target.tvOfflineShangWuLinShiTingZhen = Utils.findRequiredViewAsType(source, ViewIds.tvOfflineShangWuLinShiTingZhen, "field 'tvOfflineShangWuLinShiTingZhen'", TextView.class);
    target.llOfflineShangWu = Utils.findRequiredViewAsType(source, ViewIds.llOfflineShangWu, "field 'llOfflineShangWu'", LinearLayout.class);
    target.tvOfflineXiaWuKeShi = Utils.findRequiredViewAsType(source, ViewIds.tvOfflineXiaWuKeShi, "field 'tvOfflineXiaWuKeShi'", TextView.class);
    target.tvOfflineXiaWuYuYueShu = Utils.findRequiredViewAsType(source, ViewIds.tvOfflineXiaWuYuYueShu, "field 'tvOfflineXiaWuYuYueShu'", TextView.class);
    target.tvOfflineXiaWuLinShiTingZhen = Utils.findRequiredViewAsType(source, ViewIds.tvOfflineXiaWuLinShiTingZhen, "field 'tvOfflineXiaWuLinShiTingZhen'", TextView.class);
    target.llOfflineXiaWu = Utils.findRequiredViewAsType(source, ViewIds.llOfflineXiaWu, "field 'llOfflineXiaWu'", LinearLayout.class);
    target.llOnlineAmPm = Utils.findRequiredViewAsType(source, ViewIds.llOnlineAmPm, "field 'llOnlineAmPm'", LinearLayout.class);
    target.llOfflineAmPm = Utils.findRequiredViewAsType(source, ViewIds.llOfflineAmPm, "field 'llOfflineAmPm'", LinearLayout.class);
    // llEmpty is bound like the rest, so a layout without it fails at bind time and not later when
    // it is first shown or hidden.
    target.llEmpty = Utils.findRequiredViewAsType(source, ViewIds.llEmpty, "field 'llEmpty'", LinearLayout.class);
  }

  /**
   * Callers must invoke this once, after the fragment's view is destroyed, so the fragment stops
   * holding views from a layout that no longer exists.
   */
  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalMainWorkFragmentOld target = this.target;
    // A second call throws rather than doing nothing, so an accidental double unbind shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call finds null and throws, even
    // if clearing a field below were to fail.
    this.target = null;

    // Each bound field is reset to null; a field added to the constructor but not here would keep
    // its view alive after unbind.
    target.banner = null;
    target.llOnlineAppointment = null;
    target.tvOnlineAppointment = null;
    target.llHealthConsultation = null;
    target.tvHealthConsultation = null;
    target.tvHealthConsultationOpen = null;
    target.llHealthSteward = null;
    target.tvHealthSteward = null;
    target.tvHealthStewardOpen = null;
    target.tvZaiXianFuZhen = null;
    target.tvJinRiPaiBan = null;
    target.srl = null;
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
    target.tvOfflineShangWuKeShi = null;
    target.tvOfflineShangWuYuYueShu = null;
    target.tvOfflineShangWuLinShiTingZhen = null;
    target.llOfflineShangWu = null;
    target.tvOfflineXiaWuKeShi = null;
    target.tvOfflineXiaWuYuYueShu = null;
    target.tvOfflineXiaWuLinShiTingZhen = null;
    target.llOfflineXiaWu = null;
    target.llOnlineAmPm = null;
    target.llOfflineAmPm = null;
    target.llEmpty = null;
  }
}
