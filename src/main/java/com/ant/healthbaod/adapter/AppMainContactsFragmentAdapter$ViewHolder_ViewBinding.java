/*
 * Fills the four view fields of a contacts-row holder from the row's inflated view, and nulls them
 * on unbind. The holder's constructor reaches this class through ButterKnife.bind. A missing id or
 * a view of the wrong class makes that constructor throw.
 */
package com.ant.healthbaod.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class AppMainContactsFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {

  private AppMainContactsFragmentAdapter.ViewHolder target;

  @UiThread
  public AppMainContactsFragmentAdapter$ViewHolder_ViewBinding(
      AppMainContactsFragmentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    // v is bound as a plain View with no cast, because the adapter only toggles its visibility.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMainContactsFragmentAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
    target.v = null;
    target.ll = null;
  }
}
