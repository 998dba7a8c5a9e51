/*
 * Tests the system-notifications list against the ih_notifications store. The tests check its
 * order and filtering, and that opening a schedule notice marks it read. Marking all read from the
 * menu is checked too, and a rejected-prescription notice must open that patient's chat with its
 * ids. A new-schedule IM broadcast reloads the list. row() reads an item view by adapter position
 * from the layout manager, so it sees only items that are laid out. readSign reads a notice's read
 * state straight from the store.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;
import com.zenvitor.library.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** System notifications, opened and marked read. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalSystemNotificationsActivityTest {

    @Test
    public void opensANewScheduleNoticeThenMarksAllRead() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalSystemNotificationsActivity activity = Robolectric.buildActivity(InternetHospitalSystemNotificationsActivity.class).setup().get();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("新排班通知"));
        List<String> texts = Screen.texts(activity);
        // Newest first, time without the year; follow-up reminders are left out
        assertEquals(texts.indexOf("12-14 09:30:00") + 1, texts.indexOf("处方驳回通知"));
        assertFalse(texts.contains("患者复诊提醒"));

        // Row 1 is the schedule notice, since row 0 is the newer prescription notice.
        row(activity, 1).findViewById(R.id.ll_view_detail).performClick();
        assertEquals(InternetHospitalMyScheduleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening a notice marks it read on the server (id 1) and then hides the row's unread dot.
        IhScreen.waitFor(() -> "已读".equals(readSign(server, "1")));
        IhScreen.waitFor(() -> row(activity, 1).findViewById(R.id.iv_read).getVisibility() == View.GONE);

        activity.findViewById(R.id.ctb_fl_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.confirm).performClick();
        // Mark-all asks for confirmation first, then notice 2 turns read.
        IhScreen.waitFor(() -> "已读".equals(readSign(server, "2")));
        IhScreen.waitFor(() -> row(activity, 0).findViewById(R.id.iv_read).getVisibility() == View.GONE);
        // Notice 4 stays 未读, so mark-all does not reach every stored notice.
        assertEquals("未读", readSign(server, "4"));
    }

    @Test
    public void aRejectedPrescriptionNoticeOpensThatPatientsChat() throws Exception {
        Session.login("ihdoctor01");
        InternetHospitalSystemNotificationsActivity activity = Robolectric.buildActivity(InternetHospitalSystemNotificationsActivity.class).setup().get();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("处方驳回通知"));

        row(activity, 0).findViewById(R.id.ll_view_detail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetHospitalOnlineAppointmentChatIndexActivity.class.getName(), started.getComponent().getClassName());
        // The chat screen gets the consultation as a parcelable built from the notice's sheet,
        // record, department and user ids.
        VideoInterrogationSelectWaitingList row = started.getParcelableExtra("videoInterrogationSelectWaitingList");
        assertEquals("5002", row.getSheetId());
        assertEquals("9002", row.getOutpatientRecordId());
        assertEquals("61", row.getDepartmentId());
        assertEquals("3002", row.getUserId());
    }

    @Test
    public void eachNewScheduleMessageReloadsTheNoticesOnce() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalSystemNotificationsActivity activity = Robolectric.buildActivity(InternetHospitalSystemNotificationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_system_notifications);
        // The list starts with two items once loaded.
        IhScreen.waitFor(() -> list.getAdapter().getItemCount() == 2);
        try {
            // Each pass inserts one notice and then broadcasts one message. After the first pass
            // the count is 17 - 14 = 3, after the second 18 - 14 = 4, so each message adds exactly
            // one new row.
            for (int day = 17; day <= 18; day++) {
                JsonObject notice = new JsonObject();
                notice.addProperty("receivePerson", "1601");
                // The loop value fills the hour of creatTime, and the finally block deletes rows
                // by that same value.
                notice.addProperty("creatTime", "2026-12-15 " + day + ":00:00");
                notice.addProperty("newsType", "新排班通知");
                notice.addProperty("newsContent", "您12月" + day + "日上午新增一个在线复诊排班。");
                notice.addProperty("readSign", "未读");
                server.getStore().insert("ih_notifications", notice);
                InternetHospitalIMMsg message = new InternetHospitalIMMsg();
                // A system message of the new-schedule type is what makes the list reload.
                message.setSendDict(CustomEnum.SYSTEM_MSG);
                message.setExtType(CustomEnum.NEW_SCHEDULE);
                ArrayList<InternetHospitalIMMsg> messages = new ArrayList<>(Collections.singletonList(message));
                // The action and the extra key are the same string.
                BroadcastUtil.sendBroadcast(new Intent("MSGS_INTERNET_HOSPITAL_ACTIVITY").putParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY", messages));
                // The test waits for this pass's text before counting, so the count reflects the
                // reload.
                IhScreen.waitFor(() -> Screen.texts(activity).contains(notice.get("newsContent").getAsString()));
                assertEquals(day - 14, list.getAdapter().getItemCount());
            }
        } finally {
            // Runs even when an assertion fails, so the added notices never stay in the store.
            for (int day = 17; day <= 18; day++) server.getStore().delete("ih_notifications", "creatTime", "2026-12-15 " + day + ":00:00");
        }
    }

    private static View row(InternetHospitalSystemNotificationsActivity activity, int position) {
        // findViewByPosition returns null for an item that is not laid out.
        return ((RecyclerView) activity.findViewById(R.id.rv_system_notifications)).getLayoutManager().findViewByPosition(position);
    }

    private static String readSign(StandInServer server, String id) {
        // Looks up the stored notice by id and returns its readSign string, such as 已读 or 未读.
        return server.getStore().find("ih_notifications", "id", id).get("readSign").getAsString();
    }
}
