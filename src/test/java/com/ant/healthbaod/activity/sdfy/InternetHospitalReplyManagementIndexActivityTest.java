/*
 * Tests the quick-reply list screen against the server's ih_sentences store. The first test reads
 * the list, deletes a row through its swipe menu, and adds a reply through the older editor.
 * Robolectric does not hand results back by itself, so the test carries them: it starts the editor
 * from the captured intent, saves there, then gives the editor's result code to the list and waits
 * for the list to reload. The second test fills the store to ten quick replies and checks that the
 * add button refuses.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's quick replies: listed, deleted from the swipe menu, a new one added. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalReplyManagementIndexActivityTest {

    /**
     * Common path prefix of the sentence endpoints; the operation name is appended, as in
     * create-sentence.
     */
    private static final String SENTENCE = "/admin-api/hospital-internet-api/webapi/internet-sentence/";

    @Test
    public void listsDeletesAndAddsQuickReplies() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalReplyManagementIndexActivity activity = Robolectric.buildActivity(InternetHospitalReplyManagementIndexActivity.class).setup().get();
        // The list loads asynchronously, so the test idles until a known reply shows before
        // reading the rest.
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("您好，请描述一下您的症状"));
        assertTrue(WorkbenchViews.texts(activity).contains("请按时服药，注意休息"));
        // Stored texts that are not this doctor's quick replies must stay off the list; this
        // includes the opening reply edited in the other test class.
        assertFalse(WorkbenchViews.texts(activity).contains("请到门诊复查"));
        assertFalse(WorkbenchViews.texts(activity).contains("医生正在接诊，请稍候"));

        // The row's swipe menu holds 删除
        View row = WorkbenchViews.withText(activity.getWindow().getDecorView(), "您好，请描述一下您的症状");
        while (WorkbenchViews.withText(row, "删除") == null) row = (View) row.getParent();
        // The loop above climbs from the reply's text view until an ancestor holds a visible 删除
        // view. withText skips hidden subtrees, so the menu must be laid out visible for this to
        // end.
        WorkbenchViews.withText(row, "删除").performClick();
        Session.idleUntil(() -> !WorkbenchViews.texts(activity).contains("您好，请描述一下您的症状"));
        // The deleted row (id 1) is gone from the store, not only from the screen.
        assertNull(server.getStore().find("ih_sentences", "id", "1"));

        activity.findViewById(R.id.tvAdd).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        // Add opens the older editor class, so the test builds that class from the same intent.
        assertEquals(InternetHospitalReplyAddOrEditActivityOld.class.getName(), add.getComponent().getClassName());
        InternetHospitalReplyAddOrEditActivityOld editor = Robolectric.buildActivity(InternetHospitalReplyAddOrEditActivityOld.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.et)).setText("检查结果出来后请发给我看看");
        editor.findViewById(R.id.tvSave).performClick();
        Session.idleUntil(editor::isFinishing);
        // The new reply is created with flag 1, which marks it as a quick reply.
        assertEquals("1", server.lastRequest(SENTENCE + "create-sentence").param("flag"));

        // The editor's result code is passed with no data; the list reloads and shows the new
        // text.
        shadowOf(activity).receiveResult(add, shadowOf(editor).getResultCode(), null);
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("检查结果出来后请发给我看看"));
    }

    @Test
    public void atTenRepliesNoMoreCanBeAdded() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        // Counts rows for user 1601 with flag 1 and inserts more until there are at least ten. If
        // the store already holds ten or more, nothing is inserted.
        while (server.getStore().list("ih_sentences", r -> "1601".equals(r.get("userId").getAsString())
                && "1".equals(r.get("flag").getAsString())).size() < 10) {
            JsonObject sentence = new JsonObject();
            sentence.addProperty("userId", "1601");
            sentence.addProperty("flag", "1");
            sentence.addProperty("fregUsedSentence", "请稍候");
            server.getStore().insert("ih_sentences", sentence);
        }
        InternetHospitalReplyManagementIndexActivity activity = Robolectric.buildActivity(InternetHospitalReplyManagementIndexActivity.class).setup().get();
        // The test waits for an inserted reply to show, so the tap below comes after the list has
        // loaded.
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("请稍候"));

        activity.findViewById(R.id.tvAdd).performClick();
        assertEquals("最多可新增10条回复", ShadowToast.getTextOfLatestToast());
        // Nothing was started: the limit check stops the editor from opening.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
