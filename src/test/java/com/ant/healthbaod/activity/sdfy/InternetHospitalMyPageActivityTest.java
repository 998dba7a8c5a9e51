package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;

import com.ant.healthbaod.entity.sdfy.DoctorBaseInfo;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.zenvitor.library.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My public page: profile, review labels and the newest reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class InternetHospitalMyPageActivityTest {

    @Test
    public void showsProfileLabelsAndNewestReviews() throws Exception {
        Session.login("ihdoctor01");
        // The profile as the personal tab has it from get-doctor-basic-info
        StandInServer server = StandIn.start();
        DoctorBaseInfo info = GsonUtil.fromJson(server.getStore().find("doctors", "user_id", "1601").toString(), DoctorBaseInfo.class);
        InternetHospitalMyPageActivity activity = Robolectric.buildActivity(InternetHospitalMyPageActivity.class,
                new Intent().putExtra("doctor_basic_info", info)).setup().get();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("回复及时(3)"));

        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("问诊量：210"));
        assertTrue(texts.contains("讲解清楚(2)"));
        // One page of five, newest first, names masked after the first character
        assertEquals(texts.indexOf("2026-12-12") - 1, texts.indexOf("张*"));
        assertTrue(texts.contains("周*"));
        assertFalse(texts.contains("吴*"));
        // The reviews asked for are this doctor's own
        assertEquals("1601", server.lastRequest("/admin-api/hospital-internet-api/webapi/comment/select-commentlist-by-doctorId").param("doctorId"));
    }
}
