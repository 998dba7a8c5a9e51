/*
 * Connects the blood glucose detail screen's 27 view fields to their layout views, and releases
 * them again. The two-argument constructor stores the activity and looks up each field by resource
 * id under the given root. unbind nulls those same fields once and throws on a second call. The
 * fields set here and cleared in unbind must match one for one, since a field left out of unbind
 * keeps its view reachable after unbinding.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class HealthIndicationBloodGlucoseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; null marks the bindings as cleared.
   */
  private HealthIndicationBloodGlucoseDetailActivity target;

  @UiThread
  public HealthIndicationBloodGlucoseDetailActivity_ViewBinding(
      HealthIndicationBloodGlucoseDetailActivity target) {
    // Roots the lookups at the window's decor view, which covers every view in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthIndicationBloodGlucoseDetailActivity_ViewBinding(
      HealthIndicationBloodGlucoseDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing under source
    // or the view has another class. A layout lacking any of these ids therefore fails at binding
    // time rather than on first use.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvAfterMeal = Utils.findRequiredViewAsType(source, R.id.tv_after_meal, "field 'tvAfterMeal'", TextView.class);
    // All eight chart label and arrow pairs are bound, though the activity's glucose logic only
    // shows pairs 1, 2 and 7.
    target.tvChartText8 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_8, "field 'tvChartText8'", TextView.class);
    target.ivIndicationIconArrow8 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_8, "field 'ivIndicationIconArrow8'", ImageView.class);
    target.tvChartText7 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_7, "field 'tvChartText7'", TextView.class);
    target.ivIndicationIconArrow7 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_7, "field 'ivIndicationIconArrow7'", ImageView.class);
    target.tvChartText6 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_6, "field 'tvChartText6'", TextView.class);
    target.ivIndicationIconArrow6 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_6, "field 'ivIndicationIconArrow6'", ImageView.class);
    target.tvChartText5 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_5, "field 'tvChartText5'", TextView.class);
    target.ivIndicationIconArrow5 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_5, "field 'ivIndicationIconArrow5'", ImageView.class);
    target.tvChartText4 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_4, "field 'tvChartText4'", TextView.class);
    target.ivIndicationIconArrow4 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_4, "field 'ivIndicationIconArrow4'", ImageView.class);
    target.tvChartText3 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_3, "field 'tvChartText3'", TextView.class);
    target.ivIndicationIconArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_3, "field 'ivIndicationIconArrow3'", ImageView.class);
    target.tvChartText2 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_2, "field 'tvChartText2'", TextView.class);
    target.ivIndicationIconArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_2, "field 'ivIndicationIconArrow2'", ImageView.class);
    target.tvChartText1 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_1, "field 'tvChartText1'", TextView.class);
    target.ivIndicationIconArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_1, "field 'ivIndicationIconArrow1'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'tvStatusTitle'", TextView.class);
    target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tv_status_content, "field 'tvStatusContent'", TextView.class);
    // The message string names the field as llDdetailxplain even though the id is
    // ll_detail_explain, so an error reports the field name.
    target.llDdetailxplain = Utils.findRequiredViewAsType(source, R.id.ll_detail_explain, "field 'llDdetailxplain'", LinearLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    // Always bound; the activity hides this layout when its "edit" extra is false.
    target.commonDataChannelLayout = Utils.findRequiredViewAsType(source, R.id.common_data_channel_layout, "field 'commonDataChannelLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthIndicationBloodGlucoseDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding drops its reference to the activity before the fields are
    // nulled.
    this.target = null;

    target.tvDate = null;
    target.tvValue = null;
    target.tvAfterMeal = null;
    target.tvChartText8 = null;
    target.ivIndicationIconArrow8 = null;
    target.tvChartText7 = null;
    target.ivIndicationIconArrow7 = null;
    target.tvChartText6 = null;
    target.ivIndicationIconArrow6 = null;
    target.tvChartText5 = null;
    target.ivIndicationIconArrow5 = null;
    target.tvChartText4 = null;
    target.ivIndicationIconArrow4 = null;
    target.tvChartText3 = null;
    target.ivIndicationIconArrow3 = null;
    target.tvChartText2 = null;
    target.ivIndicationIconArrow2 = null;
    target.tvChartText1 = null;
    target.ivIndicationIconArrow1 = null;
    target.ivStatus = null;
    target.tvStatusTitle = null;
    target.tvStatusContent = null;
    target.llDdetailxplain = null;
    target.llEdit = null;
    target.llDelete = null;
    target.llShare = null;
    target.commonDataChannelLayout = null;
  }
}
