/*
 * Opens the doctor profile for id 1601 while ihdoctor01 is logged in, and checks the texts the
 * screen shows once loaded. These are the name, title, hospital, expertise, visit and follower
 * counts, a review tag with its count, and a review date. The wait covers both a profile text and
 * a review tag, so both loads are done before any assertion.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;

import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * A doctor's profile and reviews, as the doctor card in a chat opens it: here ihdoctor01's
 * own card.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalDoctorIndexActivityTest {

    @Test
    public void profileCountsAndReviewsShow() throws Exception {
        StandIn.start();
        Session.login("ihdoctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalDoctorIndexActivity.class).putExtra("id", "1601");
        InternetHospitalDoctorIndexActivity activity = Robolectric.buildActivity(InternetHospitalDoctorIndexActivity.class, intent).setup().get();
        Session.idleUntil(() -> Screen.texts(activity).contains("李华") && Screen.texts(activity).contains("回复及时(3)"));
        List<String> texts = Screen.texts(activity);
        // texts is passed as the message, so a failure prints everything on the screen.
        assertTrue(texts.toString(), texts.contains("副主任医师"));
        assertTrue(texts.contains("示例互联网医院"));
        assertTrue(texts.contains("孕期保健、产后康复"));
        assertTrue(texts.contains("问诊量：210"));
        assertTrue(texts.contains("粉丝：86"));
        assertTrue(texts.contains("2026-12-12"));
    }
}
