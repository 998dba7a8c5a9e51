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

/** A patient's blood glucose readings shared in chat (read only), newest first. */
@RunWith(RobolectricTestRunner.class)
public class HealthIndicationBloodGlucoseActivityTest {

    @Test
    public void showsThePatientsReadingsReadOnly() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthIndicationBloodGlucoseActivity.class)
                .putExtra("edit", false).putExtra("userid", "P0001");
        HealthIndicationBloodGlucoseActivity readings = Robolectric.buildActivity(HealthIndicationBloodGlucoseActivity.class, intent).setup().get();
        Session.idleUntil(() -> Screen.texts(readings).containsAll(Arrays.asList("7.2 mmol/L    空腹", "6.5 mmol/L    餐后2小时")));
        List<String> texts = Screen.texts(readings);
        assertTrue(texts.toString(), texts.indexOf("7.2 mmol/L    空腹") < texts.indexOf("6.5 mmol/L    餐后2小时"));
        assertEquals("P0001", server.lastRequest("/new-dpim/webapi/RecordGlu/GetRecordsByAccount").param("user_id"));
        assertEquals(View.GONE, readings.findViewById(R.id.ll_bottom).getVisibility());
    }
}
