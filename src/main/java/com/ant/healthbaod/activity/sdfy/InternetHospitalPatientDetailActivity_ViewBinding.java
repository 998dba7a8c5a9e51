/*
 * Finds each of the eight views that InternetHospitalPatientDetailActivity marks with @BindView in
 * a root view and assigns it to the matching field. unbind later clears all eight. The
 * one-argument constructor searches the activity window's decor view. unbind works once per
 * binding; a second call throws IllegalStateException.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class InternetHospitalPatientDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is held until unbind, where null marks the binding as
     * cleared.
     */
    private InternetHospitalPatientDetailActivity target;

    @UiThread
    public InternetHospitalPatientDetailActivity_ViewBinding(InternetHospitalPatientDetailActivity target) {
        // Using the decor view as the root means the whole window hierarchy is searched for each
        // id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InternetHospitalPatientDetailActivity_ViewBinding(InternetHospitalPatientDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // absent or the view is not of the given class. A layout change that drops or retypes a
        // view therefore breaks at bind time.
        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_sex_age = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tv_sex_age'", TextView.class);
        target.tv_consulting_card = Utils.findRequiredViewAsType(source, R.id.tv_consulting_card, "field 'tv_consulting_card'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tab_patient_detial = Utils.findRequiredViewAsType(source, R.id.tab_patient_detial, "field 'tab_patient_detial'", TabLayout.class);
        target.vp_patient_detial = Utils.findRequiredViewAsType(source, R.id.vp_patient_detial, "field 'vp_patient_detial'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the field can be nulled before the views are
        // released. The null check is what makes a repeated unbind throw.
        InternetHospitalPatientDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views once unbinding is done.
        target.ctb = null;
        target.iv_avatar = null;
        target.tv_name = null;
        target.tv_sex_age = null;
        target.tv_consulting_card = null;
        target.tv_phone = null;
        target.tab_patient_detial = null;
        target.vp_patient_detial = null;
    }
}
