package com.ant.healthbaod.activity.sdfy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // A reply of the first type must not be listed on the end page.
        assertFalse(Screen.texts(page).contains("医生正在接诊，请稍候"));

        WorkbenchViews.withText(page.getWindow().getDecorView(), "如有不适，请及时复诊").performClick();
        // 使用 saves the pick; the page finishes after the 保存成功 toast.
        page.findViewById(R.id.tvUse).performClick();
        Session.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Session.idleUntil(page::isFinishing);

        InternetHospitalAutoReplyIndexActivity again = openEndPage();
        Session.idleUntil(() -> picked(again, "如有不适，请及时复诊"));
        // On reopening, the newly picked reply is ticked and the earlier one no longer is.
        assertFalse(picked(again, "本次问诊已结束，祝您早日康复"));
    }

    @Test
    public void pickingMarksAReplyAndDeletingLeavesTheOther() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        // A before-type sentence for user 1601 with flag 0, added to the store before the page
        // loads so it is listed.
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", "1601");
        reply.addProperty("flag", "0");
        reply.addProperty("beforeOrAfter", "before");
        reply.addProperty("fregUsedSentence", "您好，我是今天的接诊医生");
        server.getStore().insert("ih_sentences", reply);
        // The intent names no component; buildActivity still starts the class given to it.
        Intent intent = new Intent().putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.FIRST.ordinal());
        InternetHospitalAutoReplyIndexActivity activity = Robolectric.buildActivity(InternetHospitalAutoReplyIndexActivity.class, intent).setup().get();
        Session.idleUntil(() -> WorkbenchViews.texts(activity).containsAll(Arrays.asList("医生正在接诊，请稍候", "您好，我是今天的接诊医生")));

        WorkbenchViews.tapRow(activity, "您好，我是今天的接诊医生", R.id.llReply);
        Session.idleUntil(() -> picked(activity, "您好，我是今天的接诊医生"));
        // Picking moves the tick: only one reply is ticked at a time.
        assertFalse(picked(activity, "医生正在接诊，请稍候"));

        // A long press on the other reply's row opens the dialog with the delete button.
        row(activity, "医生正在接诊，请稍候").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.delete).performClick();
        Session.idleUntil(() -> !WorkbenchViews.texts(activity).contains("医生正在接诊，请稍候"));
        assertTrue(picked(activity, "您好，我是今天的接诊医生"));
        // After the delete, the tick stays on the picked reply, and the store no longer has a
        // sentence with id 3.
        assertNull(server.getStore().find("ih_sentences", "id", "3"));
    }

    private static View row(Activity activity, String text) {
        // Unlike picked(), the text must be on screen and inside an llReply row.
        View row = WorkbenchViews.withText(activity.getWindow().getDecorView(), text);
        while (row.getId() != R.id.llReply) row = (View) row.getParent();
        return row;
    }
}
