/*
 * Opens the prescription screen as a visit chat would, passing the sheet, record, patient and
 * department, a 就诊中 status, and flags that hide modify and allow save. Each test picks a seeded
 * visit. 5001 already has a prescription to save again, 5002 has a drug with no frequency, and
 * 5003 has none and is filled from a template. Saving goes through tvYes, which posts to CREATE;
 * on success the screen toasts, sets result 127 and finishes. A failed check keeps the screen
 * open.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing the electronic prescription of an online follow-up visit, as the visit's chat
 * opens it for a doctor who may save it.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalElectronicPrescriptionIndexActivityTest {

    /**
     * Path of the save request; the tests read the last request sent to it.
     */
    private static final String CREATE = "/admin-api/hospital-internet-api/webapi/outpatient-record-prescription/create";

    /**
     * Set only by open(), so every test must call open() before it touches server.
     */
    private StandInServer server;

    private ActivityController<InternetHospitalElectronicPrescriptionIndexActivity> open(String sheetId, String outpatientRecordId, String userId) throws Exception {
        server = StandIn.start();
        Session.login("ihdoctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalElectronicPrescriptionIndexActivity.class)
                .putExtra("userId", userId)
                .putExtra("sheetId", sheetId)
                .putExtra("outpatientRecordId", outpatientRecordId)
                .putExtra("innerCardNumber", "C" + userId)
                .putExtra("departmentId", "61")
                .putExtra("diagnosisStatus", "就诊中")
                .putExtra("canShowXgcf", false)
                .putExtra("canShowBccf", true);
        // Returns the controller, not the activity, so a test can send window-focus changes later.
        return Robolectric.buildActivity(InternetHospitalElectronicPrescriptionIndexActivity.class, intent).setup();
    }

    @Test
    public void savingTheLoadedPrescriptionSendsItsDrugsAndCloses() throws Exception {
        InternetHospitalElectronicPrescriptionIndexActivity activity = open("5001", "9001", "3001").get();
        // The loaded drug's name appearing marks the prescription and its drugs as loaded.
        Session.idleUntil(() -> Screen.texts(activity).toString().contains("布洛芬缓释胶囊"));

        activity.findViewById(R.id.tvYes).performClick();
        // The screen finishes only after the create call succeeds.
        Session.idleUntil(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The caller gets result code 127 back after a save.
        assertEquals(127, shadowOf(activity).getResultCode());
        Request create = server.lastRequest(CREATE);
        // The loaded prescription's id RX1 is sent again, and RX1 is the record read back from the
        // store below.
        assertEquals("RX1", create.param("prescriptionId"));
        assertEquals("5001", create.param("sheetId"));
        // The request body is JSON; drug lines go in detailList with snake_case keys.
        JsonObject drug = create.json.getAsJsonObject().getAsJsonArray("detailList").get(0).getAsJsonObject();
        assertEquals("M105", drug.get("medicine_id").getAsString());
        assertEquals("bid", drug.get("outpatient_frequency_code").getAsString());
        assertEquals("9001", drug.get("outpatient_record_id").getAsString());
        // The app sends no price, unit or route: the saved line gets them from the dictionaries
        JsonObject saved = server.getStore().find("ih_prescriptions", "id", "RX1").getAsJsonArray("listOrpd").get(0).getAsJsonObject();
        // Price, unit and route are joined with spaces so one assertion checks all three.
        assertEquals("7.20 粒 口服", saved.get("toll_cost").getAsString() + " " + saved.get("standard_small_unit").getAsString() + " " + saved.get("outpatient_medicine_way").getAsString());
    }

    @Test
    public void aDrugWithoutFrequencyIsNamedAndNothingIsSent() throws Exception {
        ActivityController<InternetHospitalElectronicPrescriptionIndexActivity> controller = open("5002", "9002", "3002");
        InternetHospitalElectronicPrescriptionIndexActivity activity = controller.get();
        Session.idleUntil(() -> Screen.texts(activity).toString().contains("叶酸片"));
        // The loading dialogs are gone: the screen has the focus again (the dialog shows only then)
        controller.windowFocusChanged(true);

        activity.findViewById(R.id.tvYes).performClick();
        // 300 ms of looper time lets the validation dialog show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The message names the drug that lacks a frequency.
        assertTrue(Screen.texts(activity).toString().contains("请输入叶酸片用药频次"));
        Request create = server.lastRequest(CREATE);
        // Null if no create request was sent at all; otherwise it must not be for visit 9002.
        assertTrue(create == null || !"9002".equals(create.param("outpatientRecordId")));
        assertFalse(activity.isFinishing());
    }
    @Test
    public void aTemplateFillsAnEmptyVisitAndIsSavedAsANewPrescription() throws Exception {
        InternetHospitalElectronicPrescriptionIndexActivity activity = open("5003", "9003", "3003").get();
        // Waits for both the template-list request and the empty view, so the visit is known to
        // have no drugs before a template is picked.
        Session.idleUntil(() -> server.lastRequest("/admin-api/hospital-internet-api/webapi/templates/get-templates-list") != null
                && activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tvMyTemplate).performClick();
        // The templates are listed in the dialog's ListView with id lv.
        ListView templates = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        Session.idleUntil(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, and its tvTemplate text is clicked to apply
        // the template.
        TextView template = templates.getAdapter().getView(0, null, templates).findViewById(R.id.tvTemplate);
        assertEquals("孕早期补叶酸", template.getText().toString());
        template.performClick();
        Session.idleUntil(() -> Screen.texts(activity).toString().contains("叶酸片"));

        activity.findViewById(R.id.tvYes).performClick();
        Session.idleUntil(activity::isFinishing);
        // A new prescription has no known id, so it is found by its outpatient record id and the
        // first match is taken.
        JsonObject saved = server.getStore().list("ih_prescriptions", r -> "9003".equals(r.get("outpatient_record_id").getAsString())).get(0);
        assertEquals("3003", saved.get("user_id").getAsString());
        assertEquals("M101", saved.getAsJsonArray("listOrpd").get(0).getAsJsonObject().get("medicine_id").getAsString());
    }
}
