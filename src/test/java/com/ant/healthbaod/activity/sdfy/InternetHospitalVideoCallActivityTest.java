/*
 * Tests the call screen opened from a consultation. Built with the consultation and a talk type,
 * the screen sends a start operation for the room and writes a chat record. The test then plays
 * the patient: a second ZegoLiveRoom joins the same room and publishes, which makes the doctor's
 * side report access and start its timer. Hanging up reports the end with its length. Each step is
 * awaited on both the number of call records in the chat history and a new operation request. The
 * second test hangs up an audio call before it is answered.
 */
package com.ant.healthbaod.activity.sdfy;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video call from a consultation's chat: the doctor calls in the consultation's room, the
 * patient's side joins, the call is answered and timed, the hang-up reports its length; each step
 * lands in the chat history.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalVideoCallActivityTest {

    /**
     * Every call step posts its operation here, and operType names the step.
     */
    private static final String OPER = "/admin-api/hospital-internet-api/webapi/imTemplate/send-media-metting-oper-msg-for-app";

    /**
     * Chat records of consultation 6101 whose ext carries a roomId; the call writes one per step.
     */
    private static List<JsonObject> callMessages(StandInServer server) {
        return server.getStore().list("ih_im_records", r -> "6101".equals(r.get("outpatientRecordId").getAsString())
                && r.getAsJsonObject("ext").has("roomId"));
    }

    @Test
    public void callsIsAnsweredAndHangsUpWithItsLength() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        // The camera and microphone permissions are granted before the screen is built, so it can
        // start the call at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoInterrogationSelectWaitingList consultation = new VideoInterrogationSelectWaitingList();
        consultation.setOutpatientRecordId("6101");
        consultation.setSheetId("6001");
        consultation.setUserId("2001");
        consultation.setName("张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalVideoCallActivity.class)
                .putExtra("videoInterrogationSelectWaitingList", consultation)
                .putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_VIDEO);
        InternetHospitalVideoCallActivity activity = Robolectric.buildActivity(InternetHospitalVideoCallActivity.class, intent).setup().get();
        // Both the record and the request must be present before the test checks them.
        Session.idleUntil(() -> callMessages(server).size() == 1 && server.lastRequest(OPER) != null);
        assertEquals("START_VIDEO_METTING", server.lastRequest(OPER).param("operType"));
        // The room id is the consultation's outpatient record id.
        assertEquals("6101", server.lastRequest(OPER).param("roomId"));
        assertTrue(WorkbenchViews.texts(activity).contains("张三"));

        // The patient's side joins the room and publishes
        Request start = server.lastRequest(OPER);
        ZegoLiveRoom patient = new ZegoLiveRoom();
        patient.initSDK(0, new byte[32], errorCode -> { });
        // Joins room 6101, the room the doctor called in.
        patient.loginRoom("6101", 2, (errorCode, streams) -> { });
        // Publishes under the patient's user id, the one set on the consultation.
        patient.startPublishing("2001", "2001", 0);
        Session.idleUntil(() -> callMessages(server).size() == 2 && server.lastRequest(OPER) != start);
        assertEquals("ACCESS_VIDEO_METTING", server.lastRequest(OPER).param("operType"));
        // Once answered, the screen shows the duration and hides the calling info.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_video_duration).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_call_info_vedio).getVisibility());

        Request access = server.lastRequest(OPER);
        // The length is reported in milliseconds, so sleeping 1100 ms of real time lets the test
        // expect at least 1000.
        Thread.sleep(1100);
        activity.findViewById(R.id.iv_hangup).performClick();
        Session.idleUntil(() -> callMessages(server).size() == 3 && server.lastRequest(OPER) != access);
        Request end = server.lastRequest(OPER);
        assertEquals("END_VIDEO_METTING", end.param("operType"));
        assertTrue(Long.parseLong(end.param("videoMettingEndTimeLen")) >= 1000);
        // Hanging up also closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hangingUpBeforeAnAnswerReportsAMissedCall() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoInterrogationSelectWaitingList consultation = new VideoInterrogationSelectWaitingList();
        consultation.setOutpatientRecordId("6103");
        consultation.setSheetId("6003");
        consultation.setUserId("2003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalVideoCallActivity.class)
                .putExtra("videoInterrogationSelectWaitingList", consultation)
                .putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_AUDIO);
        InternetHospitalVideoCallActivity activity = Robolectric.buildActivity(InternetHospitalVideoCallActivity.class, intent).setup().get();
        // lastRequest is null until the first request arrives, hence the guard before reading
        // operType.
        Session.idleUntil(() -> "START_AUDIO_METTING".equals(server.lastRequest(OPER) == null ? null : server.lastRequest(OPER).param("operType")));
        // Until the call is answered, the screen shows the waiting text.
        assertTrue(WorkbenchViews.texts(activity).contains("正在等待对方接听…"));

        activity.findViewById(R.id.iv_hangup).performClick();
        // A hang-up before an answer sends the NO_ANSWER operation in place of END.
        Session.idleUntil(() -> "NO_ANSWER_AUDIO_METTING".equals(server.lastRequest(OPER).param("operType")));
        // No call time was counted, so the length is 0.
        assertEquals("0", server.lastRequest(OPER).param("videoMettingEndTimeLen"));
    }
}
