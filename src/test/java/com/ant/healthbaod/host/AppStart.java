package com.ant.healthbaod.host;

import android.app.Activity;
import android.os.Looper;

import com.ant.healthbaod.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the app as a phone would, the real MainApplication and then
 * the launcher MainActivity, with the backend stand-in running (StandInPlugin), lets the splash
 * run, prints the texts on screen and writes target/start.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and the
        // splash has started its timer.
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash waits on a scheduler thread (3 s) before it moves on.
        Thread.sleep(3500);
        // Robolectric's main looper only runs what was posted to it when the test idles it, so
        // this is where anything the splash timer queued takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        // Lists only visible, non-empty texts, including those of a dialog showing over the
        // splash.
        for (String text : Screen.texts(splash)) {
            System.out.println("screen: " + text);
        }
        // Relative path, so the file lands under the build's working directory.
        File png = new File("target/start.png");
        Screen.screenshot(splash, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
