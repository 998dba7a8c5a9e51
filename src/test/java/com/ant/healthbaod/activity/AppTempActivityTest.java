/*
 * Robolectric tests for the video call screen. A second ZegoLiveRoom acts as the patient in room
 * 201012. Each test logs in, grants camera and microphone, builds the call and taps the hang
 * button, which also starts the call. The patient's room callback records each stream update as
 * its type plus stream ID, so the test can assert what the doctor's side published or removed. The
 * first test also moves the call into FloatVideoWindowService's overlay window and back. The
 * second resets the shared ZGVideoCommunicationHelper and logs the patient out in finally, so
 * later tests start from a fresh room.
 */
package com.ant.healthbaod.activity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.service.FloatVideoWindowService;
import com.ant.healthbaod.util.zego.ZGVideoCommunicationHelper;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.extract;

@RunWith(RobolectricTestRunner.class)
public class AppTempActivityTest {

    /** The doctor starts the call, the patient joins, the call goes to the floating window and back, and the doctor hangs up. */
    @Test
    public void callFloatAndHangUp() throws Exception {
        Session.login("doctor01");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the screen is built, so starting the call goes ahead
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppTempActivity call = Robolectric.buildActivity(AppTempActivity.class).setup().get();
        Button hang = call.findViewById(R.id.btn_hang);
        // One button both starts and ends the call. Its text switches to the end label once the
        // call has begun.
        hang.performClick();
        assertEquals("结束视频", hang.getText().toString());

        ZegoLiveRoom patient = new ZegoLiveRoom();
        patient.initSDK(1L, new byte[0], code -> { });
        final List<String> seen = new ArrayList<>();
        patient.setRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomID) {
                for (ZegoStreamInfo stream : streams) seen.add(type + " " + stream.streamID);
            }
        });
        // The login callback must report exactly one stream already in the room, so the doctor's
        // call is live before the patient joins.
        patient.loginRoom("201012", 1, (code, streams) -> seen.add("in " + streams.length));
        assertEquals("in 1", seen.get(0));
        patient.startPublishing("patient01", "p", 0);

        // The service is built directly and its binder registered with the application, so the
        // activity's bindService gets this very instance.
        FloatVideoWindowService floating = Robolectric.buildService(FloatVideoWindowService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatVideoWindowService.class), floating.onBind(null));
        // Overlay permission is granted so that the floating window may be added.
        ShadowSettings.setCanDrawOverlays(true);
        call.findViewById(R.id.ll).performClick();
        // The work behind the click is posted to the main looper. Idling runs it, so the window
        // exists before it is looked up.
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl windows = extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The most recently added window is taken as the floating one, and it must contain the
        // video view.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(window.findViewById(R.id.tuv_vedio) != null);
        // Tapping the small preview must bring the call screen back, seen as a new start of
        // AppTempActivity.
        window.findViewById(R.id.small_size_preview).performClick();
        assertEquals(AppTempActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Hanging up resets the label. The patient's last recorded update must then be type 2002
        // for stream 10121138, while the joining test expects type 2001 for the same stream.
        hang.performClick();
        assertEquals("发起视频", hang.getText().toString());
        assertEquals("2002 10121138", seen.get(seen.size() - 1));
    }

    /** The doctor joins a room where the patient already publishes: the call connects and the patient hears the doctor's stream. */
    @Test
    public void joiningAPublishingPatientConnectsTheCall() throws Exception {
        Session.login("doctor01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppTempActivity call = Robolectric.buildActivity(AppTempActivity.class).setup().get();
        ZegoLiveRoom patient = new ZegoLiveRoom();
        patient.initSDK(1L, new byte[0], code -> { });
        final List<String> seen = new ArrayList<>();
        patient.setRoomCallback((type, streams, roomID) -> {
            for (ZegoStreamInfo stream : streams) seen.add(type + " " + stream.streamID);
        });
        // The cleanup sits in finally so it runs even when an assertion fails. The helper is a
        // shared instance and would otherwise keep this test's room and callback.
        try {
            patient.loginRoom("201012", 1, (code, streams) -> { });
            // The patient publishes before the doctor's call starts, so the doctor joins a room
            // that is already in use.
            patient.startPublishing("patient02", "p", 0);
            Button hang = call.findViewById(R.id.btn_hang);
            hang.performClick();
            assertEquals("结束视频", hang.getText().toString());
            // The patient must have seen the doctor's stream 10121138 arrive with type 2001. The
            // whole list is the failure message.
            assertTrue(seen.toString(), seen.contains("2001 10121138"));
        } finally {
            // The callback is cleared before quitting, so the helper no longer points at this
            // test's activity.
            ZGVideoCommunicationHelper.sharedInstance().setZGVideoCommunicationHelperCallback(null);
            ZGVideoCommunicationHelper.sharedInstance().quitVideoCommunication(new ArrayList<>());
            patient.logoutRoom();
        }
    }
}
