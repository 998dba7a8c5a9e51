package com.ant.healthbaod.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.activity.sdfy.WorkbenchViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile: shown from the backend, the name edited and saved; the id card number checked. */
@RunWith(RobolectricTestRunner.class)
public class PersonIndexActivityTest {

    @Test
    public void editedNameIsSavedAndKeptForTheSession() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        PersonIndexActivity profile = Robolectric.buildActivity(PersonIndexActivity.class).setup().get();
        Session.idleUntil(() -> Screen.texts(profile).contains("13800000001"));
        // Picks whichever of the two names is not on screen now, so the save always changes the
        // stored name, however earlier runs left it.
        String name = Screen.texts(profile).contains("王明") ? "王明远" : "王明";

        Dialog dialog = edit(profile, "姓名", name);
        // The dialog's buttons carry string resource ids as their view ids, hence R.string.ok.
        dialog.findViewById(R.string.ok).performClick();
        Session.idleUntil(() -> Screen.texts(profile).contains(name));
        // The menu button saves the edits; the screen finishes once the update went through.
        profile.findViewById(R.id.ctb_fl_menu).performClick();

        Session.idleUntil(profile::isFinishing);
        Request request = server.lastRequest("/admin-api/system-api/webapi/user/update");
        assertEquals("1001", request.param("id"));
        assertEquals(name, request.param("name"));
        // The new name must be in the session's user info and in the store's row for user 1001,
        // not only in the request.
        assertEquals(name, UserInfoUtil.getUserinfo().getName());
        assertEquals(name, server.getStore().find("users", "user_id", "1001").get("name").getAsString());
    }

    @Test
    public void idCardNumberIsCheckedBeforeItIsTaken() throws Exception {
        Session.login("doctor01");
        PersonIndexActivity profile = Robolectric.buildActivity(PersonIndexActivity.class).setup().get();
        Session.idleUntil(() -> Screen.texts(profile).contains("13800000001"));

        // 14 characters is rejected by the length rule, which accepts 15 or 18.
        Dialog dialog = edit(profile, "身份证号", "11010119900307");
        dialog.findViewById(R.string.ok).performClick();
        assertEquals("身份证号长度15或18位", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.de_et)).setText("110101199013070000");
        // An 18-character number that passes the length check but fails the format check gets a
        // second toast, and the dialog stays open.
        dialog.findViewById(R.string.ok).performClick();
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.de_et)).setText("11010119900307001X");
        // A well-formed number ending in X is accepted and shown on the profile.
        dialog.findViewById(R.string.ok).performClick();
        Session.idleUntil(() -> Screen.texts(profile).contains("11010119900307001X"));
    }

    private static Dialog edit(PersonIndexActivity profile, String row, String text) {
        ((View) WorkbenchViews.withText(profile.getWindow().getDecorView(), row).getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.de_et)).setText(text);
        return dialog;
    }
}
