/*
 * Fills the view fields of a CheckReportDetailJianYanActivityAdapter.ViewHolder from a row's view
 * tree, and clears them on unbind. The constructor looks up each id in source through
 * ButterKnife's Utils, which throws when a view is missing or is not of the given class. unbind
 * works once: it nulls target, so a second call throws.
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

/**
 * ViewHolder绑定ButterKnife库辅助类
 */
public class CheckReportDetailJianYanActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the bindings as cleared.
     */
    private CheckReportDetailJianYanActivityAdapter.ViewHolder target;

    @UiThread
    public CheckReportDetailJianYanActivityAdapter$ViewHolder_ViewBinding(CheckReportDetailJianYanActivityAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used in the error message when this id is not found in source.
        target.tvItemCnName = Utils.findRequiredViewAsType(source, R.id.tvItemCnName, "field 'tvItemCnName'", TextView.class);
        target.tvResultMsg = Utils.findRequiredViewAsType(source, R.id.tvResultMsg, "field 'tvResultMsg'", TextView.class);
        target.tvItemResult = Utils.findRequiredViewAsType(source, R.id.tvItemResult, "field 'tvItemResult'", TextView.class);
        target.tvItemUnit = Utils.findRequiredViewAsType(source, R.id.tvItemUnit, "field 'tvItemUnit'", TextView.class);
        target.tvItemRange = Utils.findRequiredViewAsType(source, R.id.tvItemRange, "field 'tvItemRange'", TextView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckReportDetailJianYanActivityAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target here is what makes any later unbind call fail the check above.
        this.target = null;

        // Releases the holder's references to the row's views.
        target.tvItemCnName = null;
        target.tvResultMsg = null;
        target.tvItemResult = null;
        target.tvItemUnit = null;
        target.tvItemRange = null;
        target.ll = null;
    }
}
