/*
 * Exercises AppChatActivity against the Hyphenate client with doctor01 signed in. The first test
 * delivers an incoming text, opens the chat with extras that name both sides and sends a reply. On
 * destroy it catches the MSGS_ACTIVITY local broadcast that carries the conversation summary. The
 * share tests open the chat with isShare and a share type and expect exactly one share card sent
 * at creation. After recreate there must still be only that card and one fragment in the
 * container.
 */
package com.ant.healthbaod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.Msg;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.util.hx.HXUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zenvitor.library.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppChatActivityTest {

    /** Opened as JS opens it: the doctor answers a patient; leaving lists the conversation for the home screen. */
    @Test
    public void chatWithPatient() throws Exception {
        UserInfo user = Session.login("doctor01");
        // The chat client signs in with the chat id and password that came with the app user.
        HXUtil.login(user.getHuanxin_id(), user.getHuanxin_password(), null);
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.setFrom("hxp2001");
        in.addBody(new EMTextMessageBody("医生，我头疼"));
        // The message is delivered before the activity starts, so it is already in the history the
        // chat shows.
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(in));

        ActivityController<AppChatActivity> controller = Robolectric.buildActivity(AppChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppChatActivity.class)
                        .putExtra("userId", "hxp2001").putExtra("user_remark_to", "李华").putExtra("user_id_to", "2001")
                        .putExtra("user_remark_from", user.getName()).putExtra("user_id_from", user.getUser_id())).setup();
        AppChatActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.ease_chat_input)).setText("请按时服药");
        chat.findViewById(R.id.ease_chat_send).performClick();
        // Lets posted work run so the sent message reaches the screen.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> texts = Screen.texts(chat);
        // The on-screen texts go into the failure message, so a miss shows what was displayed.
        assertTrue(texts.toString(), texts.contains("医生，我头疼") && texts.contains("请按时服药"));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("hxp2001").getLastMessage();
        // The user_id_to extra travels with the sent message as an attribute.
        assertEquals("2001", sent.getStringAttribute("user_id_to", null));

        final List<Msg> listed = new ArrayList<>();
        // Registered only now, so only a broadcast sent when leaving the chat is caught.
        BroadcastUtil.getLBM().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listed.addAll(intent.<Msg>getParcelableArrayListExtra("MSGS_ACTIVITY"));
            }
        }, new IntentFilter("MSGS_ACTIVITY"));
        // Pausing, stopping and destroying the activity is what must produce the summary
        // broadcast.
        controller.pause().stop().destroy();
        Session.idleUntil(() -> !listed.isEmpty());
        assertEquals("李华", listed.get(0).getUser_remark());
        assertEquals("请按时服药", listed.get(0).getMessage());
        assertEquals(0, listed.get(0).getCount());
    }

    /** A shared trend chart goes out at once as a card naming the trend and carrying the doctor's id. */
    @Test
    public void shareTrendCard() throws Exception {
        UserInfo user = Session.login("doctor01");
        HXUtil.login(user.getHuanxin_id(), user.getHuanxin_password(), null);
        AppChatActivity chat = Robolectric.buildActivity(AppChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppChatActivity.class)
                        .putExtra("userId", "hxp2002").putExtra("isShare", true).putExtra("isShareType", 9)
                        .putExtra("data", "{\"type\":0}")).setup().get();
        // The card is sent during setup, with no user action.
        EMMessage card = EMClient.getInstance().chatManager().getConversation("hxp2002").getLastMessage();
        assertEquals("[血压趋势图]", ((EMTextMessageBody) card.getBody()).getMessage());
        // indicator_data carries the doctor's dpim user id, not the chat id.
        assertEquals(user.getDpim_user_id(), card.getStringAttribute("indicator_data", null));
        assertTrue(card.getBooleanAttribute("is_share_card", false));
        assertTrue(Screen.texts(chat).contains("[血压趋势图]"));
    }

    /** A rotation restores the chat as it was: the share card is not sent again and no second chat is stacked on it. */
    @Test
    public void sharedCardIsSentOnceAcrossARotation() throws Exception {
        UserInfo user = Session.login("doctor01");
        HXUtil.login(user.getHuanxin_id(), user.getHuanxin_password(), null);
        ActivityController<AppChatActivity> controller = Robolectric.buildActivity(AppChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppChatActivity.class)
                        .putExtra("userId", "hxp2003").putExtra("isShare", true).putExtra("isShareType", 9)
                        .putExtra("data", "{\"type\":0}")).setup();
        int sent = EMClient.getInstance().chatManager().getConversation("hxp2003").getAllMsgCount();
        assertEquals(1, sent);

        // recreate runs the destroy-and-restore cycle with saved state, as a rotation does.
        controller.recreate();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(sent, EMClient.getInstance().chatManager().getConversation("hxp2003").getAllMsgCount());
        int inContainer = 0;
        // Counts the fragments attached in the container; a second one would mean the chat
        // fragment was added again on top of the restored one.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container) inContainer++;
        }
        assertEquals(1, inContainer);
    }
}
