/*
 * Connects the consultation list screen's toolbar, record RecyclerView, SmartRefreshLayout and
 * empty-state FrameLayout fields to views by id, and nulls them on unbind. The one-argument
 * constructor searches the activity's decor view, so it must run after setContentView. Every
 * lookup is required, so a layout missing any of the four ids fails at bind time rather than
 * leaving a null field.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ORTeleconsultationRecordActivity_ViewBinding implements Unbinder {
  private ORTeleconsultationRecordActivity target;

  @UiThread
  public ORTeleconsultationRecordActivity_ViewBinding(ORTeleconsultationRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ORTeleconsultationRecordActivity_ViewBinding(ORTeleconsultationRecordActivity target,
      View source) {
    this.target = target;

    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.rv_consulation_record = Utils.findRequiredViewAsType(source, R.id.rv_consulation_record, "field 'rv_consulation_record'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ORTeleconsultationRecordActivity target = this.target;
    // A second unbind throws, since the first one sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctb = null;
    target.rv_consulation_record = null;
    target.srl = null;
    target.empty_view = null;
  }
}
