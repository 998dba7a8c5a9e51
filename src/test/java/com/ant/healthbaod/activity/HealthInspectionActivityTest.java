package com.ant.healthbaod.activity;

import android.content.Intent;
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

import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One indicator of a card over time; following it. */
@RunWith(RobolectricTestRunner.class)
public class HealthInspectionActivityTest {

    @Test
    public void showsTheIndicatorsHistoryAndFollowsIt() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        // setup() takes the activity through create, start and resume, so its loads have started
        // before the wait below.
        HealthInspectionActivity trend = Robolectric.buildActivity(HealthInspectionActivity.class, intent()).setup().get();
        // The wait ends once 8.1 is on screen; the assertion that follows takes a fresh snapshot
        // of the texts.
        Session.idleUntil(() -> Screen.texts(trend).contains("8.1"));
        List<String> texts = Screen.texts(trend);
        // Requires 11.2 to be listed and to come before 8.1 in screen order. The whole text list
        // is the failure message, so a wrong order shows what was listed.
        assertTrue(texts.toString(), texts.indexOf("11.2") >= 0 && texts.indexOf("11.2") < texts.indexOf("8.1"));
        TextView focus = trend.findViewById(R.id.tvFocus);
        assertEquals("关注", focus.getText().toString());

        // Following is confirmed two ways: the label flips to 取消关注, and the set-focus request
        // carried focus_flag 1 for unique_id 501.
        focus.performClick();
        Session.idleUntil(() -> "取消关注".equals(focus.getText().toString()));
        assertEquals("1", server.lastRequest("/new-dpim/webapi/hospital/Inspection/set-focus").param("focus_flag"));
        assertEquals("501", server.lastRequest("/new-dpim/webapi/hospital/Inspection/set-focus").param("unique_id"));
        // Result code 16 is what the screen sets once a follow has gone through.
        assertEquals(16, shadowOf(trend).getResultCode());

        // A second screen built from the same intent must load as followed, which holds only if
        // the follow reached the server and not just the label.
        HealthInspectionActivity again = Robolectric.buildActivity(HealthInspectionActivity.class, intent()).setup().get();
        Session.idleUntil(() -> "取消关注".equals(((TextView) again.findViewById(R.id.tvFocus)).getText().toString()));
    }

    @Test
    public void aWordResultWithARangeWithoutADashIsListed() throws Exception {
        StandIn.start();
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthInspectionActivity.class)
                .putExtra("health_card_id", "440300199001011234").putExtra("item_cn_name", "乙肝表面抗原")
                .putExtra("item_eg_name", "HBsAg").putExtra("result_type", "single").putExtra("isBrowse", false);
        HealthInspectionActivity trend = Robolectric.buildActivity(HealthInspectionActivity.class, intent).setup().get();
        Session.idleUntil(() -> Screen.texts(trend).contains("阴性"));
        List<String> texts = Screen.texts(trend);
        // Besides the word result 阴性, the row must show 正常 and the result's time.
        assertTrue(texts.toString(), texts.contains("正常") && texts.contains("2026-11-20 09:10:00"));
    }

    /**
     * The intent both screens of the first test use: the WBC item with result_type double and
     * isBrowse false.
     */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), HealthInspectionActivity.class)
                .putExtra("health_card_id", "440300199001011234").putExtra("item_cn_name", "白细胞计数")
                .putExtra("item_eg_name", "WBC").putExtra("result_type", "double").putExtra("isBrowse", false);
    }
}
