/*
 * Connects each annotated view field of the activity to its view by looking up the field's id
 * under a root view, and clears those fields again on unbind. The one-argument constructor uses
 * the window's decor view as the root and delegates to the two-argument constructor, which does
 * the lookups. Utils.findRequiredViewAsType throws when a view is missing or has a different type,
 * so every field is set once the constructor returns. unbind may succeed only once, because it
 * sets target to null.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalHealthConsultationRecordActivity_ViewBinding implements Unbinder {
    private InternetHospitalHealthConsultationRecordActivity target;

    @UiThread
    public InternetHospitalHealthConsultationRecordActivity_ViewBinding(InternetHospitalHealthConsultationRecordActivity target) {
        // Uses the whole window's decor view as the root, so each id is found anywhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InternetHospitalHealthConsultationRecordActivity_ViewBinding(InternetHospitalHealthConsultationRecordActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the exception message when the id is missing or the
        // view has an unexpected type.
        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
        target.ll_status_select = Utils.findRequiredViewAsType(source, R.id.ll_status_select, "field 'll_status_select'", LinearLayout.class);
        target.ll_date_select = Utils.findRequiredViewAsType(source, R.id.ll_date_select, "field 'll_date_select'", LinearLayout.class);
        target.tv_status_select = Utils.findRequiredViewAsType(source, R.id.tv_status_select, "field 'tv_status_select'", TextView.class);
        target.tv_date_select = Utils.findRequiredViewAsType(source, R.id.tv_date_select, "field 'tv_date_select'", TextView.class);
        target.rv_consulting_record = Utils.findRequiredViewAsType(source, R.id.rv_consulting_record, "field 'rv_consulting_record'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InternetHospitalHealthConsultationRecordActivity target = this.target;
        // A second unbind call finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views once they are no longer
        // bound.
        target.ctb = null;
        target.ll_status_select = null;
        target.ll_date_select = null;
        target.tv_status_select = null;
        target.tv_date_select = null;
        target.rv_consulting_record = null;
        target.srl = null;
        target.empty_view = null;
    }
}
