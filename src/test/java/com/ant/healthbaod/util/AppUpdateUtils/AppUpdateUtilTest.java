package com.ant.healthbaod.util.AppUpdateUtils;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.shadow.api.Shadow.extract;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilTest {

    /**
     * Each callback appends one line, and the test removes each line it checks, so an empty list
     * means nothing new was heard.
     */
    private final List<String> heard = new ArrayList<>();

    private final AppUpdateUtil.AppUpdateUtilListener listener = new AppUpdateUtil.AppUpdateUtilListener() {
        public void onFailure(String info) { heard.add("onFailure " + info); }
        public void isLast() { heard.add("isLast"); }
        public void isDownloadingUpdate() { heard.add("isDownloadingUpdate"); }
        public void onNew(String version, String content) { heard.add("onNew " + version + " " + content); }
        public void mustUpdate(String version, String content) { heard.add("mustUpdate " + version + " " + content); }
    };

    /**
     * The doctor checks: the newest version is offered; the app's own check then waits 3 hours.
     * A forced version is downloaded at the next local check and installed when the download ends.
     */
    @Test
    public void checkThenForcedDownload() throws Exception {
        // Started directly too, so the test holds the server and can read its requests and store.
        StandInServer server = StandIn.start();
        AppUpdateUtil.checkForUser(listener);
        Session.idleUntil(() -> !heard.isEmpty());
        // The seeded newest version is optional, so it comes through onNew rather than mustUpdate.
        assertEquals("onNew 1.1.0 新增互联网医院复诊", heard.remove(0));
        // Kept so the next check can be proven not to have fetched the version file again.
        Request checked = server.lastRequest("/app-version/versiond.txt");
        AppUpdateUtil.checkForLocal(listener);
        // Gives a background request time to happen, if the local check made one, before
        // comparing.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // The same Request object proves the server saw no newer request for the version file.
        assertSame(checked, server.lastRequest("/app-version/versiond.txt"));
        assertEquals(0, heard.size());

        JsonObject forced = new JsonObject();
        // Version 5 is above the seeded versions, so this row becomes the newest one.
        forced.addProperty("version", 5);
        forced.addProperty("verCode", "2.0.0");
        forced.addProperty("verName", "必须更新");
        forced.addProperty("force", true);
        forced.addProperty("url", "https://resource.healthapp.example/app-version/healthbaod-2.0.0.apk");
        server.getStore().insert("app_versions", forced);
        AppUpdateUtil.checkForUser(listener);
        Session.idleUntil(() -> !heard.isEmpty());
        // force true turns the report into mustUpdate instead of onNew.
        assertEquals("mustUpdate 2.0.0 必须更新", heard.remove(0));

        AppUpdateUtil.checkForLocal(listener);
        // Asserted right after the call with no idling, so the local check reports a known forced
        // update before it returns.
        assertEquals("mustUpdate 2.0.0 必须更新", heard.remove(0));
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The id of the download the local check queued, read from AppUpdateUtil.
        long id = AppUpdateUtil.getExtraDownloadId();
        DownloadManager.Request request = downloads.getRequest(id);
        // The queued download is the forced version's APK URL as stored.
        assertEquals(forced.get("url").getAsString(), ((ShadowDownloadManager.ShadowRequest) extract(request)).getUri().toString());

        ((ShadowDownloadManager.ShadowRequest) extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast names the same id, so the app's receiver can tell it is the
        // update download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider, with the APK MIME type.
        assertEquals("com.ant.healthbaod.provider", install.getData().getAuthority());
    }
}
