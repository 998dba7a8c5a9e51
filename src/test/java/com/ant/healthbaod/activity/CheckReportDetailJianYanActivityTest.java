/*
 * Robolectric test for the lab report detail. Given report 801 of type LIS, it lists each item's
 * name, value and reference range. A row tap either opens the trend screen or shows a toast saying
 * the item has none. row finds a row by its item name.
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shared lab report's items; a value with a trend opens its chart, others say they have none. */
@RunWith(RobolectricTestRunner.class)
public class CheckReportDetailJianYanActivityTest {

    @Test
    public void itemsShowAndOnlyContinuousOnesOpenTheTrend() throws Exception {
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckReportDetailJianYanActivity.class)
                .putExtra("medical_card_id", "MC0001").putExtra("hospital_id", "1").putExtra("title", "血常规")
                .putExtra("report_type_ext", "LIS").putExtra("report_id", "801");
        CheckReportDetailJianYanActivity lab = Robolectric.buildActivity(CheckReportDetailJianYanActivity.class, intent).setup().get();
        // The blood group value appears only once the items have loaded, so waiting on it marks
        // the reply as handled.
        Session.idleUntil(() -> Screen.texts(lab).contains("A型"));
        assertTrue(Screen.texts(lab).containsAll(Arrays.asList("白细胞计数", "11.2", "3.5-9.5")));

        // The blood group row has no trend, so the tap only shows the toast and starts nothing.
        row(lab, "血型").performClick();
        assertEquals("该指标，不支持趋势图分析", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lab).getNextStartedActivity());
        // The white cell count row must open HealthInspectionActivity for card MC0001 with
        // item_eg_name WBC.
        row(lab, "白细胞计数").performClick();
        Intent trend = shadowOf(lab).getNextStartedActivity();
        assertEquals(HealthInspectionActivity.class.getName(), trend.getComponent().getClassName());
        assertEquals("MC0001", trend.getStringExtra("health_card_id"));
        assertEquals("WBC", trend.getStringExtra("item_eg_name"));
    }

    /**
     * Climbs from the view showing the name up to the enclosing view with id ll, the clickable
     * row. The name must sit inside such a row, or the walk runs out of parents.
     */
    private static View row(CheckReportDetailJianYanActivity lab, String name) {
        View row = WorkbenchViews.withText(lab.getWindow().getDecorView(), name);
        while (row.getId() != R.id.ll) row = (View) row.getParent();
        return row;
    }
}
