package com.ant.healthbaod.activity;

import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A patient's weight readings shared in chat (read only), newest first. */
@RunWith(RobolectricTestRunner.class)
public class HealthIndicationWeightActivityTest {

    @Test
    public void showsThePatientsReadingsReadOnly() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthIndicationWeightActivity.class)
                .putExtra("edit", false).putExtra("userid", "P0001");
        HealthIndicationWeightActivity readings = Robolectric.buildActivity(HealthIndicationWeightActivity.class, intent).setup().get();
        Session.idleUntil(() -> Screen.texts(readings).containsAll(Arrays.asList("165.0/70.5   BMI:25.9", "165.0/66.0   BMI:24.2")));
        List<String> texts = Screen.texts(readings);
        assertTrue(texts.toString(), texts.indexOf("165.0/70.5   BMI:25.9") < texts.indexOf("165.0/66.0   BMI:24.2"));
        assertEquals("P0001", server.lastRequest("/new-dpim/webapi/RecordHNw/GetRecordsByAccount").param("user_id"));
        assertEquals(View.GONE, readings.findViewById(R.id.ll_bottom).getVisibility());
    }
}
