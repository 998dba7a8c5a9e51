/*
 * Robolectric tests for the X5 web screen. It loads a page with query params taken from the Params
 * JSON and exposes a NativeObj bridge for page events, scanning and the title-bar button. The X5
 * core is absent under Robolectric, so systemWebView searches the view tree for the system WebView
 * inside it. The tests then take the last loaded URL and the bridge from that view's shadow.
 * Results go back to callers through setResult, and to the page through javascript: URLs loaded
 * after an activity result.
 */
package com.ant.healthbaod.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.zenvitor.library.entity.ScanResult;
import com.zenvitor.library.util.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppX5WebViewActivityTest {

    /** The recommend-doctor page, as the chat opens it, hands the picked doctor back as result 130. */
    @Test
    public void recommendDoctor() throws Exception {
        Session.login("ihdoctor01");
        AppX5WebViewActivity web = Robolectric.buildActivity(AppX5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppX5WebViewActivity.class)
                        .putExtra("Title", "推荐医生").putExtra("Params", "{\"hospital_id\":\"16\"}")
                        .putExtra("Url", "https://h5.example/pkg/doctors")).setup().get();
        // R.id.wv is the X5 view, not a WebView itself, so the system WebView is looked up inside
        // it.
        ShadowWebView page = shadowOf(systemWebView(web.findViewById(R.id.wv)));
        Uri loaded = Uri.parse(page.getLastLoadedUrl());
        assertEquals("/pkg/doctors", loaded.getPath());
        // The hospital_id key of the Params JSON must arrive as a query parameter.
        assertEquals("16", loaded.getQueryParameter("hospital_id"));

        // A RECOMMEND_DOCTOR event makes the screen finish with result 130. The raw event JSON is
        // returned in full, not a field parsed out of it.
        String event = "{\"eventType\":\"RECOMMEND_DOCTOR\",\"eventContent\":{\"id\":\"1001\"}}";
        ((AppX5WebViewActivity.JavaScriptObject) page.getJavascriptInterface("NativeObj")).nativeEvent(event);
        assertEquals(130, shadowOf(web).getResultCode());
        assertEquals(event, shadowOf(web).getResultIntent().getStringExtra("string"));
        assertTrue(web.isFinishing());
    }

    /** The page asks for a scan; the scanned code comes back into the page. */
    @Test
    public void scanIntoPage() throws Exception {
        Session.login("ihdoctor01");
        AppX5WebViewActivity web = Robolectric.buildActivity(AppX5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppX5WebViewActivity.class)
                        .putExtra("Url", "https://h5.example/pkg/questionnaires")).setup().get();
        ShadowWebView page = shadowOf(systemWebView(web.findViewById(R.id.wv)));
        ((AppX5WebViewActivity.JavaScriptObject) page.getJavascriptInterface("NativeObj")).nativeScan("");
        // nativeScan starts CaptureActivity for a result. The test answers that request itself
        // instead of using a camera.
        ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The result is fed back against the same intent the screen sent, so Robolectric delivers
        // it with the matching request code.
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ScanResult",
                ScanResult.newBuilder().scanType("QR_CODE").displayContents("P2001").build()));
        // The scanned result reaches the page through the main looper, so the looper is idled
        // before the URL is read.
        ShadowLooper.idleMainLooper();
        // The ScanResult must come back to the page as JSON, passed to the page's nativeScanResult
        // function through a javascript: URL.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:nativeScanResult({")
                && page.getLastLoadedUrl().contains("\"displayContents\":\"P2001\""));
    }

    /** A page that sets its menu button to null gets no menu, and the screen stays up. */
    @Test
    public void nullButtonHidesTheMenu() throws Exception {
        Session.login("ihdoctor01");
        AppX5WebViewActivity web = Robolectric.buildActivity(AppX5WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppX5WebViewActivity.class)
                        .putExtra("Url", "https://h5.example/pkg/questionnaires")).setup().get();
        AppX5WebViewActivity.JavaScriptObject bridge = (AppX5WebViewActivity.JavaScriptObject)
                shadowOf(systemWebView(web.findViewById(R.id.wv))).getJavascriptInterface("NativeObj");
        // A button text shows the title-bar menu. The change is posted, hence the idle before
        // checking it.
        bridge.setButton("提交");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, web.findViewById(R.id.ctb_tv_menu).getVisibility());

        // A null text hides the menu rather than failing, and the screen must stay open.
        bridge.setButton(null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, web.findViewById(R.id.ctb_tv_menu).getVisibility());
        assertFalse(web.isFinishing());
    }

    /** The X5 view shows the system WebView when the X5 core is not there (as here). */
    private static WebView systemWebView(View view) {
        // Depth-first search. It returns the view itself if it is a WebView, otherwise the first
        // WebView found among its children in child order, otherwise null.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
