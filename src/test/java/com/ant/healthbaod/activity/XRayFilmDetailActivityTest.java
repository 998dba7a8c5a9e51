/*
 * Opens the film detail screen with a shared film token, logged in as doctor01. It checks the
 * patient and examination details, then switches to the images tab, which loads the viewer page
 * into the web view, and to the diagnosis tab, which shows the report text and is marked selected.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cloud film shared in chat: the patient, the images page and the diagnosis. */
@RunWith(RobolectricTestRunner.class)
public class XRayFilmDetailActivityTest {

    @Test
    public void showsPatientImagesAndDiagnosis() throws Exception {
        Session.login("doctor01");
        // The token is the only extra; everything shown is loaded for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XRayFilmDetailActivity.class).putExtra("token", "FILM-1001");
        XRayFilmDetailActivity film = Robolectric.buildActivity(XRayFilmDetailActivity.class, intent).setup().get();
        // The patient's name showing means the detail load finished.
        Session.idleUntil(() -> Screen.texts(film).contains("张小红"));
        List<String> texts = Screen.texts(film);
        assertTrue(texts.toString(), texts.contains("呼吸内科") && texts.contains("胸部CT平扫"));

        film.findViewById(R.id.tvJianChaYingXiang).performClick();
        // The images tab must load the viewer URL for film F801 into the web view.
        Session.idleUntil(() -> "https://cloudfilm.example/viewer/F801".equals(shadowOf((WebView) film.findViewById(R.id.wv)).getLastLoadedUrl()));
        film.findViewById(R.id.tvZhenDuanBaoGao).performClick();
        Session.idleUntil(() -> Screen.texts(film).contains("影像学诊断：右肺下叶小结节，建议6个月后复查。"));
        // After the diagnosis text shows, its tab must be the selected one.
        assertTrue(film.findViewById(R.id.tvZhenDuanBaoGao).isSelected());
    }
}
