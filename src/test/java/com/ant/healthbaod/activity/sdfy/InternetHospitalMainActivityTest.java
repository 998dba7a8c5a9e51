/*
 * Checks the internet-hospital home as ihdoctor01. schedule inserts one of today's ih_schedules
 * rows for doctor 1601 with the given online flag, shift, department, plan flag and counts, always
 * with 3 visiting. The work-tab test seeds an online morning row, an online afternoon row and an
 * offline morning row. It then checks the schedule labels and counts, the stopped-afternoon label,
 * the steward shortcut, and that a new-patient broadcast reloads the service count. The
 * personal-tab tests check the doctor's details, the QR-code card screen and the update row's dot.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.DoctorBaseInfo;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The internet-hospital home: the work tab (today's schedule, the function grid with its counts)
 * and the personal tab (the doctor's card, his QR code).
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalMainActivityTest {

    /**
     * Common prefix of the hospital-internet API paths asserted below.
     */
    private static final String HIA = "/admin-api/hospital-internet-api/webapi/";

    private static void schedule(StandInServer server, boolean online, String shift, String department, String planFlag, int max, int remaining, int register) {
        JsonObject row = new JsonObject();
        row.addProperty("online", online);
        row.addProperty("doctor_id", "1601");
        // Formats the current time as today's date, so the rows count as today's schedule whatever
        // day the test runs.
        row.addProperty("schedule_date", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd"));
        row.addProperty("shift", shift);
        row.addProperty("department_name", department);
        row.addProperty("plan_flag", planFlag);
        row.addProperty("max_register_num", max);
        row.addProperty("remaining_num", remaining);
        row.addProperty("register_num", register);
        // visiting_num is fixed at 3 for every row this helper inserts.
        row.addProperty("visiting_num", 3);
        server.getStore().insert("ih_schedules", row);
    }

    @Test
    public void workTabShowsTodaysScheduleAndCountsOpensTheStewardOrdersAndReloadsOnAPush() throws Exception {
        StandInServer server = StandIn.start();
        // Both half-days count 3 visiting + 5 registered, so the grid's count holds at any hour
        schedule(server, true, "上午", "妇产科", "出诊", 20, 12, 5);
        // The stopped afternoon row is expected to show as 可预约数10(已预约0), and its waiting-count
        // view is expected to be hidden.
        schedule(server, true, "下午", "产科", "停诊", 10, 10, 5);
        // The offline row is expected to show as 可预约数30(已预约10), its max and its register count.
        schedule(server, false, "上午", "妇产科门诊", "出诊", 30, 0, 10);
        Session.login("ihdoctor01");

        InternetHospitalMainActivity activity = Robolectric.buildActivity(InternetHospitalMainActivity.class).setup().get();
        // Waits for the service count and both schedule labels, so no assertion below reads a
        // half-loaded tab.
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("2 当前服务") && WorkbenchViews.texts(activity).contains("可预约数30(已预约10)")
                && WorkbenchViews.texts(activity).contains("可预约数20(已预约8)"));

        List<String> texts = WorkbenchViews.texts(activity);
        assertTrue(texts.contains("我的诊室"));
        assertTrue(texts.contains("可预约数20(已预约8)"));
        assertTrue(texts.contains("8 就诊人数"));
        assertTrue(texts.contains("可预约数10(已预约0)"));
        assertTrue(texts.contains("8 当前就诊"));
        // The schedule request carries the logged-in doctor's user id.
        assertEquals("1601", server.lastRequest(HIA + "triage/list-doctor-schedule").param("doctor_user_id"));
        // The afternoon online clinic is stopped: its stop label shows instead of the count
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvOnlineXiaWuLinShiTingZhen).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvOnlineXiaWuHouZhenRenShu).getVisibility());

        // Tapping the 孕产管家 tile opens the steward order index.
        WorkbenchViews.tapRow(activity, "孕产管家", R.id.llWork);
        assertEquals(InternetHospitalHealthStewardIndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A push of a new patient reloads the counts: an order taken meanwhile now counts
        JsonObject taken = new JsonObject();
        taken.addProperty("orderStatus", "服务中");
        taken.addProperty("managerId", "1601");
        // Order SO3001 is put in service under 1601 before the push, so only a reload can move the
        // count from 2 to 3.
        server.getStore().update("ih_steward_orders", "id", "SO3001", taken);
        InternetHospitalIMMsg msg = new InternetHospitalIMMsg();
        msg.setDirectType(CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE);
        ArrayList<InternetHospitalIMMsg> msgs = new ArrayList<>();
        msgs.add(msg);
        // The action and the extra key are the same string. The list holds one
        // HAS_NEW_PATIENT_RECEIVE message.
        BroadcastUtil.sendBroadcast(new Intent("MSGS_INTERNET_HOSPITAL_ACTIVITY").putParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY", msgs));
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("3 当前服务"));
    }

    @Test
    public void personalTabShowsTheDoctorAndItsQrCodeOpensHisCard() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalMainActivity activity = Robolectric.buildActivity(InternetHospitalMainActivity.class).setup().get();
        // The personal tab is found by an id equal to a string resource id.
        activity.findViewById(R.string.internet_hospital_main_tab_mine).performClick();
        Session.idleUntil(() -> Screen.texts(activity).contains("李华"));

        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("妇产科"));
        // These figures are expected to come from the doctor's profile returned by the server.
        assertTrue(texts.contains("210"));
        assertTrue(texts.contains("640"));
        assertTrue(texts.contains("4.8"));
        // 管家服务套餐 must not appear on this tab.
        assertFalse(texts.contains("管家服务套餐"));

        activity.findViewById(R.id.iv_code).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetHospitalMyCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("李华", ((DoctorBaseInfo) card.getSerializableExtra("doctor_basic_info")).getDoctorName());

        // Starts the card screen with the captured intent, so it receives the same
        // doctor_basic_info extra.
        InternetHospitalMyCardActivity cardActivity = Robolectric.buildActivity(InternetHospitalMyCardActivity.class, card).setup().get();
        SimpleDraweeView qrcode = cardActivity.findViewById(R.id.sdv_qrcode);
        // Waits until Fresco has a controller, meaning the QR image has been set on the view.
        Session.idleUntil(() -> qrcode.getController() != null);
        assertTrue(Screen.texts(cardActivity).contains("副主任医师"));
        // The QR-code request carries the doctor's user id as doctorId.
        assertEquals("1601", server.lastRequest(HIA + "app-internet/create-doctor-qrcode").param("doctorId"));
        // Reads the generated file name for doctor 1601 from the controller's text form.
        assertTrue(qrcode.getController().toString().contains("doctor-1601.png"));
    }

    @Test
    public void tappingTheUpdateRowWithANewerVersionServedShowsTheDot() throws Exception {
        // The returned server is not kept, because this test checks only the view.
        StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalMainActivity activity = Robolectric.buildActivity(InternetHospitalMainActivity.class).setup().get();
        activity.findViewById(R.string.internet_hospital_main_tab_mine).performClick();
        View dot = activity.findViewById(R.id.iv_version_dot);
        ((View) dot.getParent()).performClick();
        Session.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
    }
}
