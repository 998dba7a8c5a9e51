/*
 * Fills and later releases the llReply, tvReply and ivSelect fields of the index-activity
 * adapter's ViewHolder, looking each up by id in the given row view.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalAutoReplyIndexActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalAutoReplyIndexActivityAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalAutoReplyIndexActivityAdapter$ViewHolder_ViewBinding(InternetHospitalAutoReplyIndexActivityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookups are required: a missing id or a view of the wrong class throws instead of
    // leaving the field null.
    target.llReply = Utils.findRequiredViewAsType(source, R.id.llReply, "field 'llReply'", LinearLayout.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tvReply, "field 'tvReply'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalAutoReplyIndexActivityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views once this binding is
    // released.
    target.llReply = null;
    target.tvReply = null;
    target.ivSelect = null;
  }
}
