/*
 * Walks from the doctor's patient list to one patient's detail screen and through its tabs,
 * against store data the test adjusts first. The started intents are read back with shadowOf and
 * relaunched with Robolectric, because nothing starts the next activity by itself. tab() selects a
 * tab by clicking its view in the TabLayout. Each step waits with Session.idleUntil until the
 * expected text has loaded.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doctor's patients, and one patient's record tabs: archive, visits, examinations (检查)
 * and lab tests (检验), a report opening in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalMyPatientsActivityTest {

    /**
     * A TabLayout's first child is the strip that holds the tab views, so child index n of that
     * strip is tab n.
     */
    private static void tab(InternetHospitalPatientDetailActivity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.tab_patient_detial);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void listsOwnPatientsAndShowsTheRecordsOfOne() throws Exception {
        StandInServer server = StandIn.start();
        // A visit of this year shows without its year
        JsonObject thisYear = new JsonObject();
        thisYear.addProperty("scheduleDate", Calendar.getInstance().get(Calendar.YEAR) + "-03-15");
        server.getStore().update("ih_diagnosis_records", "innerCardNumber", "IC2001", thisYear);
        // Login comes after the store edit and before launch, so the first load already sees the
        // change.
        Session.login("ihdoctor01");
        InternetHospitalMyPatientsActivity patients = Robolectric.buildActivity(InternetHospitalMyPatientsActivity.class).setup().get();
        Session.idleUntil(() -> WorkbenchViews.texts(patients).contains("张三"));
        assertTrue(WorkbenchViews.texts(patients).contains("女/28"));
        // A patient who is not this doctor's must not be listed.
        assertFalse(WorkbenchViews.texts(patients).contains("陈五"));

        WorkbenchViews.tapItem(patients, "张三");
        // Tapping a patient only records a started intent; the detail screen is built from that
        // intent by hand.
        Intent detail = shadowOf(patients).getNextStartedActivity();
        assertEquals(InternetHospitalPatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        InternetHospitalPatientDetailActivity activity = Robolectric.buildActivity(InternetHospitalPatientDetailActivity.class, detail).setup().get();
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("阑尾切除术"));
        List<String> texts = WorkbenchViews.texts(activity);
        assertTrue(texts.contains("就诊卡号: IC2001"));
        assertTrue(texts.contains("手机号: 13900002001"));
        assertTrue(texts.contains("青霉素"));

        // Tab 1 lists the visits, showing the diagnosis, department, title and doctor, the
        // year-less date and the prescribed drug.
        tab(activity, 1);
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("紧张性头痛 神经内科 副主任医师 李华"));
        assertTrue(WorkbenchViews.texts(activity).contains("03-15"));
        assertTrue(WorkbenchViews.texts(activity).contains("布洛芬缓释胶囊"));

        tab(activity, 3);
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("血常规"));
        // Tab 3 requests its report list with mold CHECK.
        assertEquals("CHECK", server.lastRequest("/admin-api/hospital-internet-api/webapi/internet-report/get-list").param("mold"));
        tab(activity, 2);
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("头颅CT平扫"));
        // Tapping a tab 2 report opens AppWebViewActivity. The page address is in the Url extra,
        // and a JSON string in Params carries the report id, mold type MEDEX and card number.
        WorkbenchViews.tapItem(activity, "头颅CT平扫");
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("https://h5.internet-hospital.example/app-inspection-check-record", report.getStringExtra("Url"));
        JSONObject params = new JSONObject(report.getStringExtra("Params"));
        assertEquals("R5001", params.getString("report_id"));
        assertEquals("MEDEX", params.getString("mold_type"));
        assertEquals("IC2001", params.getString("innerCardNumber"));
    }
}
