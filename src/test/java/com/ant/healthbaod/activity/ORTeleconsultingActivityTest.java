/*
 * Opens the consulting screen for an ended consultation built in the test rather than fetched,
 * logged in as doctor01. It checks that the recording's URL reaches the video view, that the
 * operation panel loads its details, and that the member panel's tabs count and list the members.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.VideoView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.ORTeleConsultationOrder;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ended operating-room consultation: its recording, the operation and who took part. */
@RunWith(RobolectricTestRunner.class)
public class ORTeleconsultingActivityTest {

    @Test
    public void endedConsultationPlaysTheRecordingAndListsTheMembers() throws Exception {
        Session.login("doctor01");
        // Only id, state and room id are set; state 已结束 marks the consultation as ended.
        ORTeleConsultationOrder order = new ORTeleConsultationOrder();
        order.setId(602);
        order.setState("已结束");
        order.setJigouRoomId("room602");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ORTeleconsultingActivity.class).putExtra("order", order);
        ORTeleconsultingActivity consulting = Robolectric.buildActivity(ORTeleconsultingActivity.class, intent).setup().get();
        VideoView record = consulting.findViewById(R.id.video_view_record);
        // The wait ends when the video view has been given the recording URL for 602.
        Session.idleUntil(() -> "https://operationroom.consultroom.example/records/602.mp4".equals(shadowOf(record).getVideoURIString()));

        consulting.findViewById(R.id.ll_operation).performClick();
        // Tapping the operation panel loads the operation; the room, surgeon and 68 must all show
        // with it.
        Session.idleUntil(() -> Screen.texts(consulting).contains("全膝关节置换术"));
        assertTrue(Screen.texts(consulting).containsAll(Arrays.asList("5号手术间", "吴涛", "68")));

        // Runs the work queued on the main looper before the member panel is opened.
        ShadowLooper.idleMainLooper();
        consulting.findViewById(R.id.ll_memeber).performClick();
        TabLayout tabs = consulting.findViewById(R.id.tab_member);
        // The tab titles carry counts: no member attended and two did not.
        assertEquals("已参会(0)", tabs.getTabAt(0).getText().toString());
        assertEquals("未参会(2)", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting the second tab lists the members who did not attend, including the current
        // user as 我 and the 发起人 tag.
        Session.idleUntil(() -> Screen.texts(consulting).containsAll(Arrays.asList("我", "陈刚", "发起人")));
    }
}
