/*
 * Checks the day's list of online follow-up appointments, split into morning and afternoon halves
 * with a count each. Each test moves appointment rows to a date in the store, launches the list
 * and waits for the counts. It then opens a half by tapping its llAmPm header only when tvAmPm is
 * not already selected. Rows are found by their texts, and incoming chat messages are delivered
 * through the chat manager. Another day is chosen by setting the picker's NumberPicker wheels and
 * pressing 确定. collect() gathers the wheels and texts in tree order for that.
 */
package com.ant.healthbaod.activity.sdfy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day's online follow-up appointments, morning and afternoon, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalOnlineAppointmentIndexActivityTest {

    @Test
    public void listsTodaysAppointmentsAndOpensTheChatOfOne() throws Exception {
        StandInServer server = StandIn.start();
        String today = DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd");
        JsonObject changes = new JsonObject();
        changes.addProperty("scheduleDate", today);
        // Two rows moved onto today give one appointment in each half.
        server.getStore().update("ih_appointments", "sheetId", "5001", changes);
        server.getStore().update("ih_appointments", "sheetId", "5002", changes);
        Session.login("ihdoctor01");

        InternetHospitalOnlineAppointmentIndexActivity activity = Robolectric.buildActivity(InternetHospitalOnlineAppointmentIndexActivity.class).setup().get();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("上午（1）"));

        assertTrue(Screen.texts(activity).contains("下午（1）"));
        // The list request asks from today.
        assertEquals(today, server.lastRequest("/admin-api/hospital-internet-api/webapi/video-interrogation/selectWaitingListForApp").param("register_date_begin"));
        // Both halves open, then the afternoon patient's row opens her chat
        for (View amPm : IhScreen.views(activity.getWindow().getDecorView(), R.id.llAmPm)) {
            // Only unselected headers are clicked, so a half that is already open is left alone.
            if (!amPm.findViewById(R.id.tvAmPm).isSelected()) amPm.performClick();
        }
        IhScreen.waitFor(() -> Screen.texts(activity).contains("张敏") && Screen.texts(activity).contains("刘芳"));
        for (View row : IhScreen.views(activity.getWindow().getDecorView(), R.id.llVideoInterrogationSelectWaitingList)) {
            // Only the row showing the afternoon patient's name is clicked; it starts her chat.
            if (IhScreen.shows(row, "刘芳")) row.performClick();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetHospitalOnlineAppointmentChatIndexActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes the check fail if the extra is missing.
        assertEquals(CustomEnum.Business.ONLINE_APPOINTMENT.ordinal(), started.getIntExtra("business_ordinal", -1));
        VideoInterrogationSelectWaitingList row = started.getParcelableExtra("videoInterrogationSelectWaitingList");
        // The row passed on is the afternoon one, with record 9002 and status 就诊中.
        assertEquals("9002", row.getOutpatientRecordId());
        assertEquals("就诊中", row.getDiagnosisStatus());
    }

    @Test
    public void aPatientsMessagesShowOnHerRowWithTheUnreadCount() throws Exception {
        StandInServer server = StandIn.start();
        JsonObject changes = new JsonObject();
        changes.addProperty("scheduleDate", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd"));
        server.getStore().update("ih_appointments", "sheetId", "5001", changes);
        Session.login("ihdoctor01");
        // The chat login lets the delivered messages reach the list.
        HXUtil.login("hx1601", "hx1601pw", null);
        InternetHospitalOnlineAppointmentIndexActivity activity = Robolectric.buildActivity(InternetHospitalOnlineAppointmentIndexActivity.class).setup().get();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("上午（1）"));
        // Header 0 is the morning half.
        View morning = IhScreen.views(activity.getWindow().getDecorView(), R.id.llAmPm).get(0);
        if (!morning.findViewById(R.id.tvAmPm).isSelected()) morning.performClick();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("张敏"));

        List<EMMessage> messages = new ArrayList<>();
        // Two text messages for record 9001 are sent from the patient's chat id in one delivery.
        for (String text : new String[]{"医生您好", "我把血压记录发您"}) {
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom("hxp3001");
            message.addBody(new EMTextMessageBody(text));
            message.setAttribute("extType", "txt");
            message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
            message.setAttribute("outpatientRecordId", "9001");
            messages.add(message);
        }
        EMClient.getInstance().chatManager().deliverMessages(messages);
        IhScreen.waitFor(() -> Screen.texts(activity).contains("我把血压记录发您"));
        View row = IhScreen.views(activity.getWindow().getDecorView(), R.id.llVideoInterrogationSelectWaitingList).get(0);
        // The row shows the newest message and an unread count of 2, one per delivered message.
        assertTrue(IhScreen.shows(row, "2"));
    }

    @Test
    public void pickingTomorrowListsTomorrowsAppointments() throws Exception {
        StandInServer server = StandIn.start();
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so tomorrow is always valid.
        tomorrow.add(Calendar.DATE, 1);
        String date = DateTimeUtil.getString(tomorrow.getTime(), "yyyy-MM-dd");
        JsonObject changes = new JsonObject();
        changes.addProperty("scheduleDate", date);
        server.getStore().update("ih_appointments", "sheetId", "5003", changes);
        Session.login("ihdoctor01");
        InternetHospitalOnlineAppointmentIndexActivity activity = Robolectric.buildActivity(InternetHospitalOnlineAppointmentIndexActivity.class).setup().get();
        // Opens the date picker dialog.
        activity.findViewById(R.id.llRegisterDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1, the number the month wheel
        // shows.
        int[] values = {tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)};
        int wheel = 0;
        // Wheels are set in collection order: year, month, day. A fourth wheel would run past the
        // end of the array.
        for (View view : views) if (view instanceof NumberPicker) ((NumberPicker) view).setValue(values[wheel++]);
        // Clicks the confirm text among the collected views.
        for (View view : views) if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) view.performClick();

        // substring(5) drops the year and dash from yyyy-MM-dd, leaving MM-dd for the 明天(...)
        // label.
        IhScreen.waitFor(() -> Screen.texts(activity).contains("明天(" + date.substring(5) + ")"));
        // lastRequest may be null before the first list request, so it is checked before its date
        // parameter is read.
        IhScreen.waitFor(() -> server.lastRequest("/admin-api/hospital-internet-api/webapi/video-interrogation/selectWaitingListForApp") != null
                && date.equals(server.lastRequest("/admin-api/hospital-internet-api/webapi/video-interrogation/selectWaitingListForApp").param("register_date_begin"))
                && Screen.texts(activity).contains("上午（1）"));
        View morning = IhScreen.views(activity.getWindow().getDecorView(), R.id.llAmPm).get(0);
        if (!morning.findViewById(R.id.tvAmPm).isSelected()) morning.performClick();
        // Opening the morning half shows the one appointment moved onto tomorrow.
        IhScreen.waitFor(() -> Screen.texts(activity).contains("陈静"));
    }

    /** The picker's wheels and texts, in order. */
    private static void collect(View view, List<View> found) {
        // A depth-first walk adds wheels and texts in on-screen tree order.
        if (view instanceof NumberPicker || view instanceof TextView) found.add(view);
        // The walk does not go inside a NumberPicker, so the wheel's own text field is not
        // collected as a separate TextView.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
