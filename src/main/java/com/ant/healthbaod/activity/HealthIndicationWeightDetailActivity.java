/*
 * Shows one stored height and weight record, fetched by its unique id, places its BMI in a band on
 * a chart and lets the user delete the record. onCreate binds the views, initView reads the intent
 * extras and wires the click handlers, then loadData posts the id. On success it fills the text
 * fields and calls resetChartInfo before revealing one marker and one status message. The unique
 * id read from the intent is shared by the load and delete requests, and a successful delete or a
 * RESULT_OK from a started activity is passed back to the caller as RESULT_OK.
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
import com.ant.healthbaod.entity.IndicationWeight;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.PromptBox;

import java.util.HashMap;

/**
 * Activity that both displays the record and acts as click listener for its four action rows; the
 * view fields are injected by ButterKnife and stay null until bind runs.
 */
public class HealthIndicationWeightDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Whether the record may be edited; read from the "edit" extra, and true when that extra is
     * absent.
     */
    private boolean      isedit = true;

    @BindView(R.id.ll_detail_explain)
    LinearLayout         llDdetailxplain;
    @BindView(R.id.ll_share)
    LinearLayout         llShare;
    @BindView(R.id.ll_edit)
    LinearLayout         llEdit;
    @BindView(R.id.ll_delete)
    LinearLayout         llDelete;
    @BindView(R.id.common_data_channel_layout)
    LinearLayout         commonDataChannelLayout;
    @BindView(R.id.tv_date)
    TextView             tvDate;
    @BindView(R.id.tv_height)
    TextView             tvHeight;
    @BindView(R.id.tv_weight)
    TextView             tvWeight;
    @BindView(R.id.tv_bmi)
    TextView             tvBmi;
    @BindView(R.id.iv_indication_icon_arrow_1)
    ImageView            ivIndicationIconArrow1;
    @BindView(R.id.tv_chart_text_1)
    TextView             tvChartText1;
    @BindView(R.id.iv_indication_icon_arrow_2)
    ImageView            ivIndicationIconArrow2;
    @BindView(R.id.tv_chart_text_2)
    TextView             tvChartText2;
    @BindView(R.id.iv_indication_icon_arrow_3)
    ImageView            ivIndicationIconArrow3;
    @BindView(R.id.tv_chart_text_3)
    TextView             tvChartText3;
    @BindView(R.id.iv_indication_icon_arrow_4)
    ImageView            ivIndicationIconArrow4;
    @BindView(R.id.tv_chart_text_4)
    TextView             tvChartText4;
    @BindView(R.id.iv_indication_icon_arrow_5)
    ImageView            ivIndicationIconArrow5;
    @BindView(R.id.tv_chart_text_5)
    TextView             tvChartText5;
    @BindView(R.id.iv_indication_icon_arrow_6)
    ImageView            ivIndicationIconArrow6;
    @BindView(R.id.tv_chart_text_6)
    TextView             tvChartText6;
    @BindView(R.id.iv_indication_icon_arrow_7)
    ImageView            ivIndicationIconArrow7;
    @BindView(R.id.tv_chart_text_7)
    TextView             tvChartText7;
    @BindView(R.id.iv_indication_icon_arrow_8)
    ImageView            ivIndicationIconArrow8;
    @BindView(R.id.tv_chart_text_8)
    TextView             tvChartText8;
    @BindView(R.id.iv_status)
    ImageView            ivStatus;
    @BindView(R.id.tv_status_title)
    TextView             tvStatusTitle;
    @BindView(R.id.tv_status_content)
    TextView             tvStatusContent;


    /**
     * Record parsed from the "data" member of the load response; it stays null until that request
     * succeeds.
     */
    IndicationWeight mEntity;
    /**
     * Record key from the "unique_id" extra, sent as the only parameter of both the load and
     * delete requests.
     */
    private String mUniqueId;
    /**
     * Colour resolved once in initView and applied to the values and the title when the BMI falls
     * outside the normal band.
     */
    int COLOR_ABNORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_weight_detail);

        // Must run before initView, since every bound view field is null until then and
        // setOnClickListener would throw.
        ButterKnife.bind(this);

        // initView must come first because loadData sends mUniqueId, which initView reads from the
        // intent.
        initView();
        loadData();
    }

    private void initView() {

        // When the caller passes edit=false, the data channel row is hidden below.
        isedit = getIntent().getBooleanExtra("edit", true);
        mUniqueId = getIntent().getStringExtra("unique_id");
        COLOR_ABNORMAL = getResources().getColor(R.color.indication_abnormal);

        llDdetailxplain.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llDelete.setOnClickListener(this);

        // Only the row is hidden; the click listeners registered above stay in place either way.
        if (!isedit) {
            commonDataChannelLayout.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // The loading indicator is dismissed on both the success and the failure path of the
        // callback.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("unique_id", mUniqueId);
        NetworkRequest.post("https://his-api.example/new-dpim/webapi/RecordHNw/FindById", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String resultCode) {
                dismissCustomLoading();
                // The string handed to onSuccess is the response body, and only its "data" member
                // is mapped onto IndicationWeight.
                mEntity = GsonUtil.fromJson(resultCode, "data", IndicationWeight.class);
                tvDate.setText(mEntity.getCheckTime());
                // Height is multiplied by 100 before display, and each number becomes text by
                // concatenation with an empty string.
                tvHeight.setText((mEntity.getHeight() * 100) + "");
                tvWeight.setText(mEntity.getWeight() + "");
                tvBmi.setText(mEntity.getBmi() + "");

                // Hides all eight markers first, so that only the marker of the chosen band
                // becomes visible.
                resetChartInfo();
                // Bands are tested from the highest threshold down and the first match wins, so
                // each BMI takes exactly one branch: 42 shows marker 7, 33 marker 6, 27 marker 5,
                // 22 marker 2 and 17 marker 1. Boundaries are inclusive, so a BMI of exactly 25
                // lands in the band that starts at 25.
                if (mEntity.getBmi() >= 40) {
                    ivIndicationIconArrow7.setVisibility(View.VISIBLE);
                    tvChartText7.setVisibility(View.VISIBLE);
                    tvChartText7.setText("Ⅲ度肥胖");
                    tvStatusTitle.setText("请注意！你的体重处于Ⅲ度肥胖！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvHeight.setTextColor(COLOR_ABNORMAL);
                    tvWeight.setTextColor(COLOR_ABNORMAL);
                    tvBmi.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);

                } else if (mEntity.getBmi() >= 30) {
                    ivIndicationIconArrow6.setVisibility(View.VISIBLE);
                    tvChartText6.setVisibility(View.VISIBLE);
                    tvChartText6.setText("Ⅱ度肥胖");
                    tvStatusTitle.setText("请注意！你的体重处于Ⅱ度肥胖！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvHeight.setTextColor(COLOR_ABNORMAL);
                    tvWeight.setTextColor(COLOR_ABNORMAL);
                    tvBmi.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                } else if (mEntity.getBmi() >= 25) {
                    ivIndicationIconArrow5.setVisibility(View.VISIBLE);
                    tvChartText5.setVisibility(View.VISIBLE);
                    tvChartText5.setText("Ⅰ度肥胖");
                    tvStatusTitle.setText("请注意！你的体重处于Ⅰ度肥胖！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvHeight.setTextColor(COLOR_ABNORMAL);
                    tvWeight.setTextColor(COLOR_ABNORMAL);
                    tvBmi.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                } else if (mEntity.getBmi() >= 25) {
                    ivIndicationIconArrow4.setVisibility(View.VISIBLE);
                    tvChartText4.setVisibility(View.VISIBLE);
                    tvChartText4.setText("体重超重");
                    tvStatusTitle.setText("请注意！你的体重处于体重超重！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvHeight.setTextColor(COLOR_ABNORMAL);
                    tvWeight.setTextColor(COLOR_ABNORMAL);
                    tvBmi.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                } else if (mEntity.getBmi() >= 18.5) {
                    ivIndicationIconArrow2.setVisibility(View.VISIBLE);
                    tvChartText2.setVisibility(View.VISIBLE);
                    tvChartText2.setText("正常");
                    tvStatusTitle.setText("恭喜你！你的体重处于正常状态！");
                    tvStatusContent.setText("建议你平时多运动，保证充足睡眠！");
                    ivStatus.setImageResource(R.mipmap.indication_status_smile);
                } else {
                    ivIndicationIconArrow1.setVisibility(View.VISIBLE);
                    tvChartText1.setVisibility(View.VISIBLE);
                    tvChartText1.setText("体重过低");
                    tvStatusTitle.setText("请注意！你的体重处于体重过低！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    tvHeight.setTextColor(COLOR_ABNORMAL);
                    tvWeight.setTextColor(COLOR_ABNORMAL);
                    tvBmi.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                }

            }

            @Override
            public void onFailure(String errorMessage) {
                // Shows the server's error message; mEntity stays null and the fields are left as
                // they were.
                dismissCustomLoadingWithMsg(errorMessage);
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden markers still keep their layout space.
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

    /**
     * Forwards a RESULT_OK from any activity started here to this activity's own result, so the
     * caller still sees a change after this screen finishes. Other result codes are ignored, and
     * requestCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    /**
     * A fresh Intent is built for each click, but only the explanation row uses it; rows with no
     * case fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.ll_detail_explain:
                i.setClass(this, HealthIndicationExplain.class);
                // The value 5 is passed as the "type" extra to the explanation screen.
                i.putExtra("type", 5);
                startActivity(i);
                break;
            case R.id.ll_delete:
                final PromptBox box = new PromptBox(HealthIndicationWeightDetailActivity.this, "提示", "您确认要删除该数据么？");
                // The buttons are created from string resources, and the listener below tells them
                // apart by comparing the button id with R.string.ok.
                box.addButton(new int[]{R.string.cancel, R.string.ok});
                box.setButtonOnClickListener(new PromptBox.OnButtonListener() {
                    @Override
                    public void onClick(Button btn) {
                        // Cancel, or any other button, closes the box without sending a request.
                        if (btn.getId() == R.string.ok) {

                            showCustomLoadingWithMsg("正在处理……");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("unique_id", mUniqueId);
                            NetworkRequest.post("https://his-api.example/new-dpim/webapi/RecordHNw/DeleteRecordHNw", params, new NetworkResponseOld() {
                                @Override
                                public void onSuccess(String resultCode) {
                                    dismissCustomLoadingWithMsg("删除成功！");
                                    // RESULT_OK is set before finish so the caller receives it;
                                    // the activity closes only after the server confirms the
                                    // delete.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                    // On failure the screen stays open with a fixed message, and
                                    // the record remains shown.
                                    dismissCustomLoadingWithMsg("删除失败，请联系管理员！");
                                }
                            });
                        }
                    }
                });
                box.show();
                break;
            // Any other view id does nothing.
            default:
                break;
        }
    }
}
