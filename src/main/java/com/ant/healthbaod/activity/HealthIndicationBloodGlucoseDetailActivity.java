/*
 * Shows one blood glucose record fetched from the server by its unique id, and lets the user open
 * an explanation screen or delete the record. onCreate binds views and calls initView, which reads
 * the intent extras. loadData then posts the id and, on success, fills in the date, value and meal
 * timing. It marks one of three bands (above the upper limit, middle, or below 3.9) with an arrow,
 * a label, status text and an icon, and the two outer bands also get a highlight color. Deletion
 * asks for confirmation, posts the same id to a delete endpoint and, on success, finishes with
 * RESULT_OK. A RESULT_OK delivered to onActivityResult is also passed on as this activity's
 * result.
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
import com.ant.healthbaod.entity.IndicationBloodGlucose;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.PromptBox;

import java.util.HashMap;

public class HealthIndicationBloodGlucoseDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_after_meal)
    TextView tvAfterMeal;
    @BindView(R.id.tv_chart_text_8)
    TextView tvChartText8;
    @BindView(R.id.iv_indication_icon_arrow_8)
    ImageView ivIndicationIconArrow8;
    @BindView(R.id.tv_chart_text_7)
    TextView tvChartText7;
    @BindView(R.id.iv_indication_icon_arrow_7)
    ImageView ivIndicationIconArrow7;
    @BindView(R.id.tv_chart_text_6)
    TextView tvChartText6;
    @BindView(R.id.iv_indication_icon_arrow_6)
    ImageView ivIndicationIconArrow6;
    @BindView(R.id.tv_chart_text_5)
    TextView tvChartText5;
    @BindView(R.id.iv_indication_icon_arrow_5)
    ImageView ivIndicationIconArrow5;
    @BindView(R.id.tv_chart_text_4)
    TextView tvChartText4;
    @BindView(R.id.iv_indication_icon_arrow_4)
    ImageView ivIndicationIconArrow4;
    @BindView(R.id.tv_chart_text_3)
    TextView tvChartText3;
    @BindView(R.id.iv_indication_icon_arrow_3)
    ImageView ivIndicationIconArrow3;
    @BindView(R.id.tv_chart_text_2)
    TextView tvChartText2;
    @BindView(R.id.iv_indication_icon_arrow_2)
    ImageView ivIndicationIconArrow2;
    @BindView(R.id.tv_chart_text_1)
    TextView tvChartText1;
    @BindView(R.id.iv_indication_icon_arrow_1)
    ImageView ivIndicationIconArrow1;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status_title)
    TextView tvStatusTitle;
    @BindView(R.id.tv_status_content)
    TextView tvStatusContent;
    @BindView(R.id.ll_detail_explain)
    LinearLayout llDdetailxplain;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.common_data_channel_layout)
    LinearLayout commonDataChannelLayout;

    /**
     * Record parsed from the last successful load. It stays null until loadData succeeds.
     */
    IndicationBloodGlucose mEntity;
    /**
     * Record id from the "unique_id" extra, sent with both the load request and the delete
     * request.
     */
    private String mUniqueId;
    /**
     * When false, the common data channel layout is hidden. Defaults to true when the "edit" extra
     * is absent.
     */
    private boolean isedit = true;
    /**
     * Read from R.color.indication_abnormal in initView and applied to the value and status title
     * for out-of-range readings.
     */
    int COLOR_ABNORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_blood_glucose_detail);
        // Binding must come before initView, which sets listeners on bound views. loadData must
        // come after initView, because it sends the mUniqueId that initView reads.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        isedit = getIntent().getBooleanExtra("edit", true);
        mUniqueId = getIntent().getStringExtra("unique_id");

        COLOR_ABNORMAL = getResources().getColor(R.color.indication_abnormal);
        llDdetailxplain.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llDelete.setOnClickListener(this);

        if(!isedit){
            commonDataChannelLayout.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // Dismissed in both callbacks; onFailure shows the error text as it dismisses.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("unique_id", mUniqueId);
        NetworkRequest.post("https://api.records-service.example/new-dpim/webapi/RecordGlu/FindById", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                dismissCustomLoading();

                // The record is read from the "data" member of the JSON response.
                mEntity = GsonUtil.fromJson(result, "data", IndicationBloodGlucose.class);

                tvDate.setText(mEntity.getCheckTime());
                tvValue.setText(String.valueOf(mEntity.getGlu()));
                tvAfterMeal.setText(mEntity.getTimeAfterMeal());

                // The upper limit depends on meal timing: 6.1 when the timing value is below 2,
                // and 7.8 from 2 upward. Example: timing 1 with 6.5 takes this branch, while
                // timing 3 with 7.0 does not and falls through to the middle band. A value exactly
                // at a limit is not above it.
                if (((mEntity.getItimeAfterMeal() < 2 && mEntity.getGlu() > 6.1)
                        || (mEntity.getItimeAfterMeal() >= 2 && (mEntity.getGlu()) > 7.8))
                    ) {
                    // Each branch makes only one arrow-and-label pair visible: 7 for the upper
                    // band, 2 for the middle, 1 for the lower.
                    ivIndicationIconArrow7.setVisibility(View.VISIBLE);
                    tvChartText7.setVisibility(View.VISIBLE);
                    tvChartText7.setText("偏高");
                    tvStatusTitle.setText("请注意！你的血糖处于" + mEntity.getStatus() + "！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    //设置字体颜色
                    tvValue.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                } else if ((mEntity.getGlu() >= 3.9)) {
                    ivIndicationIconArrow2.setVisibility(View.VISIBLE);
                    tvChartText2.setVisibility(View.VISIBLE);
                    tvChartText2.setText("正常");
                    tvStatusTitle.setText("恭喜你！你的血糖处于正常状态！");
                    tvStatusContent.setText("建议你平时多运动，保证充足睡眠！");
                    // The middle band leaves tvValue and tvStatusTitle in their layout colors.
                    ivStatus.setImageResource(R.mipmap.indication_status_smile);
                } else {
                    ivIndicationIconArrow1.setVisibility(View.VISIBLE);
                    tvChartText1.setVisibility(View.VISIBLE);
                    tvChartText1.setText("偏低");
                    tvStatusTitle.setText("请注意！你的血糖处于" + mEntity.getStatus() + "！");
                    tvStatusContent.setText("建议就医明确原因！");
                    ivStatus.setImageResource(R.mipmap.indication_status_cry);
                    //设置字体颜色
                    tvValue.setTextColor(COLOR_ABNORMAL);
                    tvStatusTitle.setTextColor(COLOR_ABNORMAL);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissCustomLoadingWithMsg(error);

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is passed on, whatever the requestCode; other result codes leave this
        // activity's result unchanged.
        if (resultCode == Activity.RESULT_OK) {
            //设置返回码
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh Intent is made on each click, and only the explain case uses it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_detail_explain:
                intent.setClass(this, HealthIndicationExplain.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.ll_delete:
                final PromptBox promptBox = new PromptBox(this, "提示", "您确认要删除该数据么？");
                // Buttons are given as string resource ids. The listener below relies on each
                // button's view id matching the resource id it was added with, so it can test
                // against R.string.ok.
                promptBox.addButton(new int[]{R.string.cancel, R.string.ok});
                promptBox.setButtonOnClickListener(new PromptBox.OnButtonListener() {
                    @Override
                    public void onClick(Button button) {
                        // Any other button, such as cancel, does nothing in this listener.
                        if (button.getId() == R.string.ok) {
                            showCustomLoadingWithMsg("正在处理……");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("unique_id", mUniqueId);
                            NetworkRequest.post("https://api.records-service.example/new-dpim/webapi/RecordGlu/DeleteRecordGlu", params, new NetworkResponseOld() {
                                @Override
                                public void onSuccess(String result) {
                                    // Setting RESULT_OK before finish lets the activity that
                                    // opened this screen see that the record was removed.
                                    dismissCustomLoadingWithMsg("删除成功！");
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(String error) {
                                    // A fixed message replaces the server's error text, and the
                                    // screen stays open.
                                    dismissCustomLoadingWithMsg("删除失败，请联系管理员！");

                                }

                            });
                        }
                    }
                });
                promptBox.show();
                break;

            default:
                break;
        }
    }
}
