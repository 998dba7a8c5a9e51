/*
 * Shows one stored body-temperature record and lets the user delete it. onCreate binds the views
 * first, then initView reads the intent extras and hooks up click handling, then loadData fetches
 * the record by its unique_id. On success the reading is sorted into one temperature band, and
 * that band's chart marker, status text, icon and warning color are shown. onClick opens the
 * explanation screen or, after a confirmation dialog, deletes the record. A successful delete, or
 * a RESULT_OK from a child screen, is passed back to the caller as RESULT_OK.
 */
package com.ant.healthbaod.activity;

import android.app.Activity;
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
import com.ant.healthbaod.entity.IndicationTemperature;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.PromptBox;

import java.util.HashMap;

public class HealthIndicationTemperatureDetailActivity extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status_title)
    TextView tvStatusTitle;
    @BindView(R.id.tv_status_content)
    TextView tvStatusContent;
    @BindView(R.id.ll_detail_explain)
    LinearLayout llDdetailxplain;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.common_data_channel_layout)
    LinearLayout commonDataChannelLayout;

    /**
     * Stays null until a fetch succeeds, because only loadData's success callback assigns it.
     */
    IndicationTemperature mEntity;
    /**
     * Resolved in initView before loadData runs, so the network callback can apply it to the title
     * and value texts.
     */
    int COLOR_ABNORMAL;
    /**
     * The record key sent with both the fetch and the delete request, read from the "unique_id"
     * extra.
     */
    private String mUniqueId;
    /**
     * Defaults to true when the "edit" extra is absent; false hides the data channel layout.
     */
    private boolean isedit=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_temperature_detail);
        // Must run before initView, because binding assigns the view fields that initView attaches
        // listeners to.
        ButterKnife.bind(this);
        initView();
        // Runs after initView, so mUniqueId has already been read from the intent before the
        // request is built.
        loadData();
    }

    private void initView() {
        isedit=getIntent().getBooleanExtra("edit",true);
        mUniqueId = getIntent().getStringExtra("unique_id");
        COLOR_ABNORMAL = getResources().getColor(R.color.indication_abnormal);
        // The edit and share rows are registered too, but onClick has no case for their ids, so
        // taps on them reach the default branch.
        llDdetailxplain.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        if(!isedit){
            commonDataChannelLayout.setVisibility(View.GONE);
        }

        }

    /**
     * Posts the unique_id, then on success parses the response's "data" member into an
     * IndicationTemperature and fills the date, value and band display.
     */
    private void loadData() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("unique_id", mUniqueId);
        NetworkRequest.post("https://api.health-records.example/new-dpim/webapi/RecordTemperature/FindById", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                mEntity = GsonUtil.fromJson(response, "data", IndicationTemperature.class);
                tvDate.setText(mEntity.getCheckTime());
                tvValue.setText(String.valueOf(mEntity.getTemperature()));
                // Hides every marker first, so only the one band chosen below is visible.
                resetChartInfo();
                // Thresholds are tested from highest to lowest, so each reading lands in exactly
                // one band. For example, 38.5 fails the 41 and 39 tests and passes the 38 test, so
                // marker 5 and the moderate-fever texts are shown in COLOR_ABNORMAL.
                if (mEntity.getTemperature() >= 41) {
                    ivIndicationIconArrow7.setVisibility(View.VISIBLE);
                    tvChartText7.setVisibility(View.VISIBLE);
                    tvChartText7.setText("严重高热");
                    tvStatusTitle.setText("请注意！你的体温处于严重高热！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                    tvValue.setTextColor(COLOR_ABNORMAL);
                } else if (mEntity.getTemperature() >= 39) {
                    ivIndicationIconArrow6.setVisibility(View.VISIBLE);
                    tvChartText6.setVisibility(View.VISIBLE);
                    tvChartText6.setText("高热");
                    tvStatusTitle.setText("请注意！你的体温处于高热！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                    tvValue.setTextColor(COLOR_ABNORMAL);
                } else if (mEntity.getTemperature() >= 38) {
                    ivIndicationIconArrow5.setVisibility(View.VISIBLE);
                    tvChartText5.setVisibility(View.VISIBLE);
                    tvChartText5.setText("中度发热");
                    tvStatusTitle.setText("请注意！你的体温处于中度发热！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                    tvValue.setTextColor(COLOR_ABNORMAL);
                } else if (mEntity.getTemperature() >= 37) {
                    ivIndicationIconArrow4.setVisibility(View.VISIBLE);
                    tvChartText4.setVisibility(View.VISIBLE);
                    tvChartText4.setText("低热");
                    tvStatusTitle.setText("请注意！你的体温处于低热！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                    tvValue.setTextColor(COLOR_ABNORMAL);
                } else if (mEntity.getTemperature() >= 36) {
                    ivIndicationIconArrow2.setVisibility(View.VISIBLE);
                    tvChartText2.setVisibility(View.VISIBLE);
                    tvChartText2.setText("正常");
                    tvStatusTitle.setText("恭喜你！你的体温处于正常状态！");
                    tvStatusContent.setText("建议你平时多运动，保证充足睡眠！");
                    ivStatus.setImageResource(R.mipmap.indication_status_smile);
                } else {
                    ivIndicationIconArrow1.setVisibility(View.VISIBLE);
                    tvChartText1.setVisibility(View.VISIBLE);
                    tvChartText1.setText("低温");
                    tvStatusTitle.setText("请注意！你的体温处于低温！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                    tvValue.setTextColor(COLOR_ABNORMAL);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the views keep their layout contents and mEntity stays null.
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps each hidden marker's space in the layout, so the visible
     * one stays at its chart position.
     */
    private void resetChartInfo() {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a child screen's RESULT_OK on to this activity's caller, whatever the request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }

    }

    @Override
    public void onClick(View v) {
        // One Intent is built for every click, but only the explanation case uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_detail_explain:
                intent.setClass(this, HealthIndicationExplain.class);
                // Tells the explanation screen which indicator to show, using the value 4.
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.ll_delete:
                PromptBox box = new PromptBox(this, "提示", "您确认要删除该数据么？");
                // The button ids are these string resource ids, which is why the listener below
                // compares against R.string.ok.
                box.addButton(new int[]{R.string.cancel, R.string.ok});
                box.setButtonOnClickListener(new PromptBox.OnButtonListener() {
                    @Override
                    public void onClick(Button button) {
                        // Only the OK button sends the delete request; any other button sends
                        // nothing.
                        if (button.getId() == R.string.ok) {
                            showCustomLoadingWithMsg("正在处理……");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("unique_id", mUniqueId);
                            NetworkRequest.post("https://api.health-records.example/new-dpim/webapi/RecordTemperature/DeleteRecordTemperature", params, new NetworkResponseOld() {
                                @Override
                                public void onSuccess(String response) {
                                    dismissCustomLoadingWithMsg("删除成功！");
                                    // Sets RESULT_OK before finishing, so the calling screen
                                    // learns the record was removed.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // Shows a fixed message instead of the server's msg and keeps
                                    // this screen open.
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
