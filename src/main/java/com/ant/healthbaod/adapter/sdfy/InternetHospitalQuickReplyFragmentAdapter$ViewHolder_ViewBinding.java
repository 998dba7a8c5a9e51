/*
 * Binds the quick-reply row's views, found by resource id in the source view, onto the holder's
 * fields in the constructor, and sets them back to null in unbind. Any of the four ids missing
 * from the layout makes construction throw. Unbind works once only: a second call finds no target
 * and throws.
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

/**
 * description： 快速回复
 */
public class InternetHospitalQuickReplyFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalQuickReplyFragmentAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalQuickReplyFragmentAdapter$ViewHolder_ViewBinding(InternetHospitalQuickReplyFragmentAdapter.ViewHolder target,
      View source) {
    // Kept so that unbind can later null the same holder's fields.
    this.target = target;

    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    target.llReply = Utils.findRequiredViewAsType(source, R.id.llReply, "field 'llReply'", LinearLayout.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tvReply, "field 'tvReply'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    InternetHospitalQuickReplyFragmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind fails at the null check
    // instead of running twice.
    this.target = null;

    target.vTop = null;
    target.llReply = null;
    target.tvReply = null;
    target.ivEdit = null;
  }
}
