/*
 * Binds each view field of the health-steward row holder to the child view with the matching id
 * inside a given root view, and clears those fields again on unbind. The constructor must run once
 * per holder before the adapter reads any field. After that, unbind may run at most once.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InternetHospitalHealthStewardFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalHealthStewardFragmentAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalHealthStewardFragmentAdapter$ViewHolder_ViewBinding(InternetHospitalHealthStewardFragmentAdapter.ViewHolder target,
      View source) {
    // The kept holder reference lets unbind reach the fields later. It also records whether the
    // binding is still live.
    this.target = target;

    // Each lookup requires a view with this id to exist under source, or binding fails at once.
    // The quoted field name appears only in that failure message, so a layout missing the id fails
    // here rather than later as a null field.
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    // Typed lookups also check the found view against the given class, so an id on a view of
    // another type fails at bind time.
    target.sdvPatientAvatarUrl = Utils.findRequiredViewAsType(source, R.id.sdvPatientAvatarUrl, "field 'sdvPatientAvatarUrl'", SimpleDraweeView.class);
    target.ivPatientAvatarUrl = Utils.findRequiredViewAsType(source, R.id.ivPatientAvatarUrl, "field 'ivPatientAvatarUrl'", ImageView.class);
    target.ffPatientAvatarUrl = Utils.findRequiredViewAsType(source, R.id.ffPatientAvatarUrl, "field 'ffPatientAvatarUrl'", FrameLayout.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.llVideoInterrogationSelectWaitingList = Utils.findRequiredViewAsType(source, R.id.llVideoInterrogationSelectWaitingList, "field 'llVideoInterrogationSelectWaitingList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalHealthStewardFragmentAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already nulled the
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views so they are no longer
    // held through it.
    target.vTop = null;
    target.sdvPatientAvatarUrl = null;
    target.ivPatientAvatarUrl = null;
    target.ffPatientAvatarUrl = null;
    target.tvMsgCount = null;
    target.tvName = null;
    target.tvType = null;
    target.tvDateTime = null;
    target.tvMsg = null;
    target.llVideoInterrogationSelectWaitingList = null;
  }
}
