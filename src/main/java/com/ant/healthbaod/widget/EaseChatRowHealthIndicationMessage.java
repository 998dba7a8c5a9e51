/*
 * Shows a shared health-indicator card as an underlined, emoji-expanded text bubble and, on tap,
 * turns the message's indicator attributes into an Intent for a matching detail screen.
 * onInflateView picks the received or sent layout only when is_share_card is true. onFindViewById
 * caches the text view, then onSetUpView fills it and calls handleTextMessage to update send state
 * or send a read ack. onBubbleClick reads indicator_data, indicator_share_type and
 * indicator_share_type_sub into an Intent plus an optional endpoint and params. It then either
 * starts the activity at once or after a successful GET or POST whose callback starts it; for
 * share type 13 the target class is only chosen from the contract reply.
 */
package com.ant.healthbaod.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.CheckReportIndexActivity;
import com.ant.healthbaod.activity.FamilyDoctorDetailActivity;
import com.ant.healthbaod.activity.HealthHospitalServicesHealthCheckInspectionListActivity;
import com.ant.healthbaod.activity.HealthHospitalServicesHealthReporActivity;
import com.ant.healthbaod.activity.HealthIndicationBloodGlucoseActivity;
import com.ant.healthbaod.activity.HealthIndicationBloodGlucoseDetailActivity;
import com.ant.healthbaod.activity.HealthIndicationBloodPressActivity;
import com.ant.healthbaod.activity.HealthIndicationBloodPressDetailActivity;
import com.ant.healthbaod.activity.HealthIndicationTemperatureActivity;
import com.ant.healthbaod.activity.HealthIndicationTemperatureDetailActivity;
import com.ant.healthbaod.activity.HealthIndicationWeightActivity;
import com.ant.healthbaod.activity.HealthIndicationWeightDetailActivity;
import com.ant.healthbaod.activity.HealthInspectionActivity;
import com.ant.healthbaod.activity.XRayFilmDetailActivity;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.entity.CheckReportBean;
import com.ant.healthbaod.entity.FocusItemsBean;
import com.ant.healthbaod.entity.HealthReportBean;
import com.ant.healthbaod.entity.IsContractBean;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.TipsUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;

/**
 * Desc::健康指标消息
 */
public class EaseChatRowHealthIndicationMessage extends EaseChatRow {

    /**
     * Assigned in onFindViewById and read in onSetUpView, so the lookup has to run before the
     * content is set.
     */
    private TextView contentView;

    public EaseChatRowHealthIndicationMessage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // A missing or false is_share_card attribute inflates nothing; direction decides the
        // layout, with anything other than RECEIVE getting the sent one.
        if (message.getBooleanAttribute("is_share_card", false)) {//分享的会有参数
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_chat_row_health_indication_received_message : R.layout.ease_chat_row_health_indication_sent_message, this);
        }
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // The cast assumes a text body; emoji codes in the text become image spans via
        // EaseSmileUtils.
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        // 设置内容
        contentView.setText(span, TextView.BufferType.SPANNABLE);
        //设置下划线显示
        contentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces every paint flag with only the underline flag, which clears
        // anti-aliasing, so it has to be turned back on afterwards.
        contentView.getPaint().setAntiAlias(true);
        handleTextMessage();
    }

    /**
     * Sent messages register the send callback and map status to indicators: CREATE and FAIL show
     * the status icon, INPROGRESS shows only the spinner, SUCCESS hides both. Received messages
     * get a read ack instead.
     */
    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Acks only unacked messages in one-to-one chats; group and room messages are skipped,
            // and an SDK failure is printed and swallowed so the row still renders.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onBubbleClick() {
        // The Intent is built up front and only gets a target class in some branches; the
        // component check further down relies on that.
        Intent intent = new Intent();
        intent.putExtra("edit", false);
        // Missing attributes fall back to an empty string and 0. For example, a card without them
        // takes type 0, sub 0: blood pressure detail, unique_id "" in extras and params, and a
        // POST before opening.
        final String indicationData = message.getStringAttribute("indicator_data", "");
        final int shareType = message.getIntAttribute("indicator_share_type", 0);
        final int shareTypeSub = message.getIntAttribute("indicator_share_type_sub", 0);

        //0-血压，1-血糖，2-血氧，3-心率，4-体温，5-体重(减重)
        String api = null;
        HashMap<String, String> params = new HashMap<>();
        switch (shareType) {
            case 0:
                intent.putExtra("unique_id", indicationData);
                // Here "type" is put as an int sub type; case 8 puts a String under the same key.
                intent.putExtra("type", shareTypeSub);
                params.put("unique_id", indicationData);
                // Sub-types 2 and 3 give a relative path and no target class, so the tap does
                // nothing.
                switch (shareTypeSub) {
                    case 0:
                        intent.setClass(context, HealthIndicationBloodPressDetailActivity.class);
                        api = "https://api.healthcare.example/new-dpim/webapi/RecordBp/FindById";
                        break;
                    case 1:
                        intent.setClass(context, HealthIndicationBloodGlucoseDetailActivity.class);
                        api = "https://api.healthcare.example/new-dpim/webapi/RecordGlu/FindById";
                        break;
                    case 2:
                        api = "RecordBo/FindById/";
                        break;
                    case 3:
                        api = "RecordHeartRate/FindById/";
                        break;
                    case 4:
                        intent.setClass(context, HealthIndicationTemperatureDetailActivity.class);
                        api = "https://api.healthcare.example/new-dpim/webapi/RecordTemperature/FindById";
                        break;
                    case 5:
                        intent.setClass(context, HealthIndicationWeightDetailActivity.class);
                        api = "https://api.healthcare.example/new-dpim/webapi/RecordHNw/FindById";
                        break;
                }
                break;
            // Share types 1 to 7 leave api null and set no class, so the tap does nothing.
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                //检查申请单或检查报告
                HealthReportBean healthReportBean = GsonUtil.fromJson(indicationData, HealthReportBean.class);
                intent.putExtra("isBrowse", true);
                String key = healthReportBean.getKey();
                intent.putExtra("key", key);
                String item_id = healthReportBean.getItem_id();
                intent.putExtra("item_id", item_id);
                String typeStr = healthReportBean.getType();
                intent.putExtra("type", typeStr);
                if (!TextUtils.isEmpty(typeStr)) {
                    // typeStr "5" opens the inspection list with health_card_id, "3" opens the
                    // report screen, and any other number such as "9" sets no class, so the click
                    // ends at the component check.
                    switch (Integer.parseInt(typeStr)) {
                        case 1:
                        case 5:
                            intent.setClass(context, HealthHospitalServicesHealthCheckInspectionListActivity.class);
                            intent.putExtra("health_card_id", healthReportBean.getHealth_card_id());
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                            intent.setClass(context, HealthHospitalServicesHealthReporActivity.class);
                            break;
                    }
                }
                // The share API is set for type 8 even when typeStr is empty.
                api = "https://api.healthcare.example/new-dpim/webapi/hospital_share/get_share";
                params.put("key", key);
                params.put("item_id", item_id);
                break;
            case 9:
                // Type 9 never sets api, so it starts the activity right away with no network
                // call when a class is set.
                switch (shareTypeSub) {
                    case 0:
                        intent.setClass(context, HealthIndicationBloodPressActivity.class);
                        break;
                    case 1:
                        intent.setClass(context, HealthIndicationBloodGlucoseActivity.class);
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        intent.setClass(context, HealthIndicationTemperatureActivity.class);
                        break;
                    case 5:
                        intent.setClass(context, HealthIndicationWeightActivity.class);
                        break;
                }
                intent.putExtra("edit", false);
                // For type 9, indicator_data is passed on as the user id rather than parsed as
                // JSON.
                intent.putExtra("userid", indicationData);
                break;
            case 10:
                //重点关注指标
                intent.setClass(context, HealthInspectionActivity.class);
                // Every field of the parsed focus item is forwarded as an extra; no request is
                // made because api stays null.
                FocusItemsBean healthInspectionBean = GsonUtil.fromJson(indicationData, FocusItemsBean.class);
                intent.putExtra("health_card_id", healthInspectionBean.getHealth_card_id());
                intent.putExtra("item_cn_name", healthInspectionBean.getItem_cn_name());
                intent.putExtra("item_eg_name", healthInspectionBean.getItem_eg_name());
                intent.putExtra("result_type", healthInspectionBean.getResult_type());
                intent.putExtra("isBrowse", true);
                break;
            case 11:
                intent.setClass(context, CheckReportIndexActivity.class);
                CheckReportBean checkReportBean = GsonUtil.fromJson(indicationData, CheckReportBean.class);
                String reporType = checkReportBean.getReport_type();
                String hos_id = checkReportBean.getHospital_id();
                String hos_key = checkReportBean.getKey();
                intent.putExtra("hospital_id", hos_id);
                intent.putExtra("key", hos_key);
                intent.putExtra("report_type", reporType);
                intent.putExtra("isBrowse", true);
                if (!TextUtils.isEmpty(reporType)) {
                    // The loop stops at the first jianyan or jiancha entry, so only that one goes
                    // into params while the extra keeps the full list. For example,
                    // "jiancha,jianyan" sends report_type "jiancha". With no match, api stays null
                    // and the screen opens directly.
                    final String[] reporTypeArr = checkReportBean.getReport_type().split(",");
                    for (String string : reporTypeArr) {
                        if ("jianyan".equals(string) || "jiancha".equals(string)) {
                            //检验 检查内容
                            if (HospitalId.SHAN_TOU_SHI_ZHONG_XIN_YI_YUAN.equals(hos_id)) {
                                api = "https://api.healthcare.example/new-dpim/webapi/hospital-new/get-share";
                            } else {
                                api = "https://api.healthcare.example/patient-api/webapi/hospital_share/get-share";
                            }
                            params.put("hospital_id", hos_id);
                            params.put("key", hos_key);
                            params.put("report_type", string);
                            break;
                        }
                    }
                }
                break;
            case 12:
                //医院云平台x光
                String token = GsonUtil.fromJson(indicationData, "token", String.class);
                intent.setClass(context, XRayFilmDetailActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("isBrowse", true);
                api = "https://api.healthcare.example/cloud-film-api/webapi/common/get-image-by-token";
                params.put("token", token);
                break;
            case 13:
                //健康管理合同，先查询签约信息
                String fried_id = GsonUtil.fromJson(indicationData, "fried_id", String.class);
                if (TextUtils.isEmpty(fried_id)) {
                    return;
                }
                api = "https://api.healthcare.example/new-dpim/webapi/gfd-contract/get-contract-info";
                params.put("fried_id", fried_id);
                break;
            default:
                return;
        }
        // The callback closes over intent, shareType and indicationData. For every type but 13,
        // onSuccess ignores the response body and just starts the prepared intent.
        NetworkResponseOld networkResponseOld = new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                if (shareType != 13) {
                    //判断其他类型
                    EaseChatRowHealthIndicationMessage.this.context.startActivity(intent);
                } else {
                    //健康管理合同
                    IsContractBean bean = GsonUtil.fromJson(response, IsContractBean.class);
                    if (bean == null) {
                        TipsUtil.showToast("未签约");
                    } else {
                        if ("已签约".equals(bean.getContract_status())) {
                            String fried_id = GsonUtil.fromJson(indicationData, "fried_id", String.class);
                            if (TextUtils.isEmpty(fried_id)) {
                                return;
                            }
                            intent.setClass(EaseChatRowHealthIndicationMessage.this.context, FamilyDoctorDetailActivity.class);
                            intent.putExtra("contract_data", GsonUtil.toJson(bean.getContract_data()));
                            intent.putExtra("teams_data", GsonUtil.toJson(bean.getTeams_data()));
                            intent.putExtra("member_data", GsonUtil.toJson(bean.getMember_data()));
                            EaseChatRowHealthIndicationMessage.this.context.startActivity(intent);
                        } else {
                            TipsUtil.showToast("未签约");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request only shows the error text; no screen is opened.
                TipsUtil.showToast(msg);
            }
        };
        // Nothing to open without a target class; type 13 sets its class after the reply.
        if (shareType != 13 && intent.getComponent() == null) {
            return;
        }
        // Types with no endpoint, such as 9, 10 or 11 without a matching report type, open
        // immediately.
        if (TextUtils.isEmpty(api)) {
            context.startActivity(intent);
        } else {
            // Of the types that reach a request, 11, 12 and 13 use GET, while 0 and 8 fall to
            // POST.
            switch (shareType) {
                case 1:
                case 3:
                case 11:
                case 12:
                case 13:
                    NetworkRequest.get(api, params, networkResponseOld);
                    break;
                default:
                    NetworkRequest.post(api, params, networkResponseOld);
                    break;
            }
        }
    }
}
