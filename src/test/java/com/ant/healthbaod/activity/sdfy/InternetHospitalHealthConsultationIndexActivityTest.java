/*
 * Drives the health-consultation index screen through Robolectric, logged in as ihdoctor01,
 * against the StandInServer returned by StandIn.start(). The first test waits for the graphic
 * tab's list and checks the business_type of the list request, the row order, the gender/age and
 * status labels, and the message previews. It then taps a row, checks that the started chat
 * carries sheet 6001, switches to the second tab, and checks the video request. The second test
 * clears the gender of sheet 6001 in the server store and puts it back in a finally block.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current health consultations, graphic and video tabs, newest first, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalHealthConsultationIndexActivityTest {

    /**
     * Path of the list request. lastRequest(LIST) returns the latest call to this path, so each
     * business_type assertion reads the request made for the tab just shown.
     */
    private static final String LIST = "/admin-api/hospital-internet-api/webapi/health-consultation-sheet/select-consultation-list-for-app";

    @Test
    public void listsEachKindNewestFirstAndOpensTheChat() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalHealthConsultationIndexActivity activity = Robolectric.buildActivity(InternetHospitalHealthConsultationIndexActivity.class).setup().get();
        // Waits a fixed 300 ms first, then idles until the expected patient name is shown, so the
        // assertions below read a loaded list rather than an empty one.
        WorkbenchViews.wait(300);
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("张三"));

        List<String> texts = WorkbenchViews.texts(activity);
        assertEquals("图文咨询", server.lastRequest(LIST).param("business_type"));
        // The newer consultation must come first, so its name appears earlier in the collected
        // view texts.
        assertTrue(texts.indexOf("李四") < texts.indexOf("张三"));
        assertTrue(texts.contains("男/35岁"));
        assertTrue(texts.contains("待答复"));
        // The last message previews the row; without any, the patient's description does
        assertTrue(texts.contains("头痛时有没有发热？"));
        assertTrue(texts.contains("[病情描述]：孕12周，偶有腹痛"));
        WorkbenchViews.tapRow(activity, "张三", R.id.llVideoInterrogationSelectWaitingList);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetHospitalHealthConsultationChatIndexActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the tapped row as a parcelable under
        // videoInterrogationSelectWaitingList. Sheet 6001 is the same row the second test edits.
        assertEquals("6001", ((VideoInterrogationSelectWaitingList) chat.getParcelableExtra("videoInterrogationSelectWaitingList")).getSheetId());

        TabLayout tabs = activity.findViewById(R.id.tl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        WorkbenchViews.wait(300);
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("王五"));
        assertEquals("视频咨询", server.lastRequest(LIST).param("business_type"));
    }

    @Test
    public void aConsultationWithoutAGenderShowsOnlyTheAge() throws Exception {
        StandInServer server = StandIn.start();
        JsonObject noGender = new JsonObject();
        noGender.add("gender", JsonNull.INSTANCE);
        // update matches the ih_health_consultations rows whose sheetId is 6001 and merges in a
        // JSON null gender.
        server.getStore().update("ih_health_consultations", "sheetId", "6001", noGender);
        try {
            Session.login("ihdoctor01");
            InternetHospitalHealthConsultationIndexActivity activity = Robolectric.buildActivity(InternetHospitalHealthConsultationIndexActivity.class).setup().get();
            WorkbenchViews.wait(300);
            Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("张三"));
            List<String> texts = WorkbenchViews.texts(activity);
            // With no gender, the label keeps only the slash and the age, while the other row
            // keeps its full label. texts.toString() is the failure message, so every shown text
            // is printed if this fails.
            assertTrue(texts.toString(), texts.contains("/35岁") && texts.contains("女/28岁"));
        } finally {
            JsonObject seeded = new JsonObject();
            seeded.addProperty("gender", "男");
            server.getStore().update("ih_health_consultations", "sheetId", "6001", seeded);
        }
    }
}
