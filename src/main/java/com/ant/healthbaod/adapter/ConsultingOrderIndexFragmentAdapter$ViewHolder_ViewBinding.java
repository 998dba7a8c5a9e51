/*
 * Fills the view fields of a ConsultingOrderIndexFragmentAdapter.ViewHolder from a row's view
 * tree, and clears them on unbind. Each lookup goes through ButterKnife's Utils and throws when
 * the id is missing or the view has the wrong class. unbind works once: it nulls target, so a
 * second call throws.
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
public class ConsultingOrderIndexFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the bindings as cleared.
     */
    private ConsultingOrderIndexFragmentAdapter.ViewHolder target;

    @UiThread
    public ConsultingOrderIndexFragmentAdapter$ViewHolder_ViewBinding(ConsultingOrderIndexFragmentAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is independent, so the row layout must contain all five ids or construction
        // fails.
        target.llConsultingOrder = Utils.findRequiredViewAsType(source, R.id.llConsultingOrder, "field 'llConsultingOrder'", LinearLayout.class);
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvAskStateStr = Utils.findRequiredViewAsType(source, R.id.tvAskStateStr, "field 'tvAskStateStr'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsultingOrderIndexFragmentAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target here is what makes any later unbind call fail the check above.
        this.target = null;

        // Releases the holder's references to the row's views.
        target.llConsultingOrder = null;
        target.tvPatientName = null;
        target.tvContent = null;
        target.tvAskStateStr = null;
        target.tvCreateTime = null;
    }
}
