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

public class HealthIndicationBloodPressDetailActivity_ViewBinding implements Unbinder {
  private HealthIndicationBloodPressDetailActivity target;

  @UiThread
  public HealthIndicationBloodPressDetailActivity_ViewBinding(HealthIndicationBloodPressDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthIndicationBloodPressDetailActivity_ViewBinding(HealthIndicationBloodPressDetailActivity target, View source) {
    this.target = target;

    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.llDdetailxplain = Utils.findRequiredViewAsType(source, R.id.ll_detail_explain, "field 'llDdetailxplain'", LinearLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.ivIndicationIconArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_1, "field 'ivIndicationIconArrow1'", ImageView.class);
    target.tvChartText1 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_1, "field 'tvChartText1'", TextView.class);
    target.ivIndicationIconArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_2, "field 'ivIndicationIconArrow2'", ImageView.class);
    target.tvChartText2 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_2, "field 'tvChartText2'", TextView.class);
    target.ivIndicationIconArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_3, "field 'ivIndicationIconArrow3'", ImageView.class);
    target.tvChartText3 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_3, "field 'tvChartText3'", TextView.class);
    target.ivIndicationIconArrow4 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_4, "field 'ivIndicationIconArrow4'", ImageView.class);
    target.tvChartText4 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_4, "field 'tvChartText4'", TextView.class);
    target.ivIndicationIconArrow5 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_5, "field 'ivIndicationIconArrow5'", ImageView.class);
    target.tvChartText5 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_5, "field 'tvChartText5'", TextView.class);
    target.ivIndicationIconArrow6 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_6, "field 'ivIndicationIconArrow6'", ImageView.class);
    target.tvChartText6 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_6, "field 'tvChartText6'", TextView.class);
    target.ivIndicationIconArrow7 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_7, "field 'ivIndicationIconArrow7'", ImageView.class);
    target.tvChartText7 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_7, "field 'tvChartText7'", TextView.class);
    target.ivIndicationIconArrow8 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_8, "field 'ivIndicationIconArrow8'", ImageView.class);
    target.tvChartText8 = Utils.findRequiredViewAsType(source, R.id.tv_chart_text_8, "field 'tvChartText8'", TextView.class);
    target.commonDataChannelLayout = Utils.findRequiredViewAsType(source, R.id.common_data_channel_layout, "field 'commonDataChannelLayout'", LinearLayout.class);
    target.tvDbp = Utils.findRequiredViewAsType(source, R.id.tv_dbp, "field 'tvDbp'", TextView.class);
    target.tvSbp = Utils.findRequiredViewAsType(source, R.id.tv_sbp, "field 'tvSbp'", TextView.class);
    target.tvPulse = Utils.findRequiredViewAsType(source, R.id.tv_pulse, "field 'tvPulse'", TextView.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'tvStatusTitle'", TextView.class);
    target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tv_status_content, "field 'tvStatusContent'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthIndicationBloodPressDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDelete = null;
    target.llDdetailxplain = null;
    target.llEdit = null;
    target.llShare = null;
    target.ivIndicationIconArrow1 = null;
    target.tvChartText1 = null;
    target.ivIndicationIconArrow2 = null;
    target.tvChartText2 = null;
    target.ivIndicationIconArrow3 = null;
    target.tvChartText3 = null;
    target.ivIndicationIconArrow4 = null;
    target.tvChartText4 = null;
    target.ivIndicationIconArrow5 = null;
    target.tvChartText5 = null;
    target.ivIndicationIconArrow6 = null;
    target.tvChartText6 = null;
    target.ivIndicationIconArrow7 = null;
    target.tvChartText7 = null;
    target.ivIndicationIconArrow8 = null;
    target.tvChartText8 = null;
    target.commonDataChannelLayout = null;
    target.tvDbp = null;
    target.tvSbp = null;
    target.tvPulse = null;
    target.tvStatusTitle = null;
    target.tvStatusContent = null;
    target.ivStatus = null;
    target.tvDate = null;
  }
}
