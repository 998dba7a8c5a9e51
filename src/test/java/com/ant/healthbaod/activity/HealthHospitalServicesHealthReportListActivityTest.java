/*
 * Opens the report-kinds list for binding 201 and a card, then clicks two rows in turn. Each click
 * must start the screen for that kind with the ids it needs. The lab kind goes to the sheet list
 * with item 301, type 1 and the card id. The imaging kind goes to the report screen with item 302
 * and the binding id.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A card's report kinds: lab kinds open the sheet list, imaging kinds the report screen. */
@RunWith(RobolectricTestRunner.class)
public class HealthHospitalServicesHealthReportListActivityTest {

    @Test
    public void kindsOfTheCardOpenTheirListsByType() throws Exception {
        Session.login("doctor01");
        // The Intent gets its extras first and its component from setClass below.
        Intent intent = new Intent().putExtra("bind_id", "201").putExtra("health_card_id", "440300199001011234");
        HealthHospitalServicesHealthReportListActivity kinds = Robolectric.buildActivity(HealthHospitalServicesHealthReportListActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), HealthHospitalServicesHealthReportListActivity.class)).setup().get();
        // 影像报告 is awaited as the sign that every kind has loaded, since it is the row clicked
        // last.
        Session.idleUntil(() -> Screen.texts(kinds).contains("影像报告"));
        ListView xlv = kinds.findViewById(R.id.xlv);

        // The clicked kind decides the screen: the row with type 1 opens the sheet list and
        // carries the card id along.
        xlv.performItemClick(null, 1, 0);
        Intent lab = shadowOf(kinds).getNextStartedActivity();
        assertEquals(HealthHospitalServicesHealthCheckInspectionListActivity.class.getName(), lab.getComponent().getClassName());
        assertEquals("301", lab.getStringExtra("item_id"));
        assertEquals("1", lab.getStringExtra("type"));
        assertEquals("440300199001011234", lab.getStringExtra("health_card_id"));

        // The lab Intent was already taken by getNextStartedActivity, so the next one returned is
        // this imaging launch.
        xlv.performItemClick(null, 2, 0);
        Intent imaging = shadowOf(kinds).getNextStartedActivity();
        assertEquals(HealthHospitalServicesHealthReporActivity.class.getName(), imaging.getComponent().getClassName());
        assertEquals("302", imaging.getStringExtra("item_id"));
        assertEquals("201", imaging.getStringExtra("bind_id"));
    }
}
