package com.ant.healthbaod.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppChatActivityFuYi;
import com.ant.healthbaod.activity.AppMainActivity;
import com.ant.healthbaod.activity.ORTeleconsultingActivity;
import com.ant.healthbaod.entity.Msg;
import com.ant.healthbaod.entity.ORTeleConsultationOrder;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.zenvitor.library.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Message tab: conversations open the chat; a running consultation's banner joins it. */
@RunWith(RobolectricTestRunner.class)
public class AppMainMessageFragmentTest {

    @Test
    public void conversationsOpenTheChatAndTheBannerJoinsTheConsultation() throws Exception {
        StandInServer server = StandIn.start();
        // Granted up front because joining a consultation opens a call screen, so the join path
        // does not stop at a permission prompt Robolectric would never answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Session.login("doctor01");
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The tab's clickable view uses the tab title's string resource id as its view id, so this
        // click selects the Message tab.
        home.findViewById(R.string.activity_app_main_title_tab_message).performClick();

        // Sent as the parcelable list extra under the same key as the action, so the message goes
        // through the same broadcast path as messages that arrive at run time.
        ArrayList<Msg> msgs = new ArrayList<>();
        // Consultation message: extType "startMetting" with order 601, which the tab must turn
        // into the banner rather than a list row.
        msgs.add(msg("hx1002", "1002", "陈刚", "startMetting", "601", "会诊开始"));
        // Ordinary patient conversation, with an empty extType, that must appear as a row.
        msgs.add(msg("hxp901", "P0001", "赵敏", "", "901", "孩子发烧两天，需要复诊吗？"));
        BroadcastUtil.sendBroadcast(new Intent("MSGS_ACTIVITY").putParcelableArrayListExtra("MSGS_ACTIVITY", msgs));
        // The patient's name on screen shows the broadcast has been handled; only then are the
        // banner and list checked.
        Session.idleUntil(() -> Screen.texts(home).contains("赵敏"));
        assertTrue(Screen.texts(home).contains("[陈刚发起的会诊]正在进行，"));
        ListView list = home.findViewById(R.id.smlv);
        // One row, not two: the consultation message is kept out of the adapter.
        assertEquals(1, list.getAdapter().getCount());

        // The item click passes a null view with position 0 and id 0, which is enough for the
        // tab's listener to read row 0 from its adapter.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(AppChatActivityFuYi.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the conversation id (hxp901), not by the patient's user id P0001.
        assertEquals("hxp901", chat.getStringExtra("userId"));
        assertEquals("赵敏", chat.getStringExtra("user_remark"));
        // Neither message carries 1001, so the sender id must come from the doctor signed in
        // above, not from the broadcast.
        assertEquals("1001", chat.getStringExtra("user_id_from"));

        // Unlike the row click, joining goes through a request, so the next step waits for the
        // activity to be started.
        home.findViewById(R.id.tv_join_teleconsulting).performClick();
        // peekNextStartedActivity only looks, so the started intent is still there for
        // getNextStartedActivity below.
        Session.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent consulting = shadowOf(home).getNextStartedActivity();
        assertEquals(ORTeleconsultingActivity.class.getName(), consulting.getComponent().getClassName());
        // The order passed along carries the id parsed from the message's order_id string, 601.
        assertEquals(601, ((ORTeleConsultationOrder) consulting.getSerializableExtra("order")).getId());
        // The join is reported to the backend with the same order id before or while the
        // consultation screen opens.
        assertEquals("601", server.lastRequest("/api/consultation/update-person-state").param("orderId"));
        // Once joined, the whole banner container is GONE, not merely invisible.
        assertEquals(View.GONE, home.findViewById(R.id.ll_or_consulting_msg).getVisibility());
    }

    /**
     * Builds a message with only the fields the tab reads; extType and order_id matter only for
     * the consultation case.
     */
    private static Msg msg(String conversation, String userId, String remark, String extType, String orderId, String text) {
        Msg msg = new Msg();
        msg.setConversation_id(conversation);
        msg.setUser_id(userId);
        msg.setUser_remark(remark);
        msg.setExtType(extType);
        msg.setOrder_id(orderId);
        msg.setMessage(text);
        msg.setDate_time("2026-12-14 09:00");
        return msg;
    }
}
