/*
 * Connects one fragment class to the views of its inflated layout and later lets go of them again.
 * The constructor looks up each required view by its id in the given root view, checks its type
 * and stores it in the matching field of the fragment. unbind() reverses this by clearing the same
 * fields and dropping the link to the fragment. The constructor must run once on the UI thread
 * before the fragment touches any of these fields, and unbind() may run only once after that.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Implements Unbinder, so whoever creates it keeps the returned object and calls unbind() when the
 * fragment's view goes away.
 */
public class InternetHospitalMainWorkFragmentOld_ViewBinding implements Unbinder {
  /**
   * Points at the fragment whose fields are filled; it goes back to null inside unbind(), and that
   * null is how a second unbind() call is detected.
   */
  private InternetHospitalMainWorkFragmentOld target;

  /**
   * Performs every lookup in a fixed order. If one id is missing or its view has another type, an
   * exception is thrown right there, so the fields assigned before it stay set and the ones after
   * it stay unset.
   */
  @UiThread
  public InternetHospitalMainWorkFragmentOld_ViewBinding(
      InternetHospitalMainWorkFragmentOld target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message, so a missing or wrongly typed view
    // reports which field could not be filled.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.llOnlineAppointment = Utils.findRequiredViewAsType(source, R.id.llOnlineAppointment, "field 'llOnlineAppointment'", LinearLayout.class);
    target.tvOnlineAppointment = Utils.findRequiredViewAsType(source, R.id.tvOnlineAppointment, "field 'tvOnlineAppointment'", TextView.class);
    target.llHealthConsultation = Utils.findRequiredViewAsType(source, R.id.llHealthConsultation, "field 'llHealthConsultation'", LinearLayout.class);
    target.tvHealthConsultation = Utils.findRequiredViewAsType(source, R.id.tvHealthConsultation, "field 'tvHealthConsultation'", TextView.class);
    target.tvHealthConsultationOpen = Utils.findRequiredViewAsType(source, R.id.tvHealthConsultationOpen, "field 'tvHealthConsultationOpen'", TextView.class);
    target.llHealthSteward = Utils.findRequiredViewAsType(source, R.id.llHealthSteward, "field 'llHealthSteward'", LinearLayout.class);
    target.tvHealthSteward = Utils.findRequiredViewAsType(source, R.id.tvHealthSteward, "field 'tvHealthSteward'", TextView.class);
    target.tvHealthStewardOpen = Utils.findRequiredViewAsType(source, R.id.tvHealthStewardOpen, "field 'tvHealthStewardOpen'", TextView.class);
    // These text views and the am/pm rows after them are filled and cleared like the rest; this
    // binder only looks them up, and the fragment sets their text and visibility.
    target.tvZaiXianFuZhen = Utils.findRequiredViewAsType(source, R.id.tvZaiXianFuZhen, "field 'tvZaiXianFuZhen'", TextView.class);
    target.tvJinRiPaiBan = Utils.findRequiredViewAsType(source, R.id.tvJinRiPaiBan, "field 'tvJinRiPaiBan'", TextView.class);
    // The pull-to-refresh container is looked up like any other view and must exist in the layout
    // under this id.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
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
    target.tvOfflineShangWuKeShi = Utils.findRequiredViewAsType(source, R.id.tvOfflineShangWuKeShi, "field 'tvOfflineShangWuKeShi'", TextView.class);
    target.tvOfflineShangWuYuYueShu = Utils.findRequiredViewAsType(source, R.id.tvOfflineShangWuYuYueShu, "field 'tvOfflineShangWuYuYueShu'", TextView.class);
    target.tvOfflineShangWuLinShiTingZhen = Utils.findRequiredViewAsType(source, R.id.tvOfflineShangWuLinShiTingZhen, "field 'tvOfflineShangWuLinShiTingZhen'", TextView.class);
    target.llOfflineShangWu = Utils.findRequiredViewAsType(source, R.id.llOfflineShangWu, "field 'llOfflineShangWu'", LinearLayout.class);
    target.tvOfflineXiaWuKeShi = Utils.findRequiredViewAsType(source, R.id.tvOfflineXiaWuKeShi, "field 'tvOfflineXiaWuKeShi'", TextView.class);
    target.tvOfflineXiaWuYuYueShu = Utils.findRequiredViewAsType(source, R.id.tvOfflineXiaWuYuYueShu, "field 'tvOfflineXiaWuYuYueShu'", TextView.class);
    target.tvOfflineXiaWuLinShiTingZhen = Utils.findRequiredViewAsType(source, R.id.tvOfflineXiaWuLinShiTingZhen, "field 'tvOfflineXiaWuLinShiTingZhen'", TextView.class);
    target.llOfflineXiaWu = Utils.findRequiredViewAsType(source, R.id.llOfflineXiaWu, "field 'llOfflineXiaWu'", LinearLayout.class);
    // The two containers for the am and pm rows and the empty-state container close the list; each
    // must also exist under its id, because every lookup here is required.
    target.llOnlineAmPm = Utils.findRequiredViewAsType(source, R.id.llOnlineAmPm, "field 'llOnlineAmPm'", LinearLayout.class);
    target.llOfflineAmPm = Utils.findRequiredViewAsType(source, R.id.llOfflineAmPm, "field 'llOfflineAmPm'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local and clears the field before the view fields are nulled, so a
    // second call reaches the null check and throws.
    InternetHospitalMainWorkFragmentOld target = this.target;
    // A repeated unbind() fails loudly instead of passing silently over fields that may already
    // hold views from a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the destroyed view hierarchy be collected while the fragment
    // lives on; reading any of these fields after this point gives null.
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
    // The last field cleared is the empty-state container, which means all fields the constructor
    // set have now been released.
    target.llEmpty = null;
  }
}
