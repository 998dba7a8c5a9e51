package com.ant.healthbaod.activity.sdfy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The end-of-consultation auto replies: the one picked with 使用 is still picked when the page opens again. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalAutoReplyIndexActivityTest {

    /** As its caller opens it: the reply type as the ordinal of Type. */
    private static InternetHospitalAutoReplyIndexActivity openEndPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalAutoReplyIndexActivity.class)
                .putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.END.ordinal());
        return Robolectric.buildActivity(InternetHospitalAutoReplyIndexActivity.class, intent).setup().get();
    }

    /** Whether the reply's row shows its tick. */
    private static boolean picked(Activity activity, String reply) {
        View row = WorkbenchViews.withText(activity.getWindow().getDecorView(), reply);
        while (row != null && row.getId() != R.id.llReply) row = (View) row.getParent();
        return row != null && row.findViewById(R.id.ivSelect).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theReplyPickedStaysPickedOnReopening() throws Exception {
        StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalAutoReplyIndexActivity page = openEndPage();
        Session.idleUntil(() -> picked(page, "本次问诊已结束，祝您早日康复"));
        assertFalse(Screen.texts(page).contains("医生正在接诊，请稍候"));

        WorkbenchViews.withText(page.getWindow().getDecorView(), "如有不适，请及时复诊").performClick();
        page.findViewById(R.id.tvUse).performClick();
        Session.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.isFinishing());

        InternetHospitalAutoReplyIndexActivity again = openEndPage();
        Session.idleUntil(() -> picked(again, "如有不适，请及时复诊"));
        assertFalse(picked(again, "本次问诊已结束，祝您早日康复"));
    }
}
