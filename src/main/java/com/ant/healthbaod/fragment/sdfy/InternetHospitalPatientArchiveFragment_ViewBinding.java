/*
 * Butter Knife view binding for the patient archive fragment: the constructor copies a
 * pull-to-refresh layout and seven text views from an inflated view tree into the fragment's
 * package-visible fields, and unbind() clears them again. The two calls pair up: bind once with a
 * view tree, then unbind once when that view tree is torn down.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment only between construction and unbind(), so this binding can clear the view
 * references exactly once.
 */
public class InternetHospitalPatientArchiveFragment_ViewBinding implements Unbinder {
  private InternetHospitalPatientArchiveFragment target;

  /**
   * Each lookup fails with the quoted field description if the id is absent from source or the
   * view has another type, so the layout must contain all eight ids.
   */
  @UiThread
  public InternetHospitalPatientArchiveFragment_ViewBinding(
      InternetHospitalPatientArchiveFragment target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.tv_marital_status = Utils.findRequiredViewAsType(source, R.id.tv_marital_status, "field 'tv_marital_status'", TextView.class);
    target.tv_fertility_status = Utils.findRequiredViewAsType(source, R.id.tv_fertility_status, "field 'tv_fertility_status'", TextView.class);
    target.tv_surgery_history = Utils.findRequiredViewAsType(source, R.id.tv_surgery_history, "field 'tv_surgery_history'", TextView.class);
    target.tv_family_history = Utils.findRequiredViewAsType(source, R.id.tv_family_history, "field 'tv_family_history'", TextView.class);
    target.tv_drug_allergy_history = Utils.findRequiredViewAsType(source, R.id.tv_drug_allergy_history, "field 'tv_drug_allergy_history'", TextView.class);
    target.tv_contact_allergy_history = Utils.findRequiredViewAsType(source, R.id.tv_contact_allergy_history, "field 'tv_contact_allergy_history'", TextView.class);
    target.tv_personal_habit = Utils.findRequiredViewAsType(source, R.id.tv_personal_habit, "field 'tv_personal_habit'", TextView.class);
  }

  /**
   * Calling this a second time throws, because the first call already nulled target.
   */
  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalPatientArchiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the already-cleared state is recorded first.
    this.target = null;

    // Nulling the view fields lets the fragment drop its old view tree once the view is destroyed.
    target.srl = null;
    target.tv_marital_status = null;
    target.tv_fertility_status = null;
    target.tv_surgery_history = null;
    target.tv_family_history = null;
    target.tv_drug_allergy_history = null;
    target.tv_contact_allergy_history = null;
    target.tv_personal_habit = null;
  }
}
