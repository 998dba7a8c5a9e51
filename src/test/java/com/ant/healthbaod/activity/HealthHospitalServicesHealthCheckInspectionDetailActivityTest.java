/*
 * Opens one lab sheet's indicator detail by card, item and sheet ids, then expands the first group
 * to show its indicators. It checks a result with its unit-labelled column headings and reference
 * range, and checks that the out-of-range indicator is drawn in high_red. Finally it clicks that
 * indicator's trend icon and the menu. The trend Intent's extras are checked, and so is the
 * picture path, which must end with the sheet and item ids.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lab sheet's indicators: result, range and hint; the trend of a value; the sheet's picture. */
@RunWith(RobolectricTestRunner.class)
public class HealthHospitalServicesHealthCheckInspectionDetailActivityTest {

    @Test
    public void indicatorsShowTheirHintsAndOpenTrendAndPicture() throws Exception {
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthHospitalServicesHealthCheckInspectionDetailActivity.class)
                .putExtra("health_card_id", "440300199001011234").putExtra("item_id", "301").putExtra("type", "1")
                .putExtra("bigitem_id", "401").putExtra("isBrowse", false);
        HealthHospitalServicesHealthCheckInspectionDetailActivity detail = Robolectric.buildActivity(HealthHospitalServicesHealthCheckInspectionDetailActivity.class, intent).setup().get();
        // The group heading shows first, but the indicators render only after expandGroup, hence
        // the second wait for 偏高.
        Session.idleUntil(() -> Screen.texts(detail).contains("红细胞计数(RBC)"));
        ExpandableListView groups = detail.findViewById(R.id.nselv);
        groups.expandGroup(0);
        Session.idleUntil(() -> Screen.texts(detail).contains("偏高"));
        List<String> texts = Screen.texts(detail);
        // 11.2 is above the range 3.5-9.5, which matches the 偏高 hint and the high_red colour
        // checked next.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("结果(10^9/L)", "11.2", "参考(10^9/L)", "3.5-9.5")));
        TextView wbc = (TextView) WorkbenchViews.withText(detail.getWindow().getDecorView(), "白细胞计数(WBC)");
        assertEquals(detail.getResources().getColor(R.color.high_red), wbc.getCurrentTextColor());

        ((android.view.View) wbc.getParent()).findViewById(R.id.ivInspection).performClick();
        Intent trend = shadowOf(detail).getNextStartedActivity();
        assertEquals(HealthInspectionActivity.class.getName(), trend.getComponent().getClassName());
        assertEquals("WBC", trend.getStringExtra("item_eg_name"));
        // item_eg_name WBC is the code shown in parentheses in 白细胞计数(WBC), and result_type is
        // double for the numeric result.
        assertEquals("double", trend.getStringExtra("result_type"));
        assertEquals("440300199001011234", trend.getStringExtra("health_card_id"));

        detail.findViewById(R.id.ctb_fl_menu).performClick();
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppPicViewPagerActivity.class.getName(), picture.getComponent().getClassName());
        ArrayList<PicModifyBean> pics = picture.getParcelableArrayListExtra("pic");
        // The path ends with id=401 and item_id=301, which are the bigitem_id and item_id extras
        // given to the screen.
        assertTrue(pics.get(0).getPath(), pics.get(0).getPath().endsWith("&id=401&item_id=301"));
    }
}
