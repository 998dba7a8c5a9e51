package com.ant.healthbaod.activity.sdfy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a half day from my schedule, for a later date whose afternoon is already
 * published.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalAddScheduleActivityTest {

    @Test
    public void publishTheMorningNextToAPublishedAfternoon() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalAddScheduleActivity.class)
                .putExtra("cur_date", "2026-12-14")
                .putExtra("select_date", "2026-12-16")
                .putExtra("select_week", 3);
        // cur_date is the day the screen counts as today; select_date and select_week are the day
        // opened.
        InternetHospitalAddScheduleActivity activity = Robolectric.buildActivity(InternetHospitalAddScheduleActivity.class, intent).setup().get();
        // The afternoon count 15 comes from the published afternoon; seeing it means the day has
        // loaded.
        Session.idleUntil(() -> "15".equals(text(activity, R.id.et_num_afternoon)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_status_afternoon).getVisibility());
        assertEquals("产科", text(activity, R.id.tv_department));
        // The morning count row stays GONE until the morning flag is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_num_morning).getVisibility());

        activity.findViewById(R.id.iv_flag_morning).performClick();
        ((TextView) activity.findViewById(R.id.et_num_morning)).setText("0");
        activity.findViewById(R.id.tv_schedule_submmit).performClick();
        // A count of 0 is refused with a toast, and nothing is submitted.
        assertEquals("号源数量输入不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_num_morning)).setText("20");
        activity.findViewById(R.id.tv_schedule_submmit).performClick();
        // A valid count leads to the confirm dialog, whose text starts with 您当前发布的是.
        assertTrue(Screen.texts(activity).toString().contains("您当前发布的是"));
        ShadowDialog.getLatestDialog().findViewById(R.string.confirm).performClick();
        Session.idleUntil(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Publishing finishes the screen with RESULT_OK after the 发布成功 toast.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<com.google.gson.JsonObject> morning = server.getStore().list("ih_schedules",
                r -> "2026-12-16".equals(r.get("schedule_date").getAsString()) && "上午".equals(r.get("shift").getAsString()));
        // Exactly one morning row exists for the day, with 20 places and the department id 61
        // shown as 产科.
        assertEquals(1, morning.size());
        assertEquals(20, morning.get(0).get("max_register_num").getAsInt());
        assertEquals("61", morning.get(0).get("department_id").getAsString());
    }

    @Test
    public void aRefusedPastDayKeepsTheShownDayForTheSubmit() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalAddScheduleActivity.class)
                .putExtra("cur_date", "2026-12-14")
                .putExtra("select_date", "2026-12-18")
                .putExtra("select_week", 5);
        InternetHospitalAddScheduleActivity activity = Robolectric.buildActivity(InternetHospitalAddScheduleActivity.class, intent).setup().get();
        // The morning status is GONE for this day, meaning its morning is not published.
        Session.idleUntil(() -> activity.findViewById(R.id.tv_status_morning).getVisibility() == View.GONE);
        activity.findViewById(R.id.iv_flag_morning).performClick();
        ((TextView) activity.findViewById(R.id.et_num_morning)).setText("12");

        activity.findViewById(R.id.tv_date).performClick();
        // Stands in for the date picker: the picked date travels as a map in the confirm view's
        // tag, and the activity's onClick reads it.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        HashMap<String, Object> picked = new HashMap<>();
        // The 10th is before cur_date, the 14th.
        picked.put("select_date", "2026-12-10");
        picked.put("select_week", 4);
        confirm.setTag(picked);
        activity.onClick(confirm);
        assertEquals("排班日期已失效，请重新选择！", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the label on the day opened: the 18th, which week 5 shows as 周五.
        assertEquals("12月18日周五", text(activity, R.id.tv_date));

        activity.findViewById(R.id.tv_schedule_submmit).performClick();
        String shown = Screen.texts(activity).toString();
        // The summary names the 18th's morning with the 12 places entered before the date change.
        assertTrue(shown, shown.contains("您当前发布的是12月18日(周五)上午（号源12）"));
        ShadowDialog.getLatestDialog().findViewById(R.string.confirm).performClick();
        Session.idleUntil(activity::isFinishing);
        // The submit went to the 18th: one morning row exists for it.
        assertEquals(1, server.getStore().list("ih_schedules",
                r -> "2026-12-18".equals(r.get("schedule_date").getAsString()) && "上午".equals(r.get("shift").getAsString())).size());
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
