/*
 * Opens the report index as doctor01 and checks the listed prescriptions: their patients, types,
 * states and times, and that exactly three rows are listed.
 */
package com.ant.healthbaod.activity;

import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YJReportIndexActivityTest {

    /** The examinations and tests the doctor prescribed, latest first; treatments and cancelled ones are left out. */
    @Test
    public void listsThePrescribedReports() throws Exception {
        Session.login("doctor01");
        YJReportIndexActivity reports = Robolectric.buildActivity(YJReportIndexActivity.class).setup().get();
        // 超声 showing means the list has loaded.
        Session.idleUntil(() -> Screen.texts(reports).contains("超声"));
        List<String> texts = Screen.texts(reports);
        // 待检查 and 待上传报告 are the rows' states, and 2026-12-16 09:00 is a listed time.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("刘强", "待检查", "2026-12-16 09:00", "王明", "张小红", "CT", "待上传报告")));
        // Three rows in the adapter: no more are listed than the three prescribed reports.
        assertEquals(3, ((ListView) reports.findViewById(R.id.lv)).getAdapter().getCount());
    }
}
