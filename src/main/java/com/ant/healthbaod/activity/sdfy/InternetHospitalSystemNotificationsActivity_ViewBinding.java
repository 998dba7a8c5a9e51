/*
 * Binds the activity's four view fields to views looked up by id under a given root view, and
 * clears them again on unbind.
 */
package com.ant.healthbaod.activity.sdfy;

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

public class InternetHospitalSystemNotificationsActivity_ViewBinding implements Unbinder {
    private InternetHospitalSystemNotificationsActivity target;

    @UiThread
    public InternetHospitalSystemNotificationsActivity_ViewBinding(InternetHospitalSystemNotificationsActivity target) {
        // The one-argument form looks the views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InternetHospitalSystemNotificationsActivity_ViewBinding(InternetHospitalSystemNotificationsActivity target, View source) {
        this.target = target;

        // Each lookup is required: it throws if the id is missing or the view has another type, so
        // a layout mismatch shows up at bind time.
        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
        target.rv_system_notifications = Utils.findRequiredViewAsType(source, R.id.rv_system_notifications, "field 'rv_system_notifications'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InternetHospitalSystemNotificationsActivity target = this.target;
        // A second unbind throws because target is cleared on the first. The fields are set to
        // null so the activity keeps no view references afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctb = null;
        target.rv_system_notifications = null;
        target.srl = null;
        target.empty_view = null;
    }
}
