/*
 * Drives RNHXModule from the JavaScript side through JsSide: sign-in, listing conversations,
 * sending replies and the login error path. Results come back as emitted bridge events
 * (onHXLoginSuccess, onHXLoginError, msgs, doctors), which the tests read by name and index.
 * Incoming patient messages are injected with deliverMessages, and sent ones are checked in the IM
 * conversation. Session.login supplies the doctor account whose Huanxin credentials are used.
 */
package com.ant.healthbaod.util.hx;

import android.content.Intent;

import com.ant.healthbaod.activity.AppChatActivity;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.JsSide;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.ShadowArguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class RNHXModuleTest {

    /** JS signs into IM, a patient writes, JS lists the conversations and answers. */
    @Test
    public void loginListAndSend() throws Exception {
        UserInfo user = Session.login("doctor01");
        JsSide js = new JsSide();
        RNHXModule hx = js.module("RNHXModule");
        // Login takes a map with hxid and password keys; success is reported asynchronously, hence
        // the wait on onHXLoginSuccess.
        hx.login(JavaOnlyMap.of("hxid", user.getHuanxin_id(), "password", user.getHuanxin_password()));
        Session.idleUntil(() -> !js.emitted("onHXLoginSuccess").isEmpty());
        assertEquals("hx1001", EMClient.getInstance().getCurrentUser());

        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.setFrom("hxp2001");
        in.addBody(new EMTextMessageBody("医生，我头疼"));
        // The user_remark_from and user_id_from attributes are what emitMsgs later surfaces as
        // user_remark and user_id for this conversation.
        in.setAttribute("user_remark_from", "李华");
        in.setAttribute("user_id_from", "2001");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(in));

        // Each emitMsgs call emits one array. Entry 0 is the single conversation, with the sender
        // as ConversationId, its last text, a DateTime of 今天 and a Count of 1.
        hx.emitMsgs();
        ReadableMap msg = ((ReadableArray) js.emitted("msgs").get(0)).getMap(0);
        assertEquals("hxp2001", msg.getString("ConversationId"));
        assertEquals("李华", msg.getString("user_remark"));
        assertEquals("2001", msg.getString("user_id"));
        assertEquals("医生，我头疼", msg.getString("Message"));
        assertEquals("今天", msg.getString("DateTime"));
        assertEquals(1, msg.getInt("Count"));

        hx.sendMessage(JavaOnlyMap.of("To", "hxp2001", "Content", "请按时服药"));
        // emitDoctors takes the JS doctor list and emits it back under doctors. Message is filled
        // from the conversation's last message, which is the reply just sent, and the empty
        // department value is dropped from the map.
        hx.emitDoctors(com.facebook.react.bridge.JavaOnlyArray.of(JavaOnlyMap.of("ConversationId", "hxp2001",
                "user_id", "2001", "dpim_user_id", "dp2001", "user_remark", "李华", "department", "")));
        ReadableMap doctor = ((ReadableArray) js.emitted("doctors").get(0)).getMap(0);
        assertEquals("请按时服药", doctor.getString("Message"));
        assertFalse(doctor.hasKey("department"));
    }

    /** Without a password JS gets a bare login error and no IM session starts. */
    @Test
    public void loginWithoutPassword() throws Exception {
        JsSide js = new JsSide();
        ((RNHXModule) js.module("RNHXModule")).login(JavaOnlyMap.of("hxid", "hx1001"));
        assertEquals(1, js.emitted("onHXLoginError").size());
        assertNull(js.emitted("onHXLoginError").get(0));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    /** Sending a disease description opens the chat with that patient. */
    @Test
    public void diseaseDescriptionOpensChat() throws Exception {
        UserInfo user = Session.login("doctor01");
        // Sign-in goes through HXUtil directly, because this test only needs an IM session, not
        // the login event.
        HXUtil.login(user.getHuanxin_id(), user.getHuanxin_password(), null);
        ((RNHXModule) new JsSide().module("RNHXModule")).sendMessage(JavaOnlyMap.of("To", "hxp2001",
                "Content", "病情描述", "Remark", "李华",
                "BooleanAttribute", JavaOnlyMap.of("_Attribute", "is_disease_description", "_Boolean", true)));
        // A BooleanAttribute map names an attribute and its value. With is_disease_description
        // true, the module starts AppChatActivity, passing To as userId and Remark as user_remark,
        // and the attribute is set on the sent message.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hxp2001", chat.getStringExtra("userId"));
        assertEquals("李华", chat.getStringExtra("user_remark"));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("hxp2001").getLastMessage();
        assertEquals(true, sent.getBooleanAttribute("is_disease_description", false));
    }
}
