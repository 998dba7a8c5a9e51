/*
 * Robolectric test for the imaging report detail. Given the card, hospital, title, PACS type and
 * report id 802 as extras, it must show the findings, the conclusion and the report time once the
 * reply arrives.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;

import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** A shared imaging report: what was seen and the conclusion. */
@RunWith(RobolectricTestRunner.class)
public class CheckReportDetailJianChaActivityTest {

    @Test
    public void showsFindingsAndConclusion() throws Exception {
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckReportDetailJianChaActivity.class)
                .putExtra("medical_card_id", "MC0001").putExtra("hospital_id", "1").putExtra("title", "胸部CT平扫")
                .putExtra("report_type_ext", "PACS").putExtra("report_id", "802");
        CheckReportDetailJianChaActivity imaging = Robolectric.buildActivity(CheckReportDetailJianChaActivity.class, intent).setup().get();
        // The conclusion text appears only after the report has loaded. Waiting on it means the
        // time check needs no wait of its own.
        Session.idleUntil(() -> Screen.texts(imaging).contains("右肺下叶小结节，建议6个月后复查。"));
        assertTrue(Screen.texts(imaging).contains("2026-11-28 15:20"));
    }
}
