/*
 * Binds the six view fields of a message-row holder from the row view, and clears them on unbind.
 * The holder's constructor starts the binding through ButterKnife.bind. A missing id or a view of
 * the wrong class makes that constructor throw IllegalStateException, so the row layout must keep
 * all six ids.
 */
package com.ant.healthbaod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class AppMainMessageFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {

  private AppMainMessageFragmentAdapter.ViewHolder target;

  @UiThread
  public AppMainMessageFragmentAdapter$ViewHolder_ViewBinding(
      AppMainMessageFragmentAdapter.ViewHolder target, View source) {
    this.target = target;

    // v is bound as a plain View without a cast, since the adapter only uses its visibility.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", TextView.class);
    target.tvUserRemark = Utils.findRequiredViewAsType(source, R.id.tvUserRemark, "field 'tvUserRemark'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainMessageFragmentAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v = null;
    target.iv = null;
    target.dot = null;
    target.tvUserRemark = null;
    target.tvMessage = null;
    target.tvDateTime = null;
  }
}
