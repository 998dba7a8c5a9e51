/*
 * Fills the view fields of a CheckReportIndexFragmentAdapter.ViewHolder from a row's view tree,
 * and clears them on unbind. Each lookup goes through ButterKnife's Utils and throws when the id
 * is missing from source. unbind works once: it nulls target, so a second call throws.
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

/**
 * ViewHolder绑定ButterKnife库辅助类
 */
public class CheckReportIndexFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the bindings as cleared.
     */
    private CheckReportIndexFragmentAdapter.ViewHolder target;

    @UiThread
    public CheckReportIndexFragmentAdapter$ViewHolder_ViewBinding(CheckReportIndexFragmentAdapter.ViewHolder target, View source) {
        this.target = target;

        // v is fetched as a plain View, so any view class with this id is accepted. The other
        // fields must match their given class.
        target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
        target.ivRadio = Utils.findRequiredViewAsType(source, R.id.ivRadio, "field 'ivRadio'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.tvReportName = Utils.findRequiredViewAsType(source, R.id.tvReportName, "field 'tvReportName'", TextView.class);
        target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tvReportTime, "field 'tvReportTime'", TextView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckReportIndexFragmentAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target here is what makes any later unbind call fail the check above.
        this.target = null;

        // Releases the holder's references to the row's views.
        target.v = null;
        target.ivRadio = null;
        target.ivRight = null;
        target.tvReportName = null;
        target.tvReportTime = null;
        target.ll = null;
    }
}
