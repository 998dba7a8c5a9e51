package com.ant.healthbaod.activity.sdfy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The opening auto replies: picking one marks it, deleting another leaves it, as rows are reused. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalAutoReplyIndexActivityTest {

    @Test
    public void pickingMarksAReplyAndDeletingLeavesTheOther() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", "1601");
        reply.addProperty("flag", "0");
        reply.addProperty("beforeOrAfter", "before");
        reply.addProperty("fregUsedSentence", "您好，我是今天的接诊医生");
        server.getStore().insert("ih_sentences", reply);
        Intent intent = new Intent().putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.FIRST.ordinal());
        InternetHospitalAutoReplyIndexActivity activity = Robolectric.buildActivity(InternetHospitalAutoReplyIndexActivity.class, intent).setup().get();
        Session.idleUntil(() -> WorkbenchViews.texts(activity).containsAll(Arrays.asList("医生正在接诊，请稍候", "您好，我是今天的接诊医生")));

        WorkbenchViews.tapRow(activity, "您好，我是今天的接诊医生", R.id.llReply);
        Session.idleUntil(() -> marked(activity, "您好，我是今天的接诊医生"));
        assertFalse(marked(activity, "医生正在接诊，请稍候"));

        row(activity, "医生正在接诊，请稍候").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.delete).performClick();
        Session.idleUntil(() -> !WorkbenchViews.texts(activity).contains("医生正在接诊，请稍候"));
        assertTrue(marked(activity, "您好，我是今天的接诊医生"));
        assertNull(server.getStore().find("ih_sentences", "id", "3"));
    }

    private static View row(Activity activity, String text) {
        View row = WorkbenchViews.withText(activity.getWindow().getDecorView(), text);
        while (row.getId() != R.id.llReply) row = (View) row.getParent();
        return row;
    }

    private static boolean marked(Activity activity, String text) {
        return row(activity, text).findViewById(R.id.ivSelect).getVisibility() == View.VISIBLE;
    }
}
