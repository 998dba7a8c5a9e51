/*
 * Signs a doctor in and opens the home before About, then taps the title-bar menu and expects the
 * toast shown when WeChat is not installed.
 */
package com.ant.healthbaod.activity;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** About, reached from the home: the WeChat invitation when WeChat is missing (as on this host). */
@RunWith(RobolectricTestRunner.class)
public class AppAboutActivityTest {

    @Test
    public void invitesThroughWeChatOnlyWhereInstalled() throws Exception {
        Session.login("doctor01");
        Robolectric.buildActivity(AppMainActivity.class).setup();
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class).setup().get();
        // Under Robolectric no WeChat is installed, so this click only produces the toast.
        about.findViewById(R.id.ctb_fl_menu).performClick();
        assertEquals("未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
    }
}
