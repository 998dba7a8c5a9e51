/*
 * Binds the six view fields of a visit-row holder from the row view, and nulls them on unbind. The
 * holder's constructor starts the binding through ButterKnife.bind. Any id missing from the row
 * layout, or bound to a view of another class, makes that constructor throw IllegalStateException
 * naming the field.
 */
package com.ant.healthbaod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class AppMainVisitFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {

  private AppMainVisitFragmentAdapter.ViewHolder target;

  @UiThread
  public AppMainVisitFragmentAdapter$ViewHolder_ViewBinding(
      AppMainVisitFragmentAdapter.ViewHolder target, View source) {
    this.target = target;

    // llVisit is the view the adapter attaches its click relay and position tag to, so its id must
    // stay in the row layout.
    target.llVisit = Utils.findRequiredViewAsType(source, R.id.llVisit, "field 'llVisit'", LinearLayout.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvAskStateStr = Utils.findRequiredViewAsType(source, R.id.tvAskStateStr, "field 'tvAskStateStr'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainVisitFragmentAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVisit = null;
    target.tvPatientName = null;
    target.tvContent = null;
    target.tvAskStateStr = null;
    target.tvCreateTime = null;
    target.dot = null;
  }
}
