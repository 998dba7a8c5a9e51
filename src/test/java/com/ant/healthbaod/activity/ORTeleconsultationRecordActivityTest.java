package com.ant.healthbaod.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.ORTeleConsultationOrder;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.activity.sdfy.WorkbenchViews;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operating-room teleconsultation records (work 146): join a running one, reject, view an ended one. */
@RunWith(RobolectricTestRunner.class)
public class ORTeleconsultationRecordActivityTest {

    @Test
    public void joiningARunningConsultationMarksTheDoctorOnlineAndOpensIt() throws Exception {
        StandInServer server = StandIn.start();
        ORTeleconsultationRecordActivity records = open();
        List<String> texts = Screen.texts(records);
        // 膝关节置换术中会诊 must be listed and 甲状腺手术会诊 must not.
        assertTrue(texts.toString(), texts.contains("膝关节置换术中会诊"));
        assertFalse(texts.contains("甲状腺手术会诊"));

        row(records, "胆囊切除术中会诊").findViewById(R.id.btn_join).performClick();
        // Joining starts the consulting screen for a result, so the wait polls for that started
        // intent.
        Session.idleUntil(() -> shadowOf(records).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult consulting = shadowOf(records).getNextStartedActivityForResult();
        assertEquals(ORTeleconsultingActivity.class.getName(), consulting.intent.getComponent().getClassName());
        // The order handed to the consulting screen must be the joined record, id 601.
        assertEquals(601, ((ORTeleConsultationOrder) consulting.intent.getSerializableExtra("order")).getId());
        // Joining also moved user 1001's member state on 601 to online in the store.
        assertEquals("online", state(server, "1001"));
    }

    @Test
    public void rejectingHidesTheButtonAndAnEndedOneIsOnlyViewed() throws Exception {
        StandInServer server = StandIn.start();
        ORTeleconsultationRecordActivity records = open();
        View running = row(records, "胆囊切除术中会诊");
        running.findViewById(R.id.btn_reject).performClick();
        // The reject button becomes INVISIBLE at once, before the server answers. The wait below
        // then checks the store for reject.
        assertEquals(View.INVISIBLE, running.findViewById(R.id.btn_reject).getVisibility());
        Session.idleUntil(() -> "reject".equals(state(server, "1001")));

        View ended = row(records, "膝关节置换术中会诊");
        // An ended record has no join button at all (GONE); only its view button works, and it
        // hands over order 602.
        assertEquals(View.GONE, ended.findViewById(R.id.btn_join).getVisibility());
        ended.findViewById(R.id.btn_view).performClick();
        Intent view = shadowOf(records).getNextStartedActivity();
        assertEquals(602, ((ORTeleConsultationOrder) view.getSerializableExtra("order")).getId());
    }

    @Test
    public void loadingTheNextPageKeepsTheFirst() throws Exception {
        StandIn.start();
        ORTeleconsultationRecordActivity records = open();
        RecyclerView list = records.findViewById(R.id.rv_consulation_record);
        // Scrolls to the fifth row, then waits until the list can scroll no further down, so the
        // drag below starts at the bottom.
        list.scrollToPosition(4);
        Session.idleUntil(() -> !list.canScrollVertically(1));
        View srl = records.findViewById(R.id.srl);
        // Each pair is an action and a y value: press at 400, then move to 380 and to 0, then
        // release. That is an upward drag on srl at x 100.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 100, event[1], 0));
        }
        // The first page has 5 rows; the wait ends when the count changes. The count must then be
        // 6, meaning the next page was appended and the first was kept.
        Session.idleUntil(() -> list.getAdapter().getItemCount() != 5);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    private static ORTeleconsultationRecordActivity open() throws Exception {
        // CAMERA and RECORD_AUDIO are granted before the screen opens, so every check for them in
        // these tests finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Session.login("doctor01");
        ORTeleconsultationRecordActivity records = Robolectric.buildActivity(ORTeleconsultationRecordActivity.class).setup().get();
        // Every test relies on 胆囊切除术中会诊 being on screen once open() returns.
        Session.idleUntil(() -> Screen.texts(records).contains("胆囊切除术中会诊"));
        return records;
    }

    private static View row(ORTeleconsultationRecordActivity records, String theme) {
        // Walks up from the text's view to the first ancestor whose subtree holds a join button,
        // which is the record's row. The theme must be on screen.
        View row = WorkbenchViews.withText(records.getWindow().getDecorView(), theme);
        while (row.findViewById(R.id.btn_join) == null) row = (View) row.getParent();
        return row;
    }

    private static String state(StandInServer server, String userId) {
        // Scans the members of consultation 601 in the store and returns the given user's state,
        // or null if that user is not a member.
        for (JsonElement member : server.getStore().find("general_or_consultations", "id", "601").getAsJsonArray("members")) {
            if (userId.equals(member.getAsJsonObject().get("user_id").getAsString())) return member.getAsJsonObject().get("state").getAsString();
        }
        return null;
    }
}
