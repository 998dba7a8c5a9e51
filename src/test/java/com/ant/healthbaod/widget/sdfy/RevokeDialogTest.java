/*
 * Builds a RevokeDialog on a plain activity, giving it a title, three reasons and the
 * online-appointment business ordinal. It lays out the reason list by hand and taps the second
 * row. It then checks that the row count is unchanged and that getSelectReason returns the tapped
 * reason.
 */
package com.ant.healthbaod.widget.sdfy;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.InternetHospitalRevokeReason;
import com.zenvitor.library.constant.EnumVersion;
import com.zenvitor.library.entity.AppUtilInitParams;
import com.zenvitor.library.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping a reason hands the dialog's own list back to ReCommonAdapter.updateData: the rows stay
 * and the tapped one becomes the selected reason.
 */
@RunWith(RobolectricTestRunner.class)
public class RevokeDialogTest {

    @Test
    public void tappingAReasonKeepsTheListAndSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.init(AppUtilInitParams.newBuilder().context(activity.getApplicationContext()).ver(EnumVersion.VER_DEV).build());
        // Each reason has only its text set.
        ArrayList<InternetHospitalRevokeReason> reasons = new ArrayList<>();
        for (String text : new String[]{"患者未到", "资料不全", "其他"}) {
            InternetHospitalRevokeReason reason = new InternetHospitalRevokeReason();
            reason.setReason(text);
            reasons.add(reason);
        }
        RevokeDialog dialog = new RevokeDialog(activity);
        dialog.show("退诊", reasons, CustomEnum.Business.ONLINE_APPOINTMENT.ordinal());
        RecyclerView rv = dialog.findViewById(R.id.rv_revoke_reason);
        // RecyclerView creates rows only when measured and laid out. Without this step,
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs whatever the click posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout pass lets the list apply the adapter update caused by the tap.
        rv.layout(0, 0, 1080, 1920);

        assertEquals(3, rv.getAdapter().getItemCount());
        // Index 1 is the second reason, so that is the one expected.
        assertEquals("资料不全", dialog.getSelectReason().getReason());
    }
}
