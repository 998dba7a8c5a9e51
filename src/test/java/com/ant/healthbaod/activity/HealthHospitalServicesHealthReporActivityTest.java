/*
 * Opens the imaging report screen for binding 201, item 302 and type 3, waits for 胸部CT平扫 and
 * checks that the lab sheet 血常规 is absent. It then clicks that report's tv view and checks the
 * picture viewer Intent. The first picture path must end with report id 403 and item id 302, and
 * save must be true.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.zenvitor.library.entity.PicModifyBean;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.activity.sdfy.WorkbenchViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Imaging reports of a card: a report is picked and its picture opened. */
@RunWith(RobolectricTestRunner.class)
public class HealthHospitalServicesHealthReporActivityTest {

    @Test
    public void imagingReportsOpenTheirPicture() throws Exception {
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthHospitalServicesHealthReporActivity.class)
                .putExtra("bind_id", "201").putExtra("item_id", "302").putExtra("type", "3");
        HealthHospitalServicesHealthReporActivity reports = Robolectric.buildActivity(HealthHospitalServicesHealthReporActivity.class, intent).setup().get();
        Session.idleUntil(() -> Screen.texts(reports).contains("胸部CT平扫"));
        assertFalse(Screen.texts(reports).contains("血常规"));
        // Climbs from the name's parent until an ancestor holds a tv view, so the tv clicked is in
        // the same row as 胸部CT平扫.
        View row = ((View) WorkbenchViews.withText(reports.getWindow().getDecorView(), "胸部CT平扫").getParent());
        while (row.findViewById(R.id.tv) == null) row = (View) row.getParent();

        row.findViewById(R.id.tv).performClick();
        Intent picture = shadowOf(reports).getNextStartedActivity();
        assertEquals(AppPicViewPagerActivity.class.getName(), picture.getComponent().getClassName());
        ArrayList<PicModifyBean> pics = picture.getParcelableArrayListExtra("pic");
        assertTrue(pics.get(0).getPath(), pics.get(0).getPath().endsWith("&id=403&item_id=302"));
        // The default passed to getBooleanExtra is false, so this passes only if the screen set
        // save to true.
        assertTrue(picture.getBooleanExtra("save", false));
    }
}
