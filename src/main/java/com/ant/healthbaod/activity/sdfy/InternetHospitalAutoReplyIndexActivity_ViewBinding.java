/*
 * Binds InternetHospitalAutoReplyIndexActivity's five view fields, including the toolbar, list,
 * refresh layout and two text views, by id, and clears them on unbind. A missing view or one of
 * the wrong type causes the lookup to throw, naming the field.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalAutoReplyIndexActivity_ViewBinding implements Unbinder {
    private InternetHospitalAutoReplyIndexActivity target;

    @UiThread
    public InternetHospitalAutoReplyIndexActivity_ViewBinding(InternetHospitalAutoReplyIndexActivity target) {
        // Looks up views under the window's decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InternetHospitalAutoReplyIndexActivity_ViewBinding(InternetHospitalAutoReplyIndexActivity target, View source) {
        this.target = target;

        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
        target.tvFirstOrEnd = Utils.findRequiredViewAsType(source, R.id.tvFirstOrEnd, "field 'tvFirstOrEnd'", TextView.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.tvUse = Utils.findRequiredViewAsType(source, R.id.tvUse, "field 'tvUse'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InternetHospitalAutoReplyIndexActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbinding, the activity's view fields are null.
        target.ctb = null;
        target.tvFirstOrEnd = null;
        target.lv = null;
        target.srl = null;
        target.tvUse = null;
    }
}
