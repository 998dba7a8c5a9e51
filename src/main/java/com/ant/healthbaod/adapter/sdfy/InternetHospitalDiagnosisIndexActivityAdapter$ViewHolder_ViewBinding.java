/*
 * Looks up the three views of a diagnosis list row holder by id and stores them in the holder's
 * fields, then clears them on unbind; each binding serves one holder and can be unbound only once.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalDiagnosisIndexActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalDiagnosisIndexActivityAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalDiagnosisIndexActivityAdapter$ViewHolder_ViewBinding(InternetHospitalDiagnosisIndexActivityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout and names the quoted field in
    // the message; the typed lookups also cast to the given class.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalDiagnosisIndexActivityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v = null;
    target.tv = null;
    target.lv = null;
  }
}
