/*
 * Drives the opening-reply edit screen under Robolectric, the way the auto-reply list opens it.
 * The test builds the screen from the list's extras, checks the character counter, replaces the
 * text and saves. It then reads back the result code, the update request and the stored row. The
 * server is started before the activity is built, so the update call can be recorded and checked
 * afterwards.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing an opening auto reply, as the auto-reply list opens it. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalReplyAddOrEditActivityTest {

    @Test
    public void editsAnOpeningReply() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        // The type and mode extras are ordinals of the enums in
        // InternetHospitalReplyAddOrEditActivityOld, so the screen reads them by position;
        // reordering those enums changes what the screen opens as.
        Intent intent = new Intent().putExtra("id", "3").putExtra("fregUsedSentence", "医生正在接诊，请稍候")
                .putExtra("beforeOrAfter", "before").putExtra("indexShow", "1")
                .putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.FIRST.ordinal())
                .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.EDIT.ordinal());
        InternetHospitalReplyAddOrEditActivity activity = Robolectric.buildActivity(InternetHospitalReplyAddOrEditActivity.class, intent).setup().get();
        // The counter shows length/limit: the opening sentence is 6 + 1 + 3 = 10 characters,
        // giving 10/250.
        assertEquals("10/250", ((TextView) activity.findViewById(R.id.tv)).getText().toString());

        ((EditText) activity.findViewById(R.id.et)).setText("医生正在接诊，请您稍候片刻");
        // The counter updates as the text changes: the new text is 6 + 1 + 6 = 13 characters.
        assertEquals("13/250", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        activity.findViewById(R.id.tvSave).performClick();
        // The result and request are read only after the activity finishes, so the save's reply
        // has been handled.
        IhScreen.waitFor(activity::isFinishing);

        assertEquals(11, shadowOf(activity).getResultCode());
        Request update = server.lastRequest("/admin-api/hospital-internet-api/webapi/internet-sentence/update-sentence");
        // An opening reply is sent with flag 0; quick replies are created with flag 1 in the
        // list's test.
        assertEquals("0", update.param("flag"));
        assertEquals("before", update.param("beforeOrAfter"));
        assertEquals("1", update.param("indexShow"));
        // The store row shows the edit was saved, not only sent.
        assertEquals("医生正在接诊，请您稍候片刻", server.getStore().find("ih_sentences", "id", "3").get("fregUsedSentence").getAsString());
    }
}
