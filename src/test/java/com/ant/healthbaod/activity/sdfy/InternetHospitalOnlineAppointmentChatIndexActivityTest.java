/*
 * Drives the online follow-up chat screen through a visit: starting it, receiving a message,
 * ending it, sending the record for review, and withdrawing a patient. Appointment rows live in
 * the store's ih_appointments table. set() edits one field of a row, and sheet() reads one back.
 * open() moves a row to today, sets its status, logs in to both the app and chat, and launches the
 * screen with the row as the appointment list would hand it over. Sheet 5002 is edited before some
 * tests to control whether another patient is in a visit, or whether the record has advice and is
 * unreviewed.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.hx.HXUtil;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Receiving a patient in an online follow-up consultation. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalOnlineAppointmentChatIndexActivityTest {

    /**
     * All rows handled here are appointment sheets, keyed by sheetId.
     */
    private static final String SHEETS = "ih_appointments";

    /**
     * Set by set() on first use or by open(), and read by sheet(). set() may therefore run before
     * open(), and the store can be edited before the screen loads.
     */
    private StandInServer server;

    @Test
    public void startsTheVisitChatsAndEndsIt() throws Exception {
        set("5002", "diagnosisStatus", "已就诊");
        InternetHospitalOnlineAppointmentChatIndexActivity activity = open("5001", "待就诊");
        IhScreen.waitFor(() -> Screen.texts(activity).contains("病情描述：孕28周，近两日血压偏高"));
        assertTrue(Screen.texts(activity).contains("排序：1"));
        assertTrue(Screen.texts(activity).contains("开始接诊"));

        // Starting the visit writes 就诊中 to the store and the status label, and shows the end
        // button.
        activity.findViewById(R.id.tvStartReceiving).performClick();
        IhScreen.waitFor(() -> activity.findViewById(R.id.tvEndConsultation).getVisibility() == View.VISIBLE);
        assertEquals("就诊中", sheet("5001", "diagnosisStatus"));
        assertEquals("就诊中", ((android.widget.TextView) activity.findViewById(R.id.tvDiagnosisStatus)).getText().toString());

        // The patient writes; her message shows. The chat listens once its history is in, which
        // shows nothing here (she has none), so it is sent again each second until it shows.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("hxp3001");
        message.addBody(new EMTextMessageBody("今天早上血压135/88"));
        message.setAttribute("extType", "txt");
        message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
        message.setAttribute("outpatientRecordId", "9001");
        // The counter is an array so the lambda can change it. The message is delivered again on
        // every 50th poll, starting with the first, until it shows.
        int[] rounds = {0};
        IhScreen.waitFor(() -> {
            // Delivering the message again covers the time before the chat starts listening, after
            // its history has loaded.
            if (rounds[0]++ % 50 == 0) EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message));
            return Screen.texts(activity).contains("今天早上血压135/88");
        });

        activity.findViewById(R.id.tvEndConsultation).performClick();
        // Ending asks for confirmation in a dialog, which needs the window focus that open()
        // gives.
        IhScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.string.ok).performClick();
        // The store changes first; the label follows asynchronously, so each gets its own wait.
        IhScreen.waitFor(() -> "已就诊".equals(sheet("5001", "diagnosisStatus")));
        IhScreen.waitFor(() -> Screen.texts(activity).contains("已就诊"));
    }

    @Test
    public void startingWhileAnotherPatientIsInTheVisitShowsWhy() throws Exception {
        set("5002", "diagnosisStatus", "就诊中");
        InternetHospitalOnlineAppointmentChatIndexActivity activity = open("5001", "待就诊");
        IhScreen.waitFor(() -> Screen.texts(activity).contains("开始接诊"));

        activity.findViewById(R.id.tvStartReceiving).performClick();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("您有正在就诊中的患者，请先结束问诊后再接诊"));
        // The refusal leaves the row untouched and the start button in place.
        assertEquals("待就诊", sheet("5001", "diagnosisStatus"));
        assertTrue(Screen.texts(activity).contains("开始接诊"));
    }

    @Test
    public void sendsTheMedicalRecordForReview() throws Exception {
        set("5002", "remark", "继续盆底康复训练");
        set("5002", "auditStatus", "");
        InternetHospitalOnlineAppointmentChatIndexActivity activity = open("5002", "就诊中");
        IhScreen.waitFor(() -> activity.findViewById(R.id.tvSendMedicalRecord).getVisibility() == View.VISIBLE);
        IhScreen.waitFor(() -> Screen.texts(activity).contains("医生您好，我按时来复诊了"));

        activity.findViewById(R.id.tvSendMedicalRecord).performClick();
        // The preview dialog shows the record and the visit's saved prescription before anything
        // is sent.
        IhScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screen.texts(activity).contains("产后六周，恶露已净"));
        // The visit's saved prescription is listed with its drug and price
        assertTrue(Screen.texts(activity).contains("叶酸片") && Screen.texts(activity).contains("￥12.10"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvMedicalRecordPrescriptionPreviewDialogYes).performClick();
        IhScreen.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sets the row to 待审核. The screen then shows tvMedicalDiagnosis and hides the
        // send button.
        assertEquals("待审核", sheet("5002", "auditStatus"));
        // Under review nothing more can be sent
        IhScreen.waitFor(() -> activity.findViewById(R.id.tvMedicalDiagnosis).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tvSendMedicalRecord).getVisibility());
    }

    @Test
    public void aRecordWithoutTreatmentAdviceIsNotSent() throws Exception {
        set("5002", "remark", "");
        set("5002", "auditStatus", "");
        InternetHospitalOnlineAppointmentChatIndexActivity activity = open("5002", "就诊中");
        IhScreen.waitFor(() -> activity.findViewById(R.id.tvSendMedicalRecord).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tvSendMedicalRecord).performClick();
        IhScreen.waitFor(() -> "请输入诊疗建议".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays enabled and auditStatus stays empty, so nothing was submitted.
        assertTrue(activity.findViewById(R.id.tvSendMedicalRecord).isEnabled());
        assertEquals("", sheet("5002", "auditStatus"));
    }

    @Test
    public void withdrawsThePatientWithTheChosenReason() throws Exception {
        InternetHospitalOnlineAppointmentChatIndexActivity activity = open("5003", "待就诊");
        IhScreen.waitFor(() -> Screen.texts(activity).contains("病情描述：孕12周建档咨询"));

        // The menu buttons carry their label's string id as a tag, and the withdrawal button is
        // found by that tag.
        activity.findViewById(R.id.ivMore).performClick();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("退诊"));
        for (View button : IhScreen.views(activity.getWindow().getDecorView(), R.id.tvChatFunctionMenuButton)) {
            if (button.getTag().equals(R.string.CHAT_FUCTION_MENU_BUTTON_WITHDRAWAL)) button.performClick();
        }
        IhScreen.waitFor(() -> Screen.texts(activity).contains("资料不全"));
        // Submitted without touching the reasons, the stored cancelReason is 病情需线下就诊 and the
        // status becomes 已退诊.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_revoke_submmit).performClick();
        IhScreen.waitFor(() -> "已退诊".equals(sheet("5003", "diagnosisStatus")));
        assertEquals("病情需线下就诊", sheet("5003", "cancelReason"));
        IhScreen.waitFor(() -> Screen.texts(activity).contains("查看病历诊断"));
    }

    /**
     * The row is read from the store after both edits, so the intent carries today's date and the
     * given status.
     */
    private InternetHospitalOnlineAppointmentChatIndexActivity open(String sheetId, String status) throws Exception {
        server = StandIn.start();
        set(sheetId, "scheduleDate", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd"));
        set(sheetId, "diagnosisStatus", status);
        Session.login("ihdoctor01");
        // The chat login is what lets delivered messages reach the screen.
        HXUtil.login("hx1601", "hx1601pw", null);
        // The row as the appointment list hands it over
        VideoInterrogationSelectWaitingList row = GsonUtil.fromJson(server.getStore().find(SHEETS, "sheetId", sheetId).toString(), VideoInterrogationSelectWaitingList.class);
        Intent intent = new Intent().putExtra("business_ordinal", CustomEnum.Business.ONLINE_APPOINTMENT.ordinal())
                .putExtra("videoInterrogationSelectWaitingList", row);
        // In front with window focus, as BaseActivity.showCustomDialog needs
        return Robolectric.buildActivity(InternetHospitalOnlineAppointmentChatIndexActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Merges a one-field object into the row whose sheetId matches.
     */
    private void set(String sheetId, String field, String value) {
        if (server == null) server = StandIn.start();
        JsonObject changes = new JsonObject();
        changes.addProperty(field, value);
        server.getStore().update(SHEETS, "sheetId", sheetId, changes);
    }

    /**
     * Reads the field as a string. If the row lacks the field, Gson's get returns null and
     * getAsString throws.
     */
    private String sheet(String sheetId, String field) {
        return server.getStore().find(SHEETS, "sheetId", sheetId).get(field).getAsString();
    }
}
