/*
 * Opens the diagnosis picker the way the medical-record screen does, with one already chosen
 * diagnosis in listOrd. It then waits until the history labels (flBottom) and the common labels
 * (flCommon) have loaded from the server. The first test adds a history label and a searched one,
 * saves, and expects result 16 with all three diagnoses in order. The second test removes the only
 * chosen label with two taps, leaves via back, and accepts the keep dialog, so an empty list comes
 * back. labels() and label() read the flow layouts, which hold TextView labels and, in flTop, an
 * EditText search box.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking ICD-10 diagnoses as the medical-record screen opens it for patient IC2001, who
 * already has 紧张性头痛 on this visit.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalDiagnosisIndexActivityTest {

    /**
     * Kept so a test can send window-focus changes to the activity after open() returns.
     */
    private ActivityController<InternetHospitalDiagnosisIndexActivity> controller;

    /**
     * Server and session start before the activity is built, because its setup loads the label
     * lists from the server.
     */
    private InternetHospitalDiagnosisIndexActivity open() throws Exception {
        StandIn.start();
        Session.login("ihdoctor01");
        GetOutpatientInfo chosen = new GetOutpatientInfo();
        // The diagnosis already on the visit; it must stay first in flTop and in the returned
        // list.
        chosen.setIcd10_name("紧张性头痛");
        chosen.setIcd10_code("G44.2");
        ArrayList<GetOutpatientInfo> listOrd = new ArrayList<>();
        listOrd.add(chosen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalDiagnosisIndexActivity.class)
                .putExtra("userId", "2001")
                .putExtra("outpatientRecordId", "6101")
                .putExtra("innerCardNumber", "IC2001")
                .putParcelableArrayListExtra("listOrd", listOrd);
        controller = Robolectric.buildActivity(InternetHospitalDiagnosisIndexActivity.class, intent).setup();
        InternetHospitalDiagnosisIndexActivity activity = controller.get();
        // Both the history list and the common list must be loaded before either test taps a
        // label.
        Session.idleUntil(() -> labels(activity, R.id.flBottom).contains("失眠") && labels(activity, R.id.flCommon).contains("原发性高血压"));
        return activity;
    }

    @Test
    public void historySearchAndSaveReturnTheChosenDiagnoses() throws Exception {
        InternetHospitalDiagnosisIndexActivity activity = open();
        // The doctor's most used diagnosis comes first among the common ones
        assertEquals("原发性高血压", labels(activity, R.id.flCommon).get(0));

        label(activity, R.id.flBottom, "失眠").performClick();
        // Runs the main looper so the picked label has moved into flTop before the search box is
        // looked up there.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup top = activity.findViewById(R.id.flTop);
        // The search box stays last among the chosen labels
        ((EditText) top.getChildAt(top.getChildCount() - 1)).setText("偏头");
        ListView lv = activity.findViewById(R.id.lv);
        Session.idleUntil(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 1);
        // The click goes to the view with id lv inside the adapter's first row.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.lv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Order is the passed-in diagnosis, then the history pick, then the search pick; labels()
        // leaves out the search box.
        assertEquals("[紧张性头痛, 失眠, 偏头痛]", labels(activity, R.id.flTop).toString());

        // ctb_fl_menu is the save action, which sets the result and finishes.
        activity.findViewById(R.id.ctb_fl_menu).performClick();
        // The save path and the kept back path both return result code 16.
        assertEquals(16, shadowOf(activity).getResultCode());
        ArrayList<GetOutpatientInfo> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("listOrd");
        // Index 0 is the passed-in G44.2 entry; the codes of the two added entries come from the
        // server's data.
        assertEquals("G47.0", result.get(1).getIcd10_code());
        assertEquals("G43.9", result.get(2).getIcd10_code());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAfterRemovingOneAsksToKeepTheChange() throws Exception {
        InternetHospitalDiagnosisIndexActivity activity = open();
        // A first tap marks the label, a second removes it
        label(activity, R.id.flTop, "紧张性头痛").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first tap the label text ends in " ×", so it must be looked up under that new
        // text.
        label(activity, R.id.flTop, "紧张性头痛 ×").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(labels(activity, R.id.flTop).isEmpty());

        // The loading dialogs are gone: the screen has the focus again (the dialog shows only then)
        controller.windowFocusChanged(true);
        activity.findViewById(R.id.ctb_fl_back).performClick();
        // Advances 250 ms of looper time so the keep dialog has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(Screen.texts(activity).contains("是否暂存诊断？"));
        // The dialog's confirm view has R.string.ok as its view id.
        ShadowDialog.getLatestDialog().findViewById(R.string.ok).performClick();
        assertEquals(16, shadowOf(activity).getResultCode());
        // Accepting keeps the removal, so the returned list is empty rather than holding the
        // original diagnosis.
        assertTrue(shadowOf(activity).getResultIntent().getParcelableArrayListExtra("listOrd").isEmpty());
    }

    /**
     * Collects label texts in child order; EditText is skipped so the search box never counts, and
     * non-text children are ignored.
     */
    private static ArrayList<String> labels(InternetHospitalDiagnosisIndexActivity activity, int flowLayout) {
        ArrayList<String> labels = new ArrayList<>();
        ViewGroup group = activity.findViewById(flowLayout);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && !(child instanceof EditText)) labels.add(((TextView) child).getText().toString());
        }
        return labels;
    }

    /**
     * Returns the first TextView child with exactly this text. If none matches, it fails and lists
     * the labels that were there.
     */
    private static View label(InternetHospitalDiagnosisIndexActivity activity, int flowLayout, String text) {
        ViewGroup group = activity.findViewById(flowLayout);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
        }
        throw new AssertionError("no label " + text + " in " + labels(activity, flowLayout));
    }
}
