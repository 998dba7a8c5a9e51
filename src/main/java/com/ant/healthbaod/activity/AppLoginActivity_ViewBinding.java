/*
 * Fills the activity's view fields by id and clears them again. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, which name the field in the error when the id
 * is missing or the type differs. The one-argument constructor searches from the window's decor
 * view, so it must run after setContentView. unbind nulls every field and the stored target, and a
 * second call throws IllegalStateException.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

public class AppLoginActivity_ViewBinding implements Unbinder {
    private AppLoginActivity target;

    @UiThread
    public AppLoginActivity_ViewBinding(AppLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppLoginActivity_ViewBinding(AppLoginActivity target, View source) {
        this.target = target;

        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.ivEye = Utils.findRequiredViewAsType(source, R.id.ivEye, "field 'ivEye'", ImageView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        target.ivClean = Utils.findRequiredViewAsType(source, R.id.ivClean, "field 'ivClean'", ImageView.class);
        // vShadow is a plain View, so no type cast is checked.
        target.vShadow = Utils.findRequiredView(source, R.id.vShadow, "field 'vShadow'");
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.tvClean = Utils.findRequiredViewAsType(source, R.id.tvClean, "field 'tvClean'", TextView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind fails the check above.
        this.target = null;

        target.ctb = null;
        target.etAccount = null;
        target.etPassword = null;
        target.ivEye = null;
        target.tvLogin = null;
        target.ivClean = null;
        target.vShadow = null;
        target.lv = null;
        target.tvClean = null;
        target.tvClose = null;
        target.ll = null;
    }
}
