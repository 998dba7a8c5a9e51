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

/** A patient's body temperature readings shared in chat (read only), newest first. */
@RunWith(RobolectricTestRunner.class)
public class HealthIndicationTemperatureActivityTest {

    @Test
    public void showsThePatientsReadingsReadOnly() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthIndicationTemperatureActivity.class)
                .putExtra("edit", false).putExtra("userid", "P0001");
        HealthIndicationTemperatureActivity readings = Robolectric.buildActivity(HealthIndicationTemperatureActivity.class, intent).setup().get();
        Session.idleUntil(() -> Screen.texts(readings).containsAll(Arrays.asList("38.6°c", "36.7°c")));
        List<String> texts = Screen.texts(readings);
        assertTrue(texts.toString(), texts.indexOf("38.6°c") < texts.indexOf("36.7°c"));
        assertEquals("P0001", server.lastRequest("/new-dpim/webapi/RecordTemperature/GetRecordsByAccount").param("user_id"));
        assertEquals(View.GONE, readings.findViewById(R.id.ll_bottom).getVisibility());
    }
}
