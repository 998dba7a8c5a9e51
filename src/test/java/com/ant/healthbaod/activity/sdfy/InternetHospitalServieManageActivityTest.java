/*
 * Tests the consultation-services screen: it loads the doctor's services with their open state and
 * prices. Taking the text consultation offline asks for confirmation in a dialog, then sends an
 * update call and changes the stored item. A service that is not open shows only a toast when its
 * switch is tapped.
 */
package com.ant.healthbaod.activity.sdfy;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Consultation services, their prices, and going offline. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalServieManageActivityTest {

    @Test
    public void showsServicesAndTakesTextConsultationOffline() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalServieManageActivity activity = Robolectric.buildActivity(InternetHospitalServieManageActivity.class).setup().get();
        // Services load asynchronously; the test waits until an open service's label is shown.
        IhScreen.waitFor(() -> Screen.texts(activity).contains("已开通"));
        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("未开通"));
        // Screen.texts is matched raw here, so the price line keeps its trailing line break.
        // WorkbenchViews.texts would have turned it into a space.
        assertTrue(texts.contains("30元/20条/1440分钟\n"));

        // The text service's status switch shows the confirm dialog instead of changing the
        // service at once.
        activity.findViewById(R.id.iv_text_status).performClick();
        assertTrue(Screen.texts(activity).contains("确认是否离线？离线后患者无法提交咨询单。"));
        ShadowDialog.getLatestDialog().findViewById(R.string.confirm).performClick();
        // The update is sent after the dialog closes, so the test waits for the request before
        // reading it.
        IhScreen.waitFor(() -> server.lastRequest("/admin-api/hospital-internet-api/webapi/health-doctor-service/update-service-items-for-app") != null);
        assertEquals("false", server.lastRequest("/admin-api/hospital-internet-api/webapi/health-doctor-service/update-service-items-for-app").param("pic"));
        // The stored text item (id 8001) is now offline, so the change reached the store.
        assertFalse(server.getStore().find("ih_service_items", "id", "8001").get("online").getAsBoolean());
    }

    @Test
    public void aServiceNotOpenedCannotBeSwitched() throws Exception {
        Session.login("ihdoctor01");
        InternetHospitalServieManageActivity activity = Robolectric.buildActivity(InternetHospitalServieManageActivity.class).setup().get();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("未开通"));

        // The video service is not open, so its switch shows a toast and opens no dialog.
        activity.findViewById(R.id.iv_video_status).performClick();
        assertEquals("视频咨询功能暂未开通", ShadowToast.getTextOfLatestToast());
    }
}
