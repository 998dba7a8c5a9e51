package com.ant.healthbaod.activity;

import android.app.Activity;
import android.content.Intent;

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

import java.util.Arrays;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One weight reading: its values and band, the explanation, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class HealthIndicationWeightDetailActivityTest {

    @Test
    public void showsTheReadingsBandAndDeletesIt() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthIndicationWeightDetailActivity.class).putExtra("unique_id", "w731");
        HealthIndicationWeightDetailActivity reading = Robolectric.buildActivity(HealthIndicationWeightDetailActivity.class, intent).setup().get();
        Session.idleUntil(() -> Screen.texts(reading).contains("请注意！你的体重处于Ⅰ度肥胖！"));
        assertTrue(Screen.texts(reading).toString(), Screen.texts(reading).containsAll(Arrays.asList("165.0", "70.5", "25.9")));

        reading.findViewById(R.id.ll_detail_explain).performClick();
        Intent explain = shadowOf(reading).getNextStartedActivity();
        assertEquals(HealthIndicationExplain.class.getName(), explain.getComponent().getClassName());
        assertEquals(5, explain.getIntExtra("type", -1));

        reading.findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.ok).performClick();
        Session.idleUntil(reading::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reading).getResultCode());
        assertNull(server.getStore().find("general_indication_records", "uniqueId", "w731"));
    }
}
