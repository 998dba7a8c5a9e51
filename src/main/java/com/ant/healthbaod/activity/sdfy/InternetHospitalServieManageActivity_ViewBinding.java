/*
 * Binds the activity's seven view fields to views looked up by id inside a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the root.
 * unbind nulls its own target reference first, so calling it a second time throws.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class InternetHospitalServieManageActivity_ViewBinding implements Unbinder {
  private InternetHospitalServieManageActivity target;

  @UiThread
  public InternetHospitalServieManageActivity_ViewBinding(
      InternetHospitalServieManageActivity target) {
    // The decor view holds the whole content set by setContentView, so every id below is searched
    // within it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalServieManageActivity_ViewBinding(
      InternetHospitalServieManageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name identifies the field in that error.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.tv_text_status = Utils.findRequiredViewAsType(source, R.id.tv_text_status, "field 'tv_text_status'", TextView.class);
    target.iv_text_status = Utils.findRequiredViewAsType(source, R.id.iv_text_status, "field 'iv_text_status'", ImageView.class);
    target.tv_video_status = Utils.findRequiredViewAsType(source, R.id.tv_video_status, "field 'tv_video_status'", TextView.class);
    target.iv_video_status = Utils.findRequiredViewAsType(source, R.id.iv_video_status, "field 'iv_video_status'", ImageView.class);
    target.tv_text_price = Utils.findRequiredViewAsType(source, R.id.tv_text_price, "field 'tv_text_price'", TextView.class);
    target.tv_video_price = Utils.findRequiredViewAsType(source, R.id.tv_video_price, "field 'tv_video_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalServieManageActivity target = this.target;
    // The target reference doubles as the bound flag: null means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.tv_text_status = null;
    target.iv_text_status = null;
    target.tv_video_status = null;
    target.iv_video_status = null;
    target.tv_text_price = null;
    target.tv_video_price = null;
  }
}
