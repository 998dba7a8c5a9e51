/*
 * Binds a fuzzy-query medicine row to its ViewHolder by id and clears that binding later. The
 * constructor assigns all six fields through Utils, which fails if a required view is missing from
 * the row layout. unbind nulls the same fields and may run only once per binding.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter.ViewHolder target;

  @UiThread
  public InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter$ViewHolder_ViewBinding(InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The divider is fetched as a plain View because the adapter only toggles its visibility; the
    // other fields are cast to TextView.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.tvCommonName = Utils.findRequiredViewAsType(source, R.id.tvCommonName, "field 'tvCommonName'", TextView.class);
    target.tvStandardSize = Utils.findRequiredViewAsType(source, R.id.tvStandardSize, "field 'tvStandardSize'", TextView.class);
    target.tvFactoryCode = Utils.findRequiredViewAsType(source, R.id.tvFactoryCode, "field 'tvFactoryCode'", TextView.class);
    target.tvRetailPrice = Utils.findRequiredViewAsType(source, R.id.tvRetailPrice, "field 'tvRetailPrice'", TextView.class);
    target.tvSelectFuzzyQueryMedicine = Utils.findRequiredViewAsType(source, R.id.tvSelectFuzzyQueryMedicine, "field 'tvSelectFuzzyQueryMedicine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, which exposes double-unbind mistakes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind fails at the check above.
    this.target = null;

    target.v = null;
    target.tvCommonName = null;
    target.tvStandardSize = null;
    target.tvFactoryCode = null;
    target.tvRetailPrice = null;
    target.tvSelectFuzzyQueryMedicine = null;
  }
}
