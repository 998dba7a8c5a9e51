/*
 * Covers four kinds of home reading with two shared helpers. readings opens a list screen
 * read-only for patient P0001 and checks the order, an excluded reading, the request parameter and
 * the hidden bottom bar. reading opens one record by uniqueId and checks its title, its values and
 * the type in the explanation Intent. It then deletes the record and checks the result code and
 * the store. Because reading restores the saved record in finally, later tests see the same data
 * whether or not an assertion failed.
 */
package com.ant.healthbaod.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A patient's home readings shared in chat, the four parallel screen pairs: the readings (read
 * only, newest first), and one reading with its band, explanation and deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthIndicationActivityTest {

    @Test
    public void bloodPressure() throws Exception {
        readings(HealthIndicationBloodPressActivity.class, "Bp", "135/86   72 次/分", "118/76   70 次/分");
        // Each kind passes its own explanation type: 0 here, 1 for glucose, 4 for temperature and
        // 5 for weight.
        reading(HealthIndicationBloodPressDetailActivity.class, "bp701", 0, "恭喜你！你的血压处于正常高值！", "135.0", "86.0", "72.0", "正常高值");
    }

    @Test
    public void bloodGlucose() throws Exception {
        readings(HealthIndicationBloodGlucoseActivity.class, "Glu", "7.2 mmol/L    空腹", "6.5 mmol/L    餐后2小时");
        reading(HealthIndicationBloodGlucoseDetailActivity.class, "glu711", 1, "请注意！你的血糖处于偏高！", "7.2", "空腹");
    }

    @Test
    public void aReadOnlyGlucoseReadingHidesDelete() throws Exception {
        // The detail opened from a read-only list must hide ll_delete, unlike reading() below,
        // which builds the detail directly and clicks delete.
        Activity readings = readings(HealthIndicationBloodGlucoseActivity.class, "Glu", "7.2 mmol/L    空腹", "6.5 mmol/L    餐后2小时");
        ListView list = readings.findViewById(R.id.nslv_data);
        // Clicking the first row, the newer 7.2 reading, starts the detail, and that Intent is
        // replayed so the detail gets exactly the list's extras.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity reading = Robolectric.buildActivity(HealthIndicationBloodGlucoseDetailActivity.class, shadowOf(readings).getNextStartedActivity()).setup().get();
        Session.idleUntil(() -> Screen.texts(reading).contains("7.2"));
        assertFalse(reading.findViewById(R.id.ll_delete).isShown());
    }

    @Test
    public void temperature() throws Exception {
        readings(HealthIndicationTemperatureActivity.class, "Temperature", "38.6°c", "36.7°c");
        reading(HealthIndicationTemperatureDetailActivity.class, "tp721", 4, "请注意！你的体温处于中度发热！", "38.6");
    }

    @Test
    public void weight() throws Exception {
        // Both BMIs agree with weight over height in metres squared: 70.5 / 1.65² ≈ 25.9 and 66.0
        // / 1.65² ≈ 24.2.
        readings(HealthIndicationWeightActivity.class, "HNw", "165.0/70.5   BMI:25.9", "165.0/66.0   BMI:24.2");
        reading(HealthIndicationWeightDetailActivity.class, "w731", 5, "请注意！你的体重处于Ⅰ度肥胖！", "165.0", "70.5", "25.9");
    }

    private static Activity readings(Class<? extends Activity> screen, String kind, String newer, String older) throws Exception {
        // The server returned here is the one whose last request is read below.
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("edit", false).putExtra("userid", "P0001");
        Activity readings = Robolectric.buildActivity(screen, intent).setup().get();
        // The readings load asynchronously, so the checks wait until both shown readings are
        // present.
        Session.idleUntil(() -> Screen.texts(readings).containsAll(Arrays.asList(newer, older)));
        List<String> texts = Screen.texts(readings);
        // newer must come before older, and the 150/95 reading must not be listed on this screen.
        assertTrue(texts.toString(), texts.indexOf(newer) < texts.indexOf(older) && !texts.contains("150/95   80 次/分"));
        // The path is built from kind, for example RecordBp for blood pressure, and user_id must
        // be the userid extra P0001.
        assertEquals("P0001", server.lastRequest("/new-dpim/webapi/Record" + kind + "/GetRecordsByAccount").param("user_id"));
        // Opened with edit false, the list hides its bottom bar ll_bottom entirely.
        assertEquals(View.GONE, readings.findViewById(R.id.ll_bottom).getVisibility());
        return readings;
    }

    private static void reading(Class<? extends Activity> screen, String uniqueId, int explainType, String title, String... values) throws Exception {
        StandInServer server = StandIn.start();
        // The record is read before it is deleted so that finally can put it back.
        JsonObject record = server.getStore().find("general_indication_records", "uniqueId", uniqueId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("unique_id", uniqueId);
        Activity reading = Robolectric.buildActivity(screen, intent).setup().get();
        try {
            Session.idleUntil(() -> Screen.texts(reading).contains(title));
            assertTrue(Screen.texts(reading).toString(), Screen.texts(reading).containsAll(Arrays.asList(values)));
            reading.findViewById(R.id.ll_detail_explain).performClick();
            Intent explain = shadowOf(reading).getNextStartedActivity();
            assertEquals(HealthIndicationExplain.class.getName(), explain.getComponent().getClassName());
            assertEquals(explainType, explain.getIntExtra("type", -1));

            reading.findViewById(R.id.ll_delete).performClick();
            // Confirms the deletion through the button with id R.string.ok in the latest dialog.
            ShadowDialog.getLatestDialog().findViewById(R.string.ok).performClick();
            // The activity finishes once the delete completes, so the result code and store are
            // read only after that.
            Session.idleUntil(reading::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(reading).getResultCode());
            // find returns null once the record has gone from the store.
            assertNull(server.getStore().find("general_indication_records", "uniqueId", uniqueId));
        } finally {
            // Deleting before inserting means the restore never leaves two copies, even when an
            // assertion failed before the delete ran.
            server.getStore().delete("general_indication_records", "uniqueId", uniqueId);
            server.getStore().insert("general_indication_records", record);
        }
    }
}
