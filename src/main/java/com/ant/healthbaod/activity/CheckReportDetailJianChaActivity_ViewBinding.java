/*
 * Connects CheckReportDetailJianChaActivity's six @BindView fields to the views in its layout
 * through ButterKnife. The constructors look up each id and cast it to the field's type, and
 * unbind() nulls the fields again. The one-argument constructor searches the activity's whole
 * window through its decor view.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CheckReportDetailJianChaActivity_ViewBinding implements Unbinder {
    private CheckReportDetailJianChaActivity target;

    @UiThread
    public CheckReportDetailJianChaActivity_ViewBinding(CheckReportDetailJianChaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckReportDetailJianChaActivity_ViewBinding(CheckReportDetailJianChaActivity target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException that names the field if the id is absent or
        // the view has a different type, so the layout must contain all six ids.
        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
        target.tvReportName = Utils.findRequiredViewAsType(source, R.id.tvReportName, "field 'tvReportName'", TextView.class);
        target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tvCheckTime, "field 'tvCheckTime'", TextView.class);
        target.tvImageSeen = Utils.findRequiredViewAsType(source, R.id.tvImageSeen, "field 'tvImageSeen'", TextView.class);
        target.tvImageResult = Utils.findRequiredViewAsType(source, R.id.tvImageResult, "field 'tvImageResult'", TextView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckReportDetailJianChaActivity target = this.target;
        // A second unbind() call fails here, because target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views.
        target.ctb = null;
        target.tvReportName = null;
        target.tvCheckTime = null;
        target.tvImageSeen = null;
        target.tvImageResult = null;
        target.srl = null;
    }
}
