/*
 * Exercises HXUtil's handling of incoming IM messages after signing in with the session doctor's
 * Huanxin credentials. Messages are pushed in through the chat manager's deliverMessages, and the
 * outcome is observed through local broadcasts, the stored conversation, message acks and the
 * vibrator shadow. The first test covers control messages from the admin account. The second
 * checks that the doctor's cached alert settings are consulted.
 */
package com.ant.healthbaod.util.hx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;

import com.ant.healthbaod.entity.Msg;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.Session;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zenvitor.library.entity.Cache;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HXUtilTest {

    /**
     * From the admin account: a window refresh is acked and never shown; a trailing task-list
     * refresh is dropped from the store and the helper's notice before it is listed.
     */
    @Test
    public void adminControlMessages() throws Exception {
        UserInfo user = Session.login("doctor01");
        // IM sign-in uses the Huanxin id and password of the session user, and the third argument
        // is passed as null.
        HXUtil.login(user.getHuanxin_id(), user.getHuanxin_password(), null);
        final List<String> broadcasts = new ArrayList<>();
        final List<Msg> listed = new ArrayList<>();
        // Records every action in the order it arrives. The message list carried by MSGS_ACTIVITY
        // is replaced rather than appended, so listed always holds only the latest broadcast's
        // entries.
        BroadcastUtil.getLBM().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
                if ("MSGS_ACTIVITY".equals(intent.getAction())) {
                    listed.clear();
                    listed.addAll(intent.<Msg>getParcelableArrayListExtra("MSGS_ACTIVITY"));
                }
            }
        }, new IntentFilter() {{
            addAction("MSGS_ACTIVITY");
            addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        }});

        // The extType attribute marks this as a window refresh, and the plain admin notice
        // delivered alongside it carries a SCHEDULE category.
        EMMessage refresh = admin("刷新");
        refresh.setAttribute("extType", "FRESH_WINDOWS");
        EMMessage notice = admin("您有新的排班待确认");
        notice.setAttribute("category", "SCHEDULE");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(refresh, notice));
        // Broadcasts are dispatched on the main looper, so it is idled before the order is
        // asserted: the internet-hospital broadcast comes first, then the list broadcast.
        ShadowLooper.idleMainLooper();
        assertTrue(refresh.isAcked());
        assertEquals(Arrays.asList("MSGS_INTERNET_HOSPITAL_ACTIVITY", "MSGS_ACTIVITY"), broadcasts);

        // An empty-bodied admin message whose operation is refresh_task_list. Afterwards the admin
        // conversation still holds 2 messages, so this one is not kept, and the first listed entry
        // is still the schedule notice.
        EMMessage task = admin("");
        task.setAttribute("operation", "refresh_task_list");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(task));
        ShadowLooper.idleMainLooper();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("admin");
        assertEquals(2, conversation.getAllMsgCount());
        assertEquals("小助手", listed.get(0).getUser_remark());
        assertEquals("您有新的排班待确认", listed.get(0).getMessage());
    }

    /** A doctor who turned vibration off is not vibrated by a patient's message once signed into IM. */
    @Test
    public void alertFollowsDoctorSettings() throws Exception {
        UserInfo user = Session.login("doctor01");
        // Vibration is switched off in the per-user cache and written back before IM sign-in, so
        // the setting is already stored when the patient message arrives.
        Cache cache = SPUtil.getCache(user.getUser_id());
        cache.setVibration(false);
        SPUtil.putCache(user.getUser_id(), cache);
        HXUtil.login(user.getHuanxin_id(), user.getHuanxin_password(), null);
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.setFrom("hxp2001");
        in.addBody(new EMTextMessageBody("医生，我头疼"));
        in.setAttribute("user_remark_from", "李华");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(in));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /**
     * Builds a received text message from the admin account with the given body; callers add their
     * attributes afterward.
     */
    private static EMMessage admin(String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("admin");
        message.addBody(new EMTextMessageBody(text));
        return message;
    }
}
