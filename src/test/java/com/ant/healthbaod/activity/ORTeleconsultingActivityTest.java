package com.ant.healthbaod.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An operating-room teleconsultation opened from the record list: joined live (the operation,
 * the members, the theatre's picture, leaving), or an ended one's recording played back.
 */
@RunWith(RobolectricTestRunner.class)
public class ORTeleconsultingActivityTest {

    /** Taps the button of the record list's row that shows the theme; the screen it opens. */
    private static Intent openFromRecords(String theme, int button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ORTeleconsultationRecordActivity records = Robolectric.buildActivity(ORTeleconsultationRecordActivity.class).setup().get();
        Session.idleUntil(() -> Screen.texts(records).contains(theme));
        View row = Views.withText(records.getWindow().getDecorView(), theme);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(button).performClick();
        Session.idleUntil(() -> shadowOf(records).peekNextStartedActivity() != null);
        return shadowOf(records).getNextStartedActivity();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinsShowsTheOperationAndMembersAndLeaves() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        Intent intent = openFromRecords("甲状腺手术会诊", R.id.btn_join);
        ORTeleconsultingActivity activity = Robolectric.buildActivity(ORTeleconsultingActivity.class, intent).setup().get();
        Session.idleUntil(() -> server.lastRequest("/api/consultation/query-consultation-detail") != null);

        tap(activity, R.id.ll_operation);
        Session.idleUntil(() -> Screen.texts(activity).contains("甲状腺次全切除术"));
        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("第5手术间"));
        assertTrue(texts.contains("林芳"));
        tap(activity, R.id.ll_memeber);
        Session.idleUntil(() -> Screen.texts(activity).contains("已参会(1)"));
        texts = Screen.texts(activity);
        assertTrue(texts.contains("未参会(0)"));
        assertTrue(texts.contains("我"));
        assertTrue(texts.contains("发起人"));
        tap(activity, R.id.ll_examination);
        assertEquals("暂无检查", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Another member joins meanwhile; the theatre's camera coming into the room refreshes the members
        JsonObject changes = new JsonObject();
        changes.add("members", new JsonParser().parse("[{\"user_id\":\"1601\",\"state\":\"online\"},{\"user_id\":\"1002\",\"state\":\"online\"}]"));
        server.getStore().update("general_or_consultations", "id", "603", changes);
        ZegoLiveRoom theatre = new ZegoLiveRoom();
        theatre.initSDK(0, new byte[32], errorCode -> { });
        theatre.loginRoom("room603", 2, (errorCode, streams) -> { });
        theatre.startPublishing("or-room603", "第5手术间", 0);
        Session.idleUntil(() -> Screen.texts(activity).contains("已参会(2)"));

        tap(activity, R.id.btn_quit);
        Session.idleUntil(() -> "offline".equals(state(server, "1601")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static String state(StandInServer server, String userId) {
        for (JsonElement member : server.getStore().find("general_or_consultations", "id", "603").getAsJsonArray("members")) {
            if (userId.equals(member.getAsJsonObject().get("user_id").getAsString())) return member.getAsJsonObject().get("state").getAsString();
        }
        return null;
    }

    @Test
    public void anEndedOnePlaysItsRecording() throws Exception {
        Session.login("doctor01");
        Intent intent = openFromRecords("膝关节置换术中会诊", R.id.btn_view);
        ORTeleconsultingActivity activity = Robolectric.buildActivity(ORTeleconsultingActivity.class, intent).setup().get();
        VideoView record = activity.findViewById(R.id.video_view_record);
        Session.idleUntil(() -> shadowOf(record).getVideoURIString() != null);

        assertEquals("https://operationroom.consultroom.example/record/room602.mp4", shadowOf(record).getVideoURIString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_microphone).getVisibility());
    }
}
