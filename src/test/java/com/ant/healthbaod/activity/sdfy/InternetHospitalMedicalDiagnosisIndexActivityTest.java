/*
 * Drives the follow-up medical-record screen under Robolectric and checks what reaches the
 * StandInServer store. Each test calls open(), which logs in, launches the screen with a fixed
 * patient and visit, and waits for the template list to load. The tests then click views and wait
 * with Session.idleUntil, because loads and saves finish asynchronously. The first test fills the
 * record from a template and saves it. The second checks that a complaint is required and that a
 * template name must be new.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.healthbaod.R;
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

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The medical record of an online follow-up, as its chat opens it: a template fills it in, saving
 * writes it to the record; the required fields and template names are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalMedicalDiagnosisIndexActivityTest {

    /**
     * Launches the screen for one sheet and outpatient record, and returns only once its template
     * list has loaded and the window has focus.
     */
    private static InternetHospitalMedicalDiagnosisIndexActivity open(String sheetId, String outpatientRecordId) throws Exception {
        Session.login("ihdoctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalMedicalDiagnosisIndexActivity.class)
                .putExtra("userId", "3001")
                .putExtra("sheetId", sheetId)
                .putExtra("outpatientRecordId", outpatientRecordId)
                .putExtra("innerCardNumber", "C3001")
                .putExtra("diagnosisStatus", "就诊中")
                .putExtra("auditStatus", (String) null)
                .putExtra("canShowXgcf", false)
                .putExtra("canShowBccf", true);
        // The template-list request made before setup is captured, and the wait below compares by
        // identity. The wait therefore ends only when setup has sent a new request, not on one
        // left over from earlier.
        Request templates = StandIn.start().lastRequest("/admin-api/hospital-internet-api/webapi/templates/get-templates-list");
        ActivityController<InternetHospitalMedicalDiagnosisIndexActivity> controller = Robolectric.buildActivity(InternetHospitalMedicalDiagnosisIndexActivity.class, intent).setup();
        Session.idleUntil(() -> StandIn.start().lastRequest("/admin-api/hospital-internet-api/webapi/templates/get-templates-list") != templates);
        // The loading is over: the screen has the focus again, as on a phone
        return controller.windowFocusChanged(true).get();
    }

    @Test
    public void aTemplateFillsTheRecordAndSavingWritesIt() throws Exception {
        StandInServer server = StandIn.start();
        InternetHospitalMedicalDiagnosisIndexActivity activity = open("5001", "9001");
        // Opens a dialog listing the doctor's templates; the wait ends when a known template name
        // appears in it.
        activity.findViewById(R.id.tvMyTemplate).performClick();
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("产后复查"));
        // Only some templates are offered: this one must not be in the list.
        assertFalse(WorkbenchViews.texts(activity).contains("高血压复诊"));
        // The template is tapped inside the latest dialog's own view tree, not the activity's.
        WorkbenchViews.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "产后复查").performClick();
        // Picking the template fills the diagnosis asynchronously, so the complaint is asserted
        // only after the diagnosis text matches.
        Session.idleUntil(() -> "产后常规随诊".equals(((TextView) activity.findViewById(R.id.tvListOrd)).getText().toString()));
        assertEquals("产后六周复查", ((EditText) activity.findViewById(R.id.etComplaint)).getText().toString());

        // tvYes saves the record; the screen then finishes with result code 126.
        activity.findViewById(R.id.tvYes).performClick();
        Session.idleUntil(activity::isFinishing);
        assertEquals(126, shadowOf(activity).getResultCode());
        // The saved row for sheet 5001 carries the template's complaint, its remark, and the
        // ICD-10 code of its first diagnosis.
        JsonObject sheet = server.getStore().find("ih_appointments", "sheetId", "5001");
        assertEquals("产后六周复查", sheet.get("complaint").getAsString());
        assertEquals("继续盆底康复训练", sheet.get("remark").getAsString());
        assertEquals("Z39.200", sheet.getAsJsonArray("listOrd").get(0).getAsJsonObject().get("icd10_code").getAsString());
    }

    @Test
    public void aRecordNeedsAComplaintAndATemplateANewName() throws Exception {
        StandInServer server = StandIn.start();
        // The outpatient-info request before launch is kept, so the wait below ends only once this
        // visit's own info has loaded.
        Request info = server.lastRequest("/admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info");
        InternetHospitalMedicalDiagnosisIndexActivity activity = open("5003", "9003");
        Session.idleUntil(() -> server.lastRequest("/admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info") != info);
        // Saving with an empty complaint stops at a toast and saves nothing.
        activity.findViewById(R.id.tvYes).performClick();
        assertEquals("请填写主诉", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etComplaint)).setText("咳嗽三天");
        // Saved as a template too, under the name of one the doctor has
        activity.findViewById(R.id.tvMyTemplate).performClick();
        // The template list is loaded before saving, so the doctor's existing names are present
        // when the new name is checked.
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("产后复查"));
        activity.findViewById(R.id.tvMyTemplate).performClick();
        // tvSave marks the record to be kept as a template as well, so tvYes then asks for a name.
        activity.findViewById(R.id.tvSave).performClick();
        activity.findViewById(R.id.tvYes).performClick();
        View nameDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) WorkbenchViews.ofType(nameDialog, EditText.class)).setText("产后复查");
        // The dialog's save button carries the R.string.save id.
        nameDialog.findViewById(R.string.save).performClick();
        assertEquals("模板名称重复", ShadowToast.getTextOfLatestToast());
        // After the duplicate-name toast the dialog stays open, so another name can be entered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
