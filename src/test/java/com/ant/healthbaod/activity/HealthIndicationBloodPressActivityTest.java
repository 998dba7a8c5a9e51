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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A patient's blood pressure readings shared in chat (read only), newest first. */
@RunWith(RobolectricTestRunner.class)
public class HealthIndicationBloodPressActivityTest {

    @Test
    public void showsThePatientsReadingsReadOnly() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthIndicationBloodPressActivity.class)
                .putExtra("edit", false).putExtra("userid", "P0001");
        HealthIndicationBloodPressActivity readings = Robolectric.buildActivity(HealthIndicationBloodPressActivity.class, intent).setup().get();
        Session.idleUntil(() -> Screen.texts(readings).containsAll(Arrays.asList("135/86   72 次/分", "118/76   70 次/分")));
        List<String> texts = Screen.texts(readings);
        assertTrue(texts.toString(), texts.indexOf("135/86   72 次/分") < texts.indexOf("118/76   70 次/分"));
        assertFalse(texts.contains("150/95   80 次/分"));
        assertEquals("P0001", server.lastRequest("/new-dpim/webapi/RecordBp/GetRecordsByAccount").param("user_id"));
        assertEquals(View.GONE, readings.findViewById(R.id.ll_bottom).getVisibility());
    }
}
