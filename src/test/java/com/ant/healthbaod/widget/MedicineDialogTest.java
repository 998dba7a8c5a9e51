/*
 * Walks a doctor through the medicine index screen: search a drug by name against the StandIn
 * server, pick the first fuzzy result, fill in the dosing dialog and confirm. withText and tapChip
 * locate tag chips by their visible label and then climb to the chip's container id. A missing
 * frequency blocks confirmation with a toast. A complete entry finishes the activity with result
 * code 12 and the dosed drug as the data extra.
 */
package com.ant.healthbaod.widget;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMedicineIndexActivity;
import com.ant.healthbaod.entity.sdfy.GetPrescriptionByRecordId;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A drug found in the search is dosed in the dialog and handed back to the prescription. */
@RunWith(RobolectricTestRunner.class)
public class MedicineDialogTest {

    /**
     * Depth-first search for the first visible TextView whose text equals the argument. Subtrees
     * that are not VISIBLE are skipped entirely, and null means nothing matched.
     */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Climbs from the matched label to the ancestor whose id is chipId and clicks it. A missing
     * label or ancestor throws, which fails the test.
     */
    private static void tapChip(View root, String text, int chipId) {
        View chip = withText(root, text);
        while (chip.getId() != chipId) chip = (View) chip.getParent();
        chip.performClick();
    }

    @Test
    public void dosesTheFoundDrugAndAddsIt() throws Exception {
        StandIn.start();
        Session.login("ihdoctor01");
        // The activity is started for one prescription with the record id, inner card number and
        // department extras.
        Intent intent = new Intent().putExtra("outpatientRecordId", "9002").putExtra("innerCardNumber", "C3002").putExtra("departmentId", "61");
        InternetHospitalMedicineIndexActivity activity = Robolectric.buildActivity(InternetHospitalMedicineIndexActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("叶酸");
        activity.findViewById(R.id.tvSearch).performClick();
        // Search results load asynchronously, so the test waits until the select button exists and
        // the expected specification text is on screen.
        Session.idleUntil(() -> activity.findViewById(R.id.tvSelectFuzzyQueryMedicine) != null && Screen.texts(activity).contains("0.4mg*31片"));
        activity.findViewById(R.id.tvSelectFuzzyQueryMedicine).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The dialog's decor view is measured and laid out at 1080x1920 by hand, so its views have
        // a size before they are filled and clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ((EditText) root.findViewById(R.id.etOutpatientQuantityCount)).setText("1");
        ((EditText) root.findViewById(R.id.etEachDose)).setText("0.4");
        ((EditText) root.findViewById(R.id.etPrescriptionEffectiveDays)).setText("30");
        ((EditText) root.findViewById(R.id.etDrugUsageTotalDose)).setText("1");
        // Confirming with every field filled but no frequency chip chosen is rejected with a
        // toast.
        root.findViewById(R.id.tvMedicineDialogYes).performClick();
        assertEquals("请选择用药频次", ShadowToast.getTextOfLatestToast());

        tapChip(root, "每日一次", R.id.flOutpatientFrequencyCode);
        tapChip(root, "口服", R.id.flOutpatientMedicineWayCode);
        root.findViewById(R.id.tvMedicineDialogYes).performClick();

        // Result code 12 with the drug as the data extra. The total dose comes back as 30 rather
        // than the 1 typed in, the same as the effective days with once-daily dosing.
        assertEquals(12, shadowOf(activity).getResultCode());
        GetPrescriptionByRecordId drug = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        assertEquals("叶酸片", drug.getMedicine_name());
        assertEquals("qd", drug.getOutpatient_frequency_code());
        assertEquals("po", drug.getOutpatient_medicine_way_code());
        assertEquals("30", drug.getPrescription_effective_days());
        assertEquals("30", drug.getDrug_usage_total_dose());
    }
}
