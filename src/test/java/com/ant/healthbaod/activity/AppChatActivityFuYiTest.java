/*
 * Signs doctor01 into the app and the Hyphenate chat client, then opens AppChatActivityFuYi on
 * chat user hxp2001 and walks the album path. The click must ask for storage permission with code
 * 123; granting it must start the picker with code 104. A picker result naming a file must then
 * show up as the local path of the conversation's last image message.
 */
package com.ant.healthbaod.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.util.hx.HXUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppChatActivityFuYiTest {

    /** The doctor sends a picture from the album: storage permission first, then the picker, then the image message. */
    @Test
    public void sendPictureFromAlbum() throws Exception {
        UserInfo user = Session.login("doctor01");
        HXUtil.login(user.getHuanxin_id(), user.getHuanxin_password(), null);
        AppChatActivityFuYi chat = Robolectric.buildActivity(AppChatActivityFuYi.class,
                new Intent(RuntimeEnvironment.getApplication(), AppChatActivityFuYi.class).putExtra("userId", "hxp2001")).setup().get();

        chat.findViewById(R.id.ease_chat_album).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant is recorded on the application before the callback, so a permission check made
        // inside the callback also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.onRequestPermissionsResult(123, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(104, picker.requestCode);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tongue.jpg");
        // Creates an empty file in the cache so the selected path points at a real file.
        picture.createNewFile();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // Matisse returns its picks as a string list of paths under EXTRA_RESULT_SELECTION_PATH.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));

        // The message is read right after the result is handled, with no idling in between.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("hxp2001").getLastMessage();
        assertEquals(picture.getAbsolutePath(), ((EMImageMessageBody) sent.getBody()).getLocalUrl());
    }
}
