/*
 * Robolectric tests that start AppWebViewActivity with Url, Params and UrlType intent extras, then
 * read the WebView's shadow to see which URL was loaded. Session.login sets the user whose access
 * token the loaded URL should carry, and the test compares against that user's token. The tests
 * call the shadow's recorded WebViewClient and JavaScript interface directly, in place of real
 * navigation, load failures and page script calls. Each test then checks the outcome as the last
 * loaded URL, a started intent, or the activity's result code and finishing state.
 */
package com.ant.healthbaod.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.Session;
import com.zenvitor.library.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWebViewActivityTest {

    /** The agreement page loads with the doctor's token and the caller's params; the page reads the user and closes. */
    @Test
    public void agreementPage() throws Exception {
        UserInfo user = Session.login("doctor01");
        // setup() drives the activity through create, start and resume, so the WebView has already
        // loaded its page when the test reads the shadow.
        AppWebViewActivity web = Robolectric.buildActivity(AppWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                        .putExtra("Url", "https://resource.clinic.example/Agreement/views/agreement.html")
                        .putExtra("Params", "{\"date\":\"2026-12-01\"}")).setup().get();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.wv));
        // Parsing the URL lets the test check the path and each query parameter separately,
        // whatever order the activity appends them in.
        Uri loaded = Uri.parse(page.getLastLoadedUrl());
        assertEquals("/Agreement/views/agreement.html", loaded.getPath());
        assertEquals(user.getAccess_token(), loaded.getQueryParameter("access_token"));
        // Each key in the Params JSON object becomes a query parameter with the same name and
        // value.
        assertEquals("2026-12-01", loaded.getQueryParameter("date"));

        // The activity registers its bridge under the name NativeObj, and fetching it from the
        // shadow lets the test call its methods the way page script would.
        AppWebViewActivity.JavaScriptObject nativeObj = (AppWebViewActivity.JavaScriptObject) page.getJavascriptInterface("NativeObj");
        // getUserInfo returns a JSON string, so the test pulls user_id out of it as a String.
        assertEquals("1001", GsonUtil.fromJson(nativeObj.getUserInfo(), "user_id", String.class));
        nativeObj.closeActivity(true);
        // closeActivity(true) should set RESULT_OK and finish the activity, and both effects are
        // checked here.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
    }

    /** A page opened as a bare URL (UrlType 3) gets no token. */
    @Test
    public void onlyUrlCarriesNoToken() throws Exception {
        Session.login("doctor01");
        AppWebViewActivity web = Robolectric.buildActivity(AppWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                        .putExtra("Url", "https://files.healthapp.example/legal/notice.html")
                        .putExtra("UrlType", 3)).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
        // Exact equality already proves that no query string was added to the bare URL.
        assertEquals("https://files.healthapp.example/legal/notice.html", loaded);
        assertFalse(loaded.contains("access_token"));
    }

    /** A link within the page's host opens in place; one to another host goes to the browser, away from the bridge. */
    @Test
    public void linkToAnotherHostOpensOutside() throws Exception {
        AppWebViewActivity web = Robolectric.buildActivity(AppWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                        .putExtra("Url", "https://files.healthapp.example/legal/notice.html").putExtra("UrlType", 3)).setup().get();
        WebView wv = web.findViewById(R.id.wv);
        // A true return means the client handled the link itself by loading it into the same
        // WebView.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://files.healthapp.example/legal/terms.html"));
        assertEquals("https://files.healthapp.example/legal/terms.html", shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://elsewhere.example/page.html");
        // For the other host, the last loaded URL is still the terms page, which shows the link
        // never reached the WebView.
        assertEquals("https://files.healthapp.example/legal/terms.html", shadowOf(wv).getLastLoadedUrl());
        // The link goes out as an ACTION_VIEW intent carrying the URL instead.
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/page.html", outside.getDataString());
    }

    /** A page that fails to load is replaced by the app's error page. */
    @Test
    public void loadErrorShowsErrorPage() throws Exception {
        AppWebViewActivity web = Robolectric.buildActivity(AppWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                        .putExtra("Url", "https://files.healthapp.example/legal/notice.html").putExtra("UrlType", 3)).setup().get();
        WebView wv = web.findViewById(R.id.wv);
        // Invoking the client's error callback with the current URL stands in for a failed page
        // load.
        shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(wv).getLastLoadedUrl());
        assertEquals("file:///android_asset/www/ErrorPage.htm", shadowOf(wv).getLastLoadedUrl());
    }
}
