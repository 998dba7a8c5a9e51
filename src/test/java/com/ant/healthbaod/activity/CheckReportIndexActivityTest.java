/*
 * Drives the report index opened from a chat share key, with Robolectric building each screen for
 * a logged-in doctor. The first test waits for the lab tab's rows, clicks one and reads the extras
 * of the Intent it started, then switches to the imaging tab and does the same. The second test
 * opens an expired key and waits for the refusal toast. The row helper climbs from the text found
 * by name to its container, so each click lands on the row rather than on the label.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.activity.sdfy.WorkbenchViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Reports a patient shared in chat: lab and imaging tabs, each report opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class CheckReportIndexActivityTest {

    @Test
    public void sharedLabAndImagingReportsOpenTheirDetail() throws Exception {
        CheckReportIndexActivity reports = open("SHARE-P0001");
        // Reports load asynchronously, so nothing is asserted until the first lab name shows; 尿常规
        // must stay off the screen while the lab tab is showing.
        Session.idleUntil(() -> Screen.texts(reports).contains("血常规"));
        assertFalse(Screen.texts(reports).contains("尿常规"));
        row(reports, "血常规").performClick();
        // getNextStartedActivity removes the Intent it returns, so each click is checked against
        // its own launch and not an earlier one.
        Intent lab = shadowOf(reports).getNextStartedActivity();
        assertEquals(CheckReportDetailJianYanActivity.class.getName(), lab.getComponent().getClassName());
        assertEquals("801", lab.getStringExtra("report_id"));
        assertEquals("MC0001", lab.getStringExtra("medical_card_id"));
        // report_id, medical_card_id and report_type_ext all come from the clicked lab row, 801
        // with card MC0001 and type LIS.
        assertEquals("LIS", lab.getStringExtra("report_type_ext"));

        // tvJianCha switches to the imaging tab, whose rows load anew, hence the second wait
        // before clicking.
        reports.findViewById(R.id.tvJianCha).performClick();
        Session.idleUntil(() -> Screen.texts(reports).contains("胸部CT平扫"));
        row(reports, "胸部CT平扫").performClick();
        Intent imaging = shadowOf(reports).getNextStartedActivity();
        assertEquals(CheckReportDetailJianChaActivity.class.getName(), imaging.getComponent().getClassName());
        assertEquals("802", imaging.getStringExtra("report_id"));
    }

    @Test
    public void anExpiredShareIsRefused() throws Exception {
        open("SHARE-GONE");
        Session.idleUntil(() -> "分享已失效".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static CheckReportIndexActivity open(String key) throws Exception {
        Session.login("doctor01");
        // report_type names both tabs, jianyan and jiancha, and the share is identified by the key
        // extra passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckReportIndexActivity.class)
                .putExtra("hospital_id", "1").putExtra("key", key).putExtra("report_type", "jianyan,jiancha").putExtra("isBrowse", true);
        // setup() runs the activity through create, start and resume, so loading has already begun
        // when the activity is returned.
        return Robolectric.buildActivity(CheckReportIndexActivity.class, intent).setup().get();
    }

    private static View row(CheckReportIndexActivity reports, String name) {
        View row = WorkbenchViews.withText(reports.getWindow().getDecorView(), name);
        while (row.getId() != R.id.ll) row = (View) row.getParent();
        return row;
    }
}
