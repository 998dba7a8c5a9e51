/*
 * Checks the drug-picking screen for a prescription, launched by open() for one outpatient record,
 * one card number and department 61. open() returns only after the patient's last prescription has
 * shown one of its drugs. The screen hands its outcome back as a result code and intent: 11 after
 * copying the whole last prescription, 12 after picking a single drug. A fuzzy search overlay is
 * checked as well, including how Back closes it.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.GetPrescriptionByRecordId;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Drugs for a prescription: the patient's last prescription, copied or picked from, and a search. */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalMedicineIndexActivityTest {

    @Test
    public void copiesTheLastPrescriptionLeavingOutDrugsOutOfStock() throws Exception {
        StandInServer server = StandIn.start();
        InternetHospitalMedicineIndexActivity activity = open("9001", "C3001");

        // Copying finishes the screen by itself, so the test waits for isFinishing before reading
        // the result.
        activity.findViewById(R.id.tvCopyGetPatientLastPrescription).performClick();
        IhScreen.waitFor(activity::isFinishing);
        assertEquals(11, shadowOf(activity).getResultCode());
        // The drug left out because it is out of stock is named in the medicine_not_store extra.
        assertEquals("复合维生素片", shadowOf(activity).getResultIntent().getStringExtra("medicine_not_store"));
        // The copy request names 8991 as the outpatient record to copy from.
        assertEquals("8991", server.lastRequest("/admin-api/hospital-internet-api/webapi/outpatient-record/copy-outpatient-record").param("outpatient_record_id_copy"));
        List<String> copied = new ArrayList<>();
        // The drugs now stored for record 9001 are read in order: the two in-stock drugs, and not
        // the out-of-stock one.
        for (JsonElement drug : server.getStore().find("ih_prescriptions", "outpatient_record_id", "9001").getAsJsonArray("listOrpd")) {
            copied.add(drug.getAsJsonObject().get("medicine_name").getAsString());
        }
        assertEquals("[布洛芬缓释胶囊, 叶酸片]", copied.toString());
    }

    @Test
    public void searchesDrugsAndPicksOneOfTheLastPrescription() throws Exception {
        InternetHospitalMedicineIndexActivity activity = open("9002", "C3002");

        ((EditText) activity.findViewById(R.id.etSearch)).setText("叶酸");
        activity.findViewById(R.id.tvSearch).performClick();
        // Search results arrive asynchronously, so the wait needs both the drug's spec and its
        // name.
        IhScreen.waitFor(() -> Screen.texts(activity).contains("0.4mg*31片") && Screen.texts(activity).contains("叶酸片"));
        // Only western and patent drugs (categories 4 and 5)
        assertFalse(Screen.texts(activity).contains("叶酸注射液"));
        // Back closes the search first
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only hides the search overlay (flFuzzyQueryMedicine); the screen stays
        // open.
        assertEquals(View.GONE, activity.findViewById(R.id.flFuzzyQueryMedicine).getVisibility());
        assertFalse(activity.isFinishing());

        // Row 1 (the second row) of the last prescription's select buttons is tapped. The result
        // is set at once, so no wait is needed.
        IhScreen.views(activity.findViewById(R.id.lvGetPatientLastPrescription), R.id.tvSelectGetPatientLastPrescription).get(1).performClick();
        assertEquals(12, shadowOf(activity).getResultCode());
        // The picked drug comes back as a GetPrescriptionByRecordId parcelable under "data", with
        // its name and frequency code.
        GetPrescriptionByRecordId picked = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        assertEquals("复合维生素片", picked.getMedicine_name());
        assertEquals("qd", picked.getOutpatient_frequency_code());
    }

    /** As the electronic prescription opens it, for a patient's outpatient record. */
    private static InternetHospitalMedicineIndexActivity open(String outpatientRecordId, String innerCardNumber) throws Exception {
        // Login comes first, because the screen starts loading on setup.
        Session.login("ihdoctor01");
        Intent intent = new Intent().putExtra("outpatientRecordId", outpatientRecordId).putExtra("innerCardNumber", innerCardNumber).putExtra("departmentId", "61");
        InternetHospitalMedicineIndexActivity activity = Robolectric.buildActivity(InternetHospitalMedicineIndexActivity.class, intent).setup().get();
        // The last prescription has loaded once this drug's name is on screen; both tests rely on
        // that.
        IhScreen.waitFor(() -> Screen.texts(activity).contains("复合维生素片"));
        return activity;
    }
}
