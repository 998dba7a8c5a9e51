/*
 * Checks the doctor's health-consultation record screen. It first sets the createTime of sheet
 * 6001 to today in the server store, so the row is among the records the screen lists. It then
 * waits for the row and checks the application-time label and the last-message preview. Finally it
 * taps the row and checks that the chat intent carries the business ordinal and all three ids of
 * the parcelled sheet.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;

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

import java.time.LocalDate;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's health-consultation records (健康咨询记录): the period's rows, and one opening its chat. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalHealthConsultationRecordActivityTest {

    @Test
    public void listsTheRecordsAndOpensOnesChat() throws Exception {
        StandInServer server = StandIn.start();
        // 张三's consultation was applied for today
        JsonObject today = new JsonObject();
        // LocalDate's toString is ISO yyyy-MM-dd. The stored value therefore has the same form as
        // the 申请时间 label asserted below, which is built from the same expression.
        today.addProperty("createTime", LocalDate.now() + " 09:00:00");
        server.getStore().update("ih_health_consultations", "sheetId", "6001", today);
        Session.login("ihdoctor01");
        InternetHospitalHealthConsultationRecordActivity activity = Robolectric.buildActivity(InternetHospitalHealthConsultationRecordActivity.class).setup().get();
        Session.idleUntil(() -> Screen.texts(activity).contains("张三"));
        // The label joins the fixed prefix 申请时间: and a space with the stored createTime exactly as
        // written.
        assertTrue(Screen.texts(activity).contains("申请时间: " + LocalDate.now() + " 09:00:00"));
        assertTrue(Screen.texts(activity).contains("头痛时有没有发热？"));

        WorkbenchViews.tapItem(activity, "张三");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetHospitalHealthConsultationChatIndexActivity.class.getName(), chat.getComponent().getClassName());
        // The record screen must pass the ordinal of GRAPHIC_CONSULTATION as business_ordinal. If
        // the extra were missing, the -1 default given here would make the assertion fail.
        assertEquals(CustomEnum.Business.GRAPHIC_CONSULTATION.ordinal(), chat.getIntExtra("business_ordinal", -1));
        VideoInterrogationSelectWaitingList sheet = chat.getParcelableExtra("videoInterrogationSelectWaitingList");
        assertEquals("6001", sheet.getSheetId());
        // Each id is a separate field of the parcelled row, so each one is checked to have
        // survived the Intent.
        assertEquals("6101", sheet.getOutpatientRecordId());
        assertEquals("hxp2001", sheet.getHuanxinId());
    }
}
