/*
 * Plays a short React Native session end to end and prints it. A signed-in doctor's modules log in
 * to the chat service, a received text message is delivered and then pushed to JS, and the
 * activity module opens a chat screen. The shadowed instance manager keeps ReactNativeActivity
 * from starting a JS engine. ShadowArguments lets the modules build payload maps on the JVM.
 */
package com.ant.healthbaod.host;

import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.hx.RNHXModule;
import com.ant.healthbaod.util.nativepage.RNActivityModule;
import com.ant.healthbaod.util.reactnative.ReactNativeActivity;
import com.facebook.react.bridge.JavaOnlyMap;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the JS side of the app's React Native screens: the packages as MainApplication lists
 * them, a few calls into the modules, and what the native side emits back.
 * Run: mvn -B test -Dtest=RNExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowReactInstanceManager.class})
public class RNExample {

    @Test
    public void play() throws Exception {
        // The login response carries the chat account id and password used by the module login
        // below.
        UserInfo doctor = Session.login("doctor01");
        JsSide js = new JsSide();
        System.out.println("JS NativeModules: " + js.modules.keySet());

        // Shows only an empty root view, since the shadowed instance manager never loads a bundle.
        ReactNativeActivity screen = Robolectric.buildActivity(ReactNativeActivity.class).setup().get();
        // Modules that need the current activity find it through the context only after this host
        // resume.
        js.resume(screen);

        RNHXModule hx = js.module("RNHXModule");
        System.out.println("JS  RNHXModule.login({hxid, password})");
        // Called as JS would call it, with a plain Java-only map.
        hx.login(JavaOnlyMap.of("hxid", doctor.getHuanxin_id(), "password", doctor.getHuanxin_password()));
        // The login finishes asynchronously; its success event is the signal to go on.
        Session.idleUntil(() -> !js.emitted("onHXLoginSuccess").isEmpty());

        // A text message as if received from patient hxp2001, with the remark attribute the app
        // reads for a display name.
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.setFrom("hxp2001");
        in.addBody(new EMTextMessageBody("医生，我头疼"));
        in.setAttribute("user_remark_from", "李华");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(in));
        System.out.println("JS  RNHXModule.emitMsgs()");
        // Pushes the conversations to JS; with the delivered message in place, it should produce a
        // messages event in js.events.
        hx.emitMsgs();

        // Type 11 is the code passed to the activity module, and the conversation id picks the
        // chat to open.
        System.out.println("JS  RNActivityModule.startActivity({Type: 11, ConversationId: 'hxp2001'})");
        ((RNActivityModule) js.module("RNActivityModule")).startActivity(JavaOnlyMap.of("Type", 11, "ConversationId", "hxp2001", "user_remark", "李华"));
        // Prints the intent the module started from the resumed screen, or null if it started
        // none.
        System.out.println("    opened " + shadowOf(screen).getNextStartedActivity());

        // Lists every event the modules emitted over the whole session, oldest first.
        for (JsSide.Event event : js.events) System.out.println("JS  <- event " + event);
    }
}
