/*
 * Shows the details of one blood-pressure record and lets the user delete it. The record id and an
 * edit flag come from the starting Intent. One POST fetches the record, and the success callback
 * fills in the date, systolic, diastolic and pulse values. It then shows a range marker and a
 * status message for each band the readings fall into. Delete asks for confirmation, posts the
 * same id, and on success returns RESULT_OK and closes, so the caller can refresh its list.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.IndicationBloodPress;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.PromptBox;

import java.util.HashMap;

/**
 * 血压明细
 */
public class HealthIndicationBloodPressDetailActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;

    @BindView(R.id.ll_detail_explain)
    LinearLayout llDdetailxplain;

    @BindView(R.id.ll_edit)
    LinearLayout llEdit;

    @BindView(R.id.ll_share)
    LinearLayout llShare;

    //图表详情
    @BindView(R.id.iv_indication_icon_arrow_1)
    ImageView ivIndicationIconArrow1;
    @BindView(R.id.tv_chart_text_1)
    TextView tvChartText1;

    @BindView(R.id.iv_indication_icon_arrow_2)
    ImageView ivIndicationIconArrow2;
    @BindView(R.id.tv_chart_text_2)
    TextView tvChartText2;

    @BindView(R.id.iv_indication_icon_arrow_3)
    ImageView ivIndicationIconArrow3;
    @BindView(R.id.tv_chart_text_3)
    TextView tvChartText3;

    @BindView(R.id.iv_indication_icon_arrow_4)
    ImageView ivIndicationIconArrow4;
    @BindView(R.id.tv_chart_text_4)
    TextView tvChartText4;

    @BindView(R.id.iv_indication_icon_arrow_5)
    ImageView ivIndicationIconArrow5;
    @BindView(R.id.tv_chart_text_5)
    TextView tvChartText5;

    @BindView(R.id.iv_indication_icon_arrow_6)
    ImageView ivIndicationIconArrow6;
    @BindView(R.id.tv_chart_text_6)
    TextView tvChartText6;

    @BindView(R.id.iv_indication_icon_arrow_7)
    ImageView ivIndicationIconArrow7;
    @BindView(R.id.tv_chart_text_7)
    TextView tvChartText7;

    @BindView(R.id.iv_indication_icon_arrow_8)
    ImageView ivIndicationIconArrow8;
    @BindView(R.id.tv_chart_text_8)
    TextView tvChartText8;

    @BindView(R.id.common_data_channel_layout)
    LinearLayout commonDataChannelLayout;

    @BindView(R.id.tv_dbp)
    TextView tvDbp;

    @BindView(R.id.tv_sbp)
    TextView tvSbp;

    @BindView(R.id.tv_pulse)
    TextView tvPulse;

    @BindView(R.id.tv_status_title)
    TextView tvStatusTitle;

    @BindView(R.id.tv_status_content)
    TextView tvStatusContent;

    @BindView(R.id.iv_status)
    ImageView ivStatus;

    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Filled only in the FindById success callback; it stays null until that response arrives.
     */
    IndicationBloodPress mEntity;
    /**
     * Taken from the "edit" extra, with true when the extra is absent; false hides the
     * data-channel layout.
     */
    private boolean isedit=true;

    int COLOR_ABNORMAL;//高血压，低血压文字颜色

    /**
     * Key of the record, sent unchanged to both the FindById and DeleteRecordBp requests.
     */
    private String mUniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_blood_press_detail);
        // Binding must happen before initView, because initView reads the bound layouts; loadData
        // runs after initView so that mUniqueId is already set for the request.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView(){
        isedit = getIntent().getBooleanExtra("edit",true);
        mUniqueId = getIntent().getStringExtra("unique_id");
        // Read once here and reused by every abnormal band in loadData.
        COLOR_ABNORMAL = getResources().getColor(R.color.indication_abnormal);
        llDdetailxplain.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        if(!isedit){
            commonDataChannelLayout.setVisibility(View.GONE);
        }
    }

    private void loadData(){
        showCustomLoading();
        HashMap<String,String> map = new HashMap<>();
        map.put("unique_id", mUniqueId);
        // The loading indicator shown above is closed in both callbacks, so it never stays on
        // screen after the request ends.
        NetworkRequest.post("https://api.example/new-dpim/webapi/RecordBp/FindById", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                // The record is parsed from the response's "data" entry, and every reading below
                // comes from it.
                mEntity= GsonUtil.fromJson(response,"data",IndicationBloodPress.class);
                tvDate.setText(mEntity.getCheckTime());
                tvSbp.setText(String.valueOf(mEntity.getSbp()));
                tvDbp.setText(String.valueOf(mEntity.getDbp()));
                tvPulse.setText(String.valueOf(mEntity.getPulse()));
                // All markers are hidden first so that only the bands matched below become
                // visible.
                resetChartInfo();
                // The band checks are separate ifs, not else-ifs, and systolic and diastolic are
                // tested with OR. A record can therefore match several bands. Each match shows its
                // own marker, and the last match in this order sets the status title, text and
                // icon. Example: sbp 135 and dbp 75 match here (dbp 61–79) and again in the
                // 130–139 block, so markers 2 and 4 both show, with the high-normal message.
                if((mEntity.getSbp()>=91&&mEntity.getSbp()<120)||(mEntity.getDbp()>=61&&mEntity.getDbp()<80)){
                    ivIndicationIconArrow2.setVisibility(View.VISIBLE);
                    tvChartText2.setVisibility(View.VISIBLE);
                    tvChartText2.setText("理想血压");
                    tvStatusTitle.setText("恭喜你！你的血压处于理想血压！");
                    tvStatusContent.setText("建议你平时多运动，保证充足睡眠！");
                    ivStatus.setImageResource(R.mipmap.indication_status_smile);
                }

                if((mEntity.getSbp()>=120&&mEntity.getSbp()<=129)||(mEntity.getDbp()>=80&&mEntity.getDbp()<=84)){
                    ivIndicationIconArrow3.setVisibility(View.VISIBLE);
                    tvChartText3.setVisibility(View.VISIBLE);
                    tvChartText3.setText("正常血压");
                    tvStatusTitle.setText("恭喜你！你的血压处于正常血压！");
                    tvStatusContent.setText("建议你平时多运动，保证充足睡眠！");
                    ivStatus.setImageResource(R.mipmap.indication_status_smile);

                }

                if((mEntity.getSbp()>=130&&mEntity.getSbp()<=139)||(mEntity.getDbp()>=85&&mEntity.getDbp()<=89)){
                    ivIndicationIconArrow4.setVisibility(View.VISIBLE);
                    tvChartText4.setVisibility(View.VISIBLE);
                    tvChartText4.setText("正常高值");
                    tvStatusTitle.setText("恭喜你！你的血压处于正常高值！");
                    tvStatusContent.setText("建议你平时多运动，保证充足睡眠！");
                    ivStatus.setImageResource(R.mipmap.indication_status_smile);
                }

                // This low band is tested after the three normal bands, so it overrides their
                // message. Example: sbp 110 and dbp 58 match the ideal block first, then this one,
                // so the user sees the low-pressure text and the cry icon.
                if(mEntity.getSbp()<=90||mEntity.getDbp()<=60){
                    ivIndicationIconArrow1.setVisibility(View.VISIBLE);
                    tvChartText1.setVisibility(View.VISIBLE);
                    tvChartText1.setText("低血压");
                    tvStatusTitle.setText("请注意！你的血压处于低血压！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    // Abnormal bands recolor the readings and title. No block sets them back to a
                    // normal color, so a later normal match keeps this color.
                    tvSbp.setTextColor(COLOR_ABNORMAL);
                    tvDbp.setTextColor(COLOR_ABNORMAL);
                    tvPulse.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);

                }

                // Hypertension bands come last, so any of them overrides both the normal and the
                // low messages. Example: sbp 88 and dbp 95 end with grade-1 text, and markers 1
                // and 5 are both visible.
                if((mEntity.getSbp()>=140&&mEntity.getSbp()<=159)||(mEntity.getDbp()>=90&&mEntity.getDbp()<=99)){
                    ivIndicationIconArrow5.setVisibility(View.VISIBLE);
                    tvChartText5.setVisibility(View.VISIBLE);
                    tvChartText5.setText("一级高血压");
                    tvStatusTitle.setText("请注意！你的血压处于一级高血压！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvSbp.setTextColor(COLOR_ABNORMAL);
                    tvDbp.setTextColor(COLOR_ABNORMAL);
                    tvPulse.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                }

                if((mEntity.getSbp()>=160&&mEntity.getSbp()<=179)||(mEntity.getDbp()>=100&&mEntity.getDbp()<=109)){
                    ivIndicationIconArrow6.setVisibility(View.VISIBLE);
                    tvChartText6.setVisibility(View.VISIBLE);
                    tvChartText6.setText("二级高血压");
                    tvStatusTitle.setText("请注意！你的血压处于二级高血压！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvSbp.setTextColor(COLOR_ABNORMAL);
                    tvDbp.setTextColor(COLOR_ABNORMAL);
                    tvPulse.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                }

                // There is no upper limit here, so any sbp of 180 or more, or dbp of 110 or more,
                // lands in grade 3.
                if(mEntity.getSbp()>=180||mEntity.getDbp()>=110){
                    ivIndicationIconArrow7.setVisibility(View.VISIBLE);
                    tvChartText7.setVisibility(View.VISIBLE);
                    tvChartText7.setText("三级高血压");
                    tvStatusTitle.setText("请注意！你的血压处于三级高血压！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvSbp.setTextColor(COLOR_ABNORMAL);
                    tvDbp.setTextColor(COLOR_ABNORMAL);
                    tvPulse.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);

                }
            }
            @Override
            public void onFailure(String msg) {
                // On failure mEntity stays null, and the default values from the layout stay on
                // screen.
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    /**
     * Hides all eight marker and label pairs. INVISIBLE keeps their layout space, so the chart
     * positions do not shift when loadData shows some again. Marker 8 is only reset here; no band
     * in loadData shows it.
     */
    private void resetChartInfo(){
        ivIndicationIconArrow1.setVisibility(View.INVISIBLE);
        tvChartText1.setVisibility(View.INVISIBLE);

        ivIndicationIconArrow2.setVisibility(View.INVISIBLE);
        tvChartText2.setVisibility(View.INVISIBLE);

        ivIndicationIconArrow3.setVisibility(View.INVISIBLE);
        tvChartText3.setVisibility(View.INVISIBLE);

        ivIndicationIconArrow4.setVisibility(View.INVISIBLE);
        tvChartText4.setVisibility(View.INVISIBLE);

        ivIndicationIconArrow5.setVisibility(View.INVISIBLE);
        tvChartText5.setVisibility(View.INVISIBLE);

        ivIndicationIconArrow6.setVisibility(View.INVISIBLE);
        tvChartText6.setVisibility(View.INVISIBLE);

        ivIndicationIconArrow7.setVisibility(View.INVISIBLE);
        tvChartText7.setVisibility(View.INVISIBLE);

        ivIndicationIconArrow8.setVisibility(View.INVISIBLE);
        tvChartText8.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // A successful result from a child screen is passed on to this screen's own caller. super
        // is not called, and other result codes are ignored.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View view) {
        // A new Intent is built on every click but is used only by the explain branch.
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.ll_detail_explain:
                intent.setClass(this, HealthIndicationExplain.class);
                // Type 0 is passed to the explanation screen.
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.ll_delete:
                // Deletion needs explicit confirmation in this dialog before any request is sent.
                final PromptBox box = new PromptBox(this, "提示", "您确认要删除该数据么？");
                box.addButton(new int[]{R.string.cancel,R.string.ok});
                box.setButtonOnClickListener(new PromptBox.OnButtonListener() {
                    @Override
                    public void onClick(Button button) {
                        // Compares against the string resource ids given to addButton, so only the
                        // ok button sends the delete request. Cancel does nothing in this
                        // listener.
                        if(button.getId()==R.string.ok){
                            showCustomLoadingWithMsg("正在处理……");
                            HashMap<String,String> map = new HashMap<>();
                            // Uses the same id that loaded the record, so the record on screen is
                            // the one removed.
                            map.put("unique_id", mUniqueId);
                            NetworkRequest.post("https://api.example/new-dpim/webapi/RecordBp/DeleteRecordBp", map, new NetworkResponseOld() {
                                @Override
                                public void onSuccess(String response) {
                                    dismissCustomLoadingWithMsg("删除成功！");
                                    // RESULT_OK tells the caller the record is gone. finish closes
                                    // this screen so the deleted record is no longer shown.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                @Override
                                public void onFailure(String msg) {
                                    // On failure the screen stays open with the record unchanged,
                                    // and the user can try again.
                                    dismissCustomLoadingWithMsg("删除失败，请联系管理员！");
                                }
                            });
                        }
                    }
                });
                box.show();
                break;
            default:
                break;
        }
    }


}
