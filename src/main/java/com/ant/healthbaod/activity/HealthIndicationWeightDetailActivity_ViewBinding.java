/*
 * Binds the weight-detail activity's view fields to views in its layout and releases them later.
 * Each constructor looks up every view by resource id and stores it straight into a field on the
 * activity. Calling unbind() nulls those fields and ends the binding. The activity's layout must
 * already be inflated before construction, and unbind() may run only once per instance.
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

public class HealthIndicationWeightDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is cleared in unbind(), so a null value means the
     * bindings were already released.
     */
    private HealthIndicationWeightDetailActivity target;

    @UiThread
    public HealthIndicationWeightDetailActivity_ViewBinding(HealthIndicationWeightDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the whole window can be
        // found. The activity's content view must therefore be set first, or the required lookups
        // below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthIndicationWeightDetailActivity_ViewBinding(HealthIndicationWeightDetailActivity target,
                                                            View source) {
        // The target is stored before any lookup. If a lookup throws, the target is already held.
        this.target = target;

        // Each findRequiredViewAsType call finds the view by id under source and casts it to the
        // given class. If the id is missing it throws, and the quoted description names the field
        // in the error message. A single absent or mistyped view makes the whole binding fail.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
        // The chart labels and arrow icons come in matching pairs for slots 8 down to 1, each text
        // paired with the arrow of the same number. Adding or removing a slot means changing both
        // the binding here and the nulling in unbind().
        target.tvChartText8 =
                Utils.findRequiredViewAsType(source, R.id.tv_chart_text_8, "field 'tvChartText8'", TextView.class);
        target.ivIndicationIconArrow8 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_8,
                "field 'ivIndicationIconArrow8'", ImageView.class);
        target.tvChartText7 =
                Utils.findRequiredViewAsType(source, R.id.tv_chart_text_7, "field 'tvChartText7'", TextView.class);
        target.ivIndicationIconArrow7 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_7,
                "field 'ivIndicationIconArrow7'", ImageView.class);
        target.tvChartText6 =
                Utils.findRequiredViewAsType(source, R.id.tv_chart_text_6, "field 'tvChartText6'", TextView.class);
        target.ivIndicationIconArrow6 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_6,
                "field 'ivIndicationIconArrow6'", ImageView.class);
        target.tvChartText5 =
                Utils.findRequiredViewAsType(source, R.id.tv_chart_text_5, "field 'tvChartText5'", TextView.class);
        target.ivIndicationIconArrow5 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_5,
                "field 'ivIndicationIconArrow5'", ImageView.class);
        target.tvChartText4 =
                Utils.findRequiredViewAsType(source, R.id.tv_chart_text_4, "field 'tvChartText4'", TextView.class);
        target.ivIndicationIconArrow4 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_4,
                "field 'ivIndicationIconArrow4'", ImageView.class);
        target.tvChartText3 =
                Utils.findRequiredViewAsType(source, R.id.tv_chart_text_3, "field 'tvChartText3'", TextView.class);
        target.ivIndicationIconArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_3,
                "field 'ivIndicationIconArrow3'", ImageView.class);
        target.tvChartText2 =
                Utils.findRequiredViewAsType(source, R.id.tv_chart_text_2, "field 'tvChartText2'", TextView.class);
        target.ivIndicationIconArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_2,
                "field 'ivIndicationIconArrow2'", ImageView.class);
        target.tvChartText1 =
                Utils.findRequiredViewAsType(source, R.id.tv_chart_text_1, "field 'tvChartText1'", TextView.class);
        target.ivIndicationIconArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_indication_icon_arrow_1,
                "field 'ivIndicationIconArrow1'", ImageView.class);
        // These are the status image plus its title and content text, which together show the
        // status section of the detail screen.
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvStatusTitle =
                Utils.findRequiredViewAsType(source, R.id.tv_status_title, "field 'tvStatusTitle'", TextView.class);
        target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tv_status_content,
                "field 'tvStatusContent'", TextView.class);
        target.llDdetailxplain = Utils.findRequiredViewAsType(source, R.id.ll_detail_explain,
                "field 'llDdetailxplain'", LinearLayout.class);
        // The edit, delete and share rows are bound only as plain LinearLayouts. No click
        // listeners are attached here, so any handling must be set up on the activity's fields.
        target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
        target.llDelete =
                Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.commonDataChannelLayout = Utils.findRequiredViewAsType(source, R.id.common_data_channel_layout
                , "field 'commonDataChannelLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthIndicationWeightDetailActivity target = this.target;
        // A second call throws, because the field below was already cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled. If another unbind() comes in
        // during or after this one, it sees null and fails fast instead of running twice.
        this.target = null;

        // Every field assigned in the constructor is set back to null here, so the activity stops
        // holding the views. Any later access to these fields in the activity gets null.
        target.tvDate = null;
        target.tvHeight = null;
        target.tvWeight = null;
        target.tvBmi = null;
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
