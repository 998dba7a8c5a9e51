/*
 * Finds the login screen's views by resource id under a root view and assigns them to the
 * activity's fields, then sets those fields back to null on unbind. The one-argument constructor
 * searches the window's decor view, so the activity's content view must already be set. The
 * two-argument form takes any root. The binding keeps a reference to the activity until unbind,
 * which may run only once.
 */
package com.ant.healthbaod.activity.sdfy;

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
import com.facebook.drawee.view.SimpleDraweeView;

public class InternetHospitalLoginActivity_ViewBinding implements Unbinder {
	/**
	 * Kept only so unbind can reach the activity's fields; it is null after unbind, which is how a
	 * repeated unbind is detected.
	 */
	private InternetHospitalLoginActivity target;

	@UiThread
	public InternetHospitalLoginActivity_ViewBinding(InternetHospitalLoginActivity target)
	{
		// The decor view spans the whole window, so every id looked up below must already be in
		// the content view inflated into it.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InternetHospitalLoginActivity_ViewBinding(InternetHospitalLoginActivity target, View source)
	{
		this.target = target;

		// Each lookup throws if the id is not found under source or the view is not of the given
		// class; the quoted text names the field in that error.
		target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
		target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
		target.ivEye = Utils.findRequiredViewAsType(source, R.id.ivEye, "field 'ivEye'", ImageView.class);
		target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
		target.ivClean = Utils.findRequiredViewAsType(source, R.id.ivClean, "field 'ivClean'", ImageView.class);
		// Bound as a plain View, so no class check is made for this one.
		target.vShadow = Utils.findRequiredView(source, R.id.vShadow, "field 'vShadow'");
		target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
		target.tvClean = Utils.findRequiredViewAsType(source, R.id.tvClean, "field 'tvClean'", TextView.class);
		target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
		target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
		target.tv_agreement =
				Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
		target.etCaptchaCode =
				Utils.findRequiredViewAsType(source, R.id.etCaptchaCode, "field 'etCaptchaCode'", EditText.class);
		target.sdvCaptchaCode = Utils.findRequiredViewAsType(source, R.id.sdvCaptchaCode, "field 'sdvCaptchaCode'", SimpleDraweeView.class);
		target.llCaptchaCode = Utils.findRequiredViewAsType(source, R.id.llCaptchaCode, "field 'llCaptchaCode'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		// The field is read into a local so it can be nulled before the view fields are cleared.
		InternetHospitalLoginActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Once these are null, any code in the activity that touches these views after unbind hits
		// a NullPointerException.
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
		target.tv_agreement = null;
		target.etCaptchaCode = null;
		target.sdvCaptchaCode = null;
		target.llCaptchaCode = null;
	}
}
