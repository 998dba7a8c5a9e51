/*
 * Drives the consultation chat screen end to end under Robolectric. A doctor account logs in to
 * the session and to the chat service, and then the chat activity opens on a consultation sheet.
 * From the more button the test opens the quick-reply dialog, selects one reply and sends it. It
 * checks the sent text three ways: it shows on screen, the dialog is gone, and the conversation's
 * last message holds it. withText is the lookup used for every label-based step.
 */
package com.ant.healthbaod.widget.sdfy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthConsultationChatIndexActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.hx.HXUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** In a consultation's chat the doctor picks one of his quick replies and sends it. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyDialogTest {

    /**
     * Depth-first search for the first visible TextView whose whole text equals the given text. A
     * view that is not VISIBLE is skipped together with all its children, so hidden copies of a
     * label never match. Gives null when nothing matches.
     */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // Buttons extend TextView, so a button with this label matches too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sendsTheChosenQuickReply() throws Exception {
        // Order matters here. HXUtil.login takes the chat id and password from the account that
        // Session.login returns, so it must come after that login. It is given no callback.
        StandIn.start();
        UserInfo doctor = Session.login("ihdoctor01");
        HXUtil.login(doctor.getHuanxin_id(), doctor.getHuanxin_password(), null);
        // The sheet's chat id is the conversation looked up at the end, so the two must stay
        // equal.
        VideoInterrogationSelectWaitingList sheet = new VideoInterrogationSelectWaitingList();
        sheet.setSheetId("6001");
        sheet.setOutpatientRecordId("6101");
        sheet.setHuanxinId("hxp2001");
        sheet.setName("张三");
        sheet.setDiagnosisStatus("咨询中");
        // The business ordinal and the sheet travel as extras, under the keys the chat activity is
        // started with here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalHealthConsultationChatIndexActivity.class)
                .putExtra("business_ordinal", CustomEnum.Business.GRAPHIC_CONSULTATION.ordinal())
                .putExtra("videoInterrogationSelectWaitingList", sheet);
        InternetHospitalHealthConsultationChatIndexActivity activity = Robolectric.buildActivity(InternetHospitalHealthConsultationChatIndexActivity.class, intent).setup().get();
        // Runs main-looper tasks due within the first 300 ms. Then it waits until a known line of
        // the conversation is on screen before tapping anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Session.idleUntil(() -> Screen.texts(activity).contains("头痛时有没有发热？"));

        // ivMore shows the panel holding the quick-reply entry. The entry is looked up again after
        // the wait, because the wait only polls for it.
        activity.findViewById(R.id.ivMore).performClick();
        Session.idleUntil(() -> withText(activity.getWindow().getDecorView(), "快捷回复") != null);
        withText(activity.getWindow().getDecorView(), "快捷回复").performClick();
        // Waits until the newest dialog is a QuickReplyDialog that is showing, so the dialog read
        // next is the right one.
        Session.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof QuickReplyDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View list = dialog.findViewById(R.id.rv);
        // RecyclerView creates its rows only during layout. The test measures unspecified and lays
        // the list out at 1080 by 1920 so the reply rows exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // withText finds the label itself. The loop below climbs its parents to the row with id
        // ll_quick_reply, whose click selects that reply.
        View reply = withText(dialog.getWindow().getDecorView(), "请按时服药，注意休息");
        while (reply.getId() != R.id.ll_quick_reply) reply = (View) reply.getParent();
        reply.performClick();
        // Sends the reply chosen above.
        dialog.findViewById(R.id.tv_quick_reply).performClick();

        // Waits for the sent text to appear in the chat. Then it checks that the dialog closed and
        // that the last message in the patient's conversation is a text body with the same words.
        Session.idleUntil(() -> Screen.texts(activity).contains("请按时服药，注意休息"));
        assertFalse(dialog.isShowing());
        assertEquals("请按时服药，注意休息",
                ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation("hxp2001").getLastMessage().getBody()).getMessage());
    }
}
