/*
 * Drives RNActivityModule, which JavaScript uses to open native screens described by a map holding
 * a Type code or a Class name. A ReactNativeActivity is built first so the module has an activity
 * to start from, and the started intents are read from that activity's shadow. Type 11 opens the
 * chat for a result and Type 13 opens the picture viewer. Incomplete or unresolvable requests
 * start nothing.
 */
package com.ant.healthbaod.util.nativepage;

import android.content.Intent;

import com.ant.healthbaod.activity.AppChatActivity;
import com.ant.healthbaod.activity.AppPicViewPagerActivity;
import com.ant.healthbaod.host.JsSide;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.ShadowArguments;
import com.ant.healthbaod.host.ShadowReactInstanceManager;
import com.ant.healthbaod.util.reactnative.ReactNativeActivity;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.zenvitor.library.entity.PicModifyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowReactInstanceManager.class})
public class RNActivityModuleTest {

    /** JS opens a chat and a picture viewer; returning from the chat gives JS fresh conversations. */
    @Test
    public void opensChatAndPictures() throws Exception {
        Session.login("doctor01");
        JsSide js = new JsSide();
        ReactNativeActivity rn = Robolectric.buildActivity(ReactNativeActivity.class).setup().get();
        RNActivityModule module = js.module("RNActivityModule");

        // For Type 11, the Entity map's ConversationId becomes the userId extra, and the Type
        // value is reused as the request code.
        module.startActivityForResult(JavaOnlyMap.of("Type", 11, "Entity", JavaOnlyMap.of(
                "ConversationId", "hx1601", "user_remark", "王医生", "user_id_to", "1601")));
        ShadowActivity.IntentForResult chat = shadowOf(rn).getNextStartedActivityForResult();
        assertEquals(AppChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals(11, chat.requestCode);
        assertEquals("hx1601", chat.intent.getStringExtra("userId"));
        assertEquals("王医生", chat.intent.getStringExtra("user_remark"));
        assertEquals("1601", chat.intent.getStringExtra("user_id_to"));

        // Feeding a result back for request code 11 makes the module emit exactly one fresh msgs
        // event to JS.
        shadowOf(rn).receiveResult(chat.intent, 11, new Intent());
        assertEquals(1, js.emitted("msgs").size());

        // Of the two pic entries, only the one with a non-empty Path reaches the viewer, so it
        // receives a single PicModifyBean with isUrl true.
        module.startActivity(JavaOnlyMap.of("Type", 13, "pic", JavaOnlyArray.of(
                JavaOnlyMap.of("Path", "https://files.healthapp.example/report/1.jpg", "isUrl", true),
                JavaOnlyMap.of("Path", ""))));
        Intent pic = shadowOf(rn).getNextStartedActivity();
        assertEquals(AppPicViewPagerActivity.class.getName(), pic.getComponent().getClassName());
        ArrayList<PicModifyBean> pics = pic.getExtras().getParcelableArrayList("pic");
        assertEquals(1, pics.size());
        assertTrue(pics.get(0).isUrl());
    }

    /** A chat without a conversation id, or an unknown class, opens nothing. */
    @Test
    public void incompleteRequestsOpenNothing() throws Exception {
        RNActivityModule module = new JsSide().module("RNActivityModule");
        ReactNativeActivity rn = Robolectric.buildActivity(ReactNativeActivity.class).setup().get();
        // A Type 11 Entity without ConversationId and a Class name that cannot be resolved both
        // leave the activity with nothing started.
        module.startActivity(JavaOnlyMap.of("Type", 11, "Entity", JavaOnlyMap.of("user_remark", "王医生")));
        module.startActivity(JavaOnlyMap.of("Class", "com.ant.healthbaod.activity.NoSuchActivity"));
        assertNull(shadowOf(rn).getNextStartedActivity());
    }
}
