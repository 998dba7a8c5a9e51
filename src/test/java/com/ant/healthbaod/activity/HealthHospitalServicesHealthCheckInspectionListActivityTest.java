/*
 * Opens the sheet list for binding 201, item 301 and type 1, then waits for 肝功能 and checks that
 * 胸部CT平扫 is not listed. It clicks a row and checks that the detail Intent carries the ids the
 * indicator detail screen is opened with.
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The lab sheets of one kind of a card; a sheet opens its indicators. */
@RunWith(RobolectricTestRunner.class)
public class HealthHospitalServicesHealthCheckInspectionListActivityTest {

    @Test
    public void sheetsOfTheKindOpenTheirDetail() throws Exception {
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthHospitalServicesHealthCheckInspectionListActivity.class)
                .putExtra("bind_id", "201").putExtra("item_id", "301").putExtra("type", "1").putExtra("health_card_id", "440300199001011234");
        HealthHospitalServicesHealthCheckInspectionListActivity sheets = Robolectric.buildActivity(HealthHospitalServicesHealthCheckInspectionListActivity.class, intent).setup().get();
        // The sheets load asynchronously, so the absence check runs only after 肝功能 has appeared.
        Session.idleUntil(() -> Screen.texts(sheets).contains("肝功能"));
        List<String> texts = Screen.texts(sheets);
        assertFalse(texts.contains("胸部CT平扫"));

        ((ListView) sheets.findViewById(R.id.xlv)).performItemClick(null, 1, 0);
        Intent detail = shadowOf(sheets).getNextStartedActivity();
        assertEquals(HealthHospitalServicesHealthCheckInspectionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("401", detail.getStringExtra("bigitem_id"));
        assertEquals("301", detail.getStringExtra("item_id"));
        // item_id and type are passed on from this screen's own extras unchanged.
        assertEquals("1", detail.getStringExtra("type"));
    }
}
