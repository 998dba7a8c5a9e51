/*
 * Binds the diagnosis screen's views by resource id to the activity's fields: a refresh layout,
 * text inputs for complaint, past illness and remark, template, save and edit controls, and a
 * block of reject details. The one-argument constructor roots the search at the window's decor
 * view, so the content view must be set first. Unbind nulls each of the fifteen bound fields and
 * throws if it is called again.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalMedicalDiagnosisIndexActivity_ViewBinding implements Unbinder {
	private InternetHospitalMedicalDiagnosisIndexActivity target;

	@UiThread
	public InternetHospitalMedicalDiagnosisIndexActivity_ViewBinding(InternetHospitalMedicalDiagnosisIndexActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InternetHospitalMedicalDiagnosisIndexActivity_ViewBinding(InternetHospitalMedicalDiagnosisIndexActivity target, View source)
	{
		this.target = target;

		// A missing id or a view of another class makes the lookup throw, naming the quoted field,
		// so the layout must contain all fifteen ids.
		target.llDiagnosis = Utils.findRequiredViewAsType(source, R.id.llDiagnosis, "field 'llDiagnosis'", LinearLayout.class);
		// Typed as SmartRefreshLayout, so the view with this id must be that class or a subclass.
		target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
		target.etComplaint = Utils.findRequiredViewAsType(source, R.id.etComplaint, "field 'etComplaint'", EditText.class);
		target.etHistoryOfPastIllness =
				Utils.findRequiredViewAsType(source, R.id.etHistoryOfPastIllness, "field 'etHistoryOfPastIllness'", EditText.class);
		target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
		target.tvListOrd = Utils.findRequiredViewAsType(source, R.id.tvListOrd, "field 'tvListOrd'", TextView.class);
		target.llTemplate = Utils.findRequiredViewAsType(source, R.id.llTemplate, "field 'llTemplate'", LinearLayout.class);
		target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
		target.tvMyTemplate = Utils.findRequiredViewAsType(source, R.id.tvMyTemplate, "field 'tvMyTemplate'", TextView.class);
		target.llYes = Utils.findRequiredViewAsType(source, R.id.llYes, "field 'llYes'", LinearLayout.class);
		target.tvYes = Utils.findRequiredViewAsType(source, R.id.tvYes, "field 'tvYes'", TextView.class);
		target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
		target.tvRejectReason = Utils.findRequiredViewAsType(source, R.id.tvRejectReason, "field 'tvRejectReason'", TextView.class);
		target.tvRejecterRejectTime =
				Utils.findRequiredViewAsType(source, R.id.tvRejecterRejectTime, "field 'tvRejecterRejectTime'", TextView.class);
		// The reject-detail views are bound like the rest; hiding or showing them is up to the
		// activity.
		target.llRejectInfo = Utils.findRequiredViewAsType(source, R.id.llRejectInfo, "field 'llRejectInfo'",
				LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		// Copying to a local lets this.target be nulled first, so a later unbind sees null and
		// throws.
		InternetHospitalMedicalDiagnosisIndexActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// After this the activity's fields are null, so any code touching them after unbind would
		// hit a NullPointerException.
		target.llDiagnosis = null;
		target.srl = null;
		target.etComplaint = null;
		target.etHistoryOfPastIllness = null;
		target.etRemark = null;
		target.tvListOrd = null;
		target.llTemplate = null;
		target.tvSave = null;
		target.tvMyTemplate = null;
		target.llYes = null;
		target.tvYes = null;
		target.tvEdit = null;
		target.tvRejectReason = null;
		target.tvRejecterRejectTime = null;
		target.llRejectInfo = null;
	}
}
