/*
 * Binds the views of InternetHospitalMyPageActivity to its fields and releases them again. The
 * constructor looks up each view by id under a root view and assigns it to the matching field, and
 * unbind clears the target and those fields to null.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalMyPageActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private InternetHospitalMyPageActivity target;

    @UiThread
    public InternetHospitalMyPageActivity_ViewBinding(InternetHospitalMyPageActivity target) {
        // Without an explicit root, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InternetHospitalMyPageActivity_ViewBinding(InternetHospitalMyPageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or the view is not of the requested
        // class; the description string names the field in that error.
        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_duty = Utils.findRequiredViewAsType(source, R.id.tv_duty, "field 'tv_duty'", TextView.class);
        target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
        target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tv_hospital'", TextView.class);
        target.tv_consulting_count = Utils.findRequiredViewAsType(source, R.id.tv_consulting_count, "field 'tv_consulting_count'", TextView.class);
        target.tv_concern_count = Utils.findRequiredViewAsType(source, R.id.tv_concern_count, "field 'tv_concern_count'", TextView.class);
        target.tv_good_at = Utils.findRequiredViewAsType(source, R.id.tv_good_at, "field 'tv_good_at'", TextView.class);
        target.tv_introduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tv_introduction'", TextView.class);
        target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
        target.rv_comment_label = Utils.findRequiredViewAsType(source, R.id.rv_comment_label, "field 'rv_comment_label'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InternetHospitalMyPageActivity target = this.target;
        // A second call to unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is set back to null so the activity no longer holds its views after
        // unbinding.
        target.ctb = null;
        target.iv_avatar = null;
        target.tv_name = null;
        target.tv_duty = null;
        target.tv_department = null;
        target.tv_hospital = null;
        target.tv_consulting_count = null;
        target.tv_concern_count = null;
        target.tv_good_at = null;
        target.tv_introduction = null;
        target.rv_comment = null;
        target.rv_comment_label = null;
        target.srl = null;
        target.empty_view = null;
    }
}
