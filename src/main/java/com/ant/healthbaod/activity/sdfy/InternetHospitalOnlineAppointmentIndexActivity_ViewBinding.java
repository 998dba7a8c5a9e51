/*
 * Looks up four views by id under a root view and assigns them to the activity's fields, then
 * nulls those fields again on unbind. Each lookup fails if the id is missing or the view has
 * another type. A binding instance is built once and unbound at most once.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalOnlineAppointmentIndexActivity_ViewBinding implements Unbinder {
    private InternetHospitalOnlineAppointmentIndexActivity target;

    @UiThread
    public InternetHospitalOnlineAppointmentIndexActivity_ViewBinding(InternetHospitalOnlineAppointmentIndexActivity target) {
        // The window's decor view is the search root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InternetHospitalOnlineAppointmentIndexActivity_ViewBinding(InternetHospitalOnlineAppointmentIndexActivity target, View source) {
        this.target = target;

        target.tvRegisterDate = Utils.findRequiredViewAsType(source, R.id.tvRegisterDate, "field 'tvRegisterDate'", TextView.class);
        target.llRegisterDate = Utils.findRequiredViewAsType(source, R.id.llRegisterDate, "field 'llRegisterDate'", LinearLayout.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InternetHospitalOnlineAppointmentIndexActivity target = this.target;
        // A second unbind call throws here, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding these views after unbinding.
        target.tvRegisterDate = null;
        target.llRegisterDate = null;
        target.lv = null;
        target.srl = null;
    }
}
