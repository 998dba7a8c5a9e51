/*
 * Exercises the graphic health-consultation chat as ihdoctor01. Before each test the doctor is
 * logged in to both the app session and the Huanxin chat client. open() builds the screen from a
 * list row with a given sheet, record, Huanxin id and status. patientSays() passes a received text
 * message to the chat manager; the screen counts patient messages against a 20-message quota and
 * ends the consultation when it is used up. Refund tests go through openRefund(), which opens the
 * more panel, clicks the refund button and returns the RevokeDialog with its first reason
 * selected.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.widget.sdfy.RevokeDialog;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The health-consultation chat as ihdoctor01 sees it: history, sending, patient messages
 * using up the quota, starting a waiting consultation and refunding one.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalHealthConsultationChatIndexActivityTest {

    /**
     * Assigned in setUp before each test; its store is read to check status changes and is changed
     * to make the server refuse a refund.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        UserInfo doctor = Session.login("ihdoctor01");
        // The chat login uses the Huanxin id and password of the logged-in user, with null as the
        // last argument.
        HXUtil.login(doctor.getHuanxin_id(), doctor.getHuanxin_password(), null);
    }

    /** As the consultation list starts it: the sheet row of the list, business graphic. */
    private InternetHospitalHealthConsultationChatIndexActivity open(String sheetId, String outpatientRecordId, String huanxinId, String status) {
        VideoInterrogationSelectWaitingList sheet = new VideoInterrogationSelectWaitingList();
        sheet.setSheetId(sheetId);
        sheet.setOutpatientRecordId(outpatientRecordId);
        sheet.setHuanxinId(huanxinId);
        // The patient name comes from the sheet id, e.g. sheet 6001 gives 患者6001.
        sheet.setName("患者" + sheetId);
        sheet.setDiagnosisStatus(status);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalHealthConsultationChatIndexActivity.class)
                .putExtra("business_ordinal", CustomEnum.Business.GRAPHIC_CONSULTATION.ordinal())
                .putExtra("videoInterrogationSelectWaitingList", sheet);
        InternetHospitalHealthConsultationChatIndexActivity activity = Robolectric.buildActivity(InternetHospitalHealthConsultationChatIndexActivity.class, intent).setup().get();
        // The screen loads its data 300 ms after the views are bound
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /**
     * Builds a received TXT message from the patient's Huanxin id and sets the ext attributes:
     * message type, chat-window channel and the visit's outpatientRecordId.
     */
    private static void patientSays(String from, String outpatientRecordId, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        message.setAttribute("extType", CustomEnum.TXT);
        message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
        message.setAttribute("outpatientRecordId", outpatientRecordId);
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message));
    }

    /**
     * Reads the text of the view with this id; that view must be a TextView or the cast fails.
     */
    private static String text(InternetHospitalHealthConsultationChatIndexActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chatWithPatientShowsHistorySendsAndReceives() throws Exception {
        InternetHospitalHealthConsultationChatIndexActivity activity = open("6001", "6101", "hxp2001", "咨询中");
        // The last history message appearing marks the history as loaded.
        Session.idleUntil(() -> Screen.texts(activity).contains("头痛时有没有发热？"));
        assertTrue(Screen.texts(activity).contains("医生您好，我头痛一周了"));
        // History is fetched per outpatient record, with 健康咨询 as the channel.
        assertEquals("健康咨询", server.lastRequest("/admin-api/hospital-internet-api/webapi/imRecord/listSearchByOutpatientRecord").param("medicalChannels"));
        // After one more second the countdown reads 23:59:59, with the full quota of 20 messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("23:59:59或患者20条消息后自动结束", text(activity, R.id.tvTimeCount));

        ((TextView) activity.findViewById(R.id.etMsg)).setText("有没有发热？");
        activity.findViewById(R.id.tvSendMsg).performClick();
        Session.idleUntil(() -> Screen.texts(activity).contains("有没有发热？"));
        // The sent message is read back from the conversation keyed by the patient's Huanxin id.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("hxp2001").getLastMessage();
        assertEquals("有没有发热？", ((EMTextMessageBody) sent.getBody()).getMessage());
        // The visit's record id and its business type are carried in the message ext.
        assertEquals("6101", sent.ext().get("outpatientRecordId"));
        assertEquals("图文咨询", sent.ext().get("businessType"));

        patientSays("hxp2001", "6101", "没有发热");
        Session.idleUntil(() -> Screen.texts(activity).contains("没有发热"));
        // One patient message takes the quota from 20 to 19; only the end of the text is checked,
        // since the time keeps counting.
        assertTrue(text(activity, R.id.tvTimeCount).endsWith("或患者19条消息后自动结束"));
    }
    @Test
    public void startingAWaitingConsultationOpensTheChat() throws Exception {
        InternetHospitalHealthConsultationChatIndexActivity activity = open("6002", "6102", "hxp2002", "待答复");
        // A waiting sheet shows the 24-hour refund notice instead of the countdown and has no
        // input bar.
        Session.idleUntil(() -> "24小时内未接诊将自动退款".equals(text(activity, R.id.tvTimeCount)));
        assertEquals(View.GONE, activity.findViewById(R.id.llInput).getVisibility());

        // Starting the consultation changes the status on the server and opens the input bar.
        activity.findViewById(R.id.tvStartReceiving).performClick();
        Session.idleUntil(() -> activity.findViewById(R.id.llInput).getVisibility() == View.VISIBLE);
        assertEquals("咨询中", text(activity, R.id.tvDiagnosisStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.tvStartReceiving).getVisibility());
        // The stored sheet holds the new status as well, not only the screen.
        assertEquals("咨询中", server.getStore().find("ih_health_consultations", "sheetId", "6002").get("diagnosisStatus").getAsString());
    }

    @Test
    public void refundWithTheFirstReasonEndsTheConsultation() throws Exception {
        InternetHospitalHealthConsultationChatIndexActivity activity = open("6004", "6104", "hxp2004", "咨询中");
        RevokeDialog dialog = openRefund(activity);
        // Submits with the first reason, which openRefund() has already checked is selected.
        dialog.findViewById(R.id.tv_revoke_submmit).performClick();
        // The status label changing to 已退费 shows that the refund call has returned.
        Session.idleUntil(() -> "已退费".equals(text(activity, R.id.tvDiagnosisStatus)));
        assertEquals(View.GONE, activity.findViewById(R.id.llInput).getVisibility());
        JsonObject sheet = server.getStore().find("ih_health_consultations", "sheetId", "6004");
        assertEquals("已退费", sheet.get("diagnosisStatus").getAsString());
        // The first configured reason is sent, and the refund type is recorded as 医生退诊.
        assertEquals("病情需线下就诊", sheet.get("refundReason").getAsString());
        assertEquals("医生退诊", sheet.get("reFundType").getAsString());
    }

    @Test
    public void refusedRefundShowsTheServerMessageAndTheReasonsAgain() throws Exception {
        InternetHospitalHealthConsultationChatIndexActivity activity = open("6005", "6105", "hxp2005", "咨询中");
        RevokeDialog dialog = openRefund(activity);
        // Meanwhile the patient cancelled
        JsonObject cancelled = new JsonObject();
        cancelled.addProperty("diagnosisStatus", "已取消");
        // The store is changed after the dialog is open, so the server refuses the refund only
        // when it is submitted.
        server.getStore().update("ih_health_consultations", "sheetId", "6005", cancelled);
        dialog.findViewById(R.id.tv_revoke_submmit).performClick();
        // After the refusal the reasons dialog is showing, so the doctor can choose again.
        Session.idleUntil(() -> dialog.isShowing());
        assertEquals("当前状态为已取消，不能退费", ShadowToast.getTextOfLatestToast());
        // The screen status stays unchanged because the refund failed.
        assertEquals("咨询中", text(activity, R.id.tvDiagnosisStatus));
    }

    @Test
    public void patientMessageUsingTheLastAllowedOneEndsTheConsultation() throws Exception {
        // Sheet 6003 is seeded so that one more patient message uses up its quota.
        InternetHospitalHealthConsultationChatIndexActivity activity = open("6003", "6103", "hxp2003", "咨询中");
        Session.idleUntil(() -> Screen.texts(activity).contains("降压药还要吃吗？"));
        patientSays("hxp2003", "6103", "降压药吃完了");
        // The status switching to 已结束 shows the quota ended the consultation.
        Session.idleUntil(() -> "已结束".equals(text(activity, R.id.tvDiagnosisStatus)));
        assertEquals(View.GONE, activity.findViewById(R.id.llInput).getVisibility());
        // The message that used up the quota still appears in the chat.
        assertTrue(Screen.texts(activity).contains("降压药吃完了"));
    }

    /** The more panel, then its refund button; the reasons come from the configuration items. */
    private static RevokeDialog openRefund(InternetHospitalHealthConsultationChatIndexActivity activity) throws Exception {
        // find() searches the pager's pages for the button, so the pager must have its adapter
        // first.
        Session.idleUntil(() -> ((ViewPager) activity.findViewById(R.id.vpChatFuctionMenuButton)).getAdapter() != null);
        activity.findViewById(R.id.ivMore).performClick();
        // The pager finds its height on the frames after the panel shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Menu buttons are told apart by a tag holding their string resource id as text, so the
        // refund button is found by String.valueOf of that id.
        View refund = find(activity.findViewById(R.id.vpChatFuctionMenuButton), String.valueOf(R.string.CHAT_FUCTION_MENU_BUTTON_REFUND));
        refund.performClick();
        // Waits until the latest dialog is a RevokeDialog that is showing, because the refund
        // button's click does not show it at once.
        Session.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RevokeDialog && ShadowDialog.getLatestDialog().isShowing());
        RevokeDialog dialog = (RevokeDialog) ShadowDialog.getLatestDialog();
        // The first configured reason is selected by default.
        assertEquals("病情需线下就诊", dialog.getSelectReason().getReason());
        return dialog;
    }

    /**
     * Depth-first search for a tvChatFunctionMenuButton view whose tag, as text, equals tag; a
     * null tag becomes "null" and so never matches a number. Returns null when none matches.
     */
    private static View find(View view, String tag) {
        if (view.getId() == R.id.tvChatFunctionMenuButton && tag.equals(String.valueOf(view.getTag()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }
}
