/*
 * Searches for a patient's cards by id and checks that the masked name and phone appear. It also
 * checks that the found card is saved in SPUtil under BIND_HEALTH_CARD. Then it uses the first
 * row's dial icon and row body, and reopens the screen to see the saved card with no new search.
 * The second test covers an empty id, refused at once with a toast, and an unknown id, refused
 * once the request returns.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.zenvitor.library.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report search (work 051): a patient's cards found, kept, dialled and opened. */
@RunWith(RobolectricTestRunner.class)
public class HealthHospitalServicesHealthReportSearchActivityTest {

    @Test
    public void foundCardsAreKeptAndOpenTheirReports() throws Exception {
        Session.login("doctor01");
        HealthHospitalServicesHealthReportSearchActivity search = Robolectric.buildActivity(HealthHospitalServicesHealthReportSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et)).setText("P0001");
        // ctb_fl_menu runs the search with the text typed into et.
        search.findViewById(R.id.ctb_fl_menu).performClick();
        Session.idleUntil(() -> Screen.texts(search).contains("张**"));
        // The name and phone are shown masked, 张** and 139****0021, while the dial Intent below
        // carries the full number.
        assertTrue(Screen.texts(search).contains("139****0021"));
        // The stored value is only checked to contain the card id, so anything else kept in that
        // string does not affect the test.
        assertTrue(SPUtil.getString(search.getString(R.string.BIND_HEALTH_CARD)).contains("440300199001011234"));

        // getChildAt(0) is the first row on screen, the card just found.
        View row = ((ListView) search.findViewById(R.id.lv)).getChildAt(0);
        row.findViewById(R.id.iv).performClick();
        Intent dial = shadowOf(search).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000021", dial.getDataString());
        // The row body opens the report kinds with the card's binding id 201 and card id.
        row.findViewById(R.id.ll).performClick();
        Intent list = shadowOf(search).getNextStartedActivity();
        assertEquals(HealthHospitalServicesHealthReportListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("201", list.getStringExtra("bind_id"));
        assertEquals("440300199001011234", list.getStringExtra("health_card_id"));

        // A later visit shows the kept card without searching
        HealthHospitalServicesHealthReportSearchActivity again = Robolectric.buildActivity(HealthHospitalServicesHealthReportSearchActivity.class).setup().get();
        // A new activity shows the kept card without the search button being pressed, so it comes
        // from what was saved above.
        Session.idleUntil(() -> Screen.texts(again).contains("张**"));
    }

    @Test
    public void emptyIdAndUnknownPatientFindNothing() throws Exception {
        Session.login("doctor01");
        HealthHospitalServicesHealthReportSearchActivity search = Robolectric.buildActivity(HealthHospitalServicesHealthReportSearchActivity.class).setup().get();
        search.findViewById(R.id.ctb_fl_menu).performClick();
        // No wait is needed because an empty field is refused before any request is sent, so the
        // toast is already there.
        assertEquals("请输入id", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et)).setText("P9999");
        search.findViewById(R.id.ctb_fl_menu).performClick();
        // For the unknown id P9999, 没有数据噢 appears only after the request returns, hence the wait.
        Session.idleUntil(() -> "没有数据噢".equals(ShadowToast.getTextOfLatestToast()));
    }
}
