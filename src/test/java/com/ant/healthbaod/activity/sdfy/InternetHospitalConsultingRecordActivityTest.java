/*
 * Checks the consulting-record list end to end. Two seeded appointments are moved to today so they
 * fall inside the default 'last month' query, and the test waits for both patients to appear. It
 * then picks a status in the dialog's NumberPicker and confirms, and expects a reload with that
 * status that leaves one patient. Tapping that row must start the online-appointment chat with the
 * visit passed as extras. find() walks the dialog's view tree to reach the picker and its confirm
 * text.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's online-visit records: this month's visits, filtered by status, and opening
 * one in the visit chat.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalConsultingRecordActivityTest {

    @Test
    public void filterByStatusAndOpenAVisit() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        // Two of the doctor's visits took place today
        JsonObject today = new JsonObject();
        // Dated from the current day, so the two visits stay inside the one-month window whenever
        // the test runs.
        today.addProperty("scheduleDate", LocalDate.now().toString());
        // The same JsonObject, holding only scheduleDate, is given to both sheets 5001 and 5002.
        server.getStore().update("ih_appointments", "sheetId", "5001", today);
        server.getStore().update("ih_appointments", "sheetId", "5002", today);
        InternetHospitalConsultingRecordActivity activity = Robolectric.buildActivity(InternetHospitalConsultingRecordActivity.class).setup().get();
        Session.idleUntil(() -> Screen.texts(activity).contains("张敏") && Screen.texts(activity).contains("刘芳"));
        // The first load asks for the one-month range by its display text, not by dates.
        assertEquals("近一个月", server.lastRequest("/admin-api/hospital-internet-api/webapi/app-internet/get-doctor-historical-records").param("historicalDate"));
        // Each row shows the schedule date followed by the 08:00-12:00 slot.
        assertTrue(Screen.texts(activity).contains("就诊时间: " + LocalDate.now() + " 08:00-12:00"));

        activity.findViewById(R.id.ll_status_select).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(picker, NumberPicker.class, null)).setValue(4);
        find(picker, TextView.class, "确定").performClick();
        // 张敏 dropping out of the list marks the filtered reload as done.
        Session.idleUntil(() -> !Screen.texts(activity).contains("张敏"));
        assertEquals("就诊中", server.lastRequest("/admin-api/hospital-internet-api/webapi/app-internet/get-doctor-historical-records").param("status"));
        assertTrue(Screen.texts(activity).contains("刘芳"));

        RecyclerView list = activity.findViewById(R.id.rv_consulting_record);
        // After filtering, the only row left, and so the first child, is 刘芳's visit, sheet 5002.
        list.getChildAt(0).performClick();
        // getNextStartedActivity consumes the recorded intent, so it can be read only once.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetHospitalOnlineAppointmentChatIndexActivity.class.getName(), chat.getComponent().getClassName());
        // The business type is passed as an enum ordinal, so reordering CustomEnum.Business
        // changes this value.
        assertEquals(CustomEnum.Business.ONLINE_APPOINTMENT.ordinal(), chat.getIntExtra("business_ordinal", -1));
        VideoInterrogationSelectWaitingList visit = chat.getParcelableExtra("videoInterrogationSelectWaitingList");
        assertEquals("5002", visit.getSheetId());
        assertEquals("9002", visit.getOutpatientRecordId());
        assertFalse(visit.getHuanxinId().isEmpty());
    }

    /**
     * Depth-first search returning the first view that is an instance of type and, when text is
     * not null, shows exactly that text. The text check casts to TextView, so text may only be
     * given with a TextView type. Returns null when nothing matches.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
