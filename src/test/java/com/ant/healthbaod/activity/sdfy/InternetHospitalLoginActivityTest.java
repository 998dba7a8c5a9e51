/*
 * Tests the internet-hospital login screen against a StandInServer started in a field initializer,
 * so it runs before each test builds the activity. A successful sign-in is checked through the
 * started activity, the saved user info and the remembered-accounts preference. Failed logins go
 * through clickLoginForToast, which returns the toast text of one click. After the third failure
 * the captcha row shows. shownCaptcha then waits for each new image and reads the latest code from
 * the store's captchas, and hasBitmap confirms that Fresco really drew the picture.
 */
package com.ant.healthbaod.activity.sdfy;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppMainActivity;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The internet-hospital login screen (opened by BaseActivity on NOT_LOGIN_ACTIVITY, no extras):
 * sign in, and the failed-login count that brings in the captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalLoginActivityTest {

    /**
     * JUnit creates a new test instance for each method, so this starts a server before every
     * test.
     */
    private final StandInServer server = StandIn.start();

    /**
     * Controller id of the last captcha image read. shownCaptcha waits for a different id, so it
     * never returns the code of an image that was already used.
     */
    private String shownImage;

    /**
     * Lets the looper run for a span of wall-clock time by polling until the deadline passes. For
     * example, 500 idles until the current time exceeds the start time plus 500 ms.
     */
    private static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Session.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static String clickLoginForToast(InternetHospitalLoginActivity login) throws Exception {
        // Clears earlier toasts, so the count and the latest text below belong to this click only.
        ShadowToast.reset();
        login.findViewById(R.id.tvLogin).performClick();
        Session.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signInOpensTheInternetHospitalHomeAndRemembersTheAccount() throws Exception {
        InternetHospitalLoginActivity login = Robolectric.buildActivity(InternetHospitalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("ihdoctor01");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Doctor@2024");
        login.findViewById(R.id.tvLogin).performClick();

        ShadowActivity shadow = shadowOf(login);
        Session.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(InternetHospitalMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Confirms that the login screen finished itself after starting the home screen.
        assertTrue(login.isFinishing());
        assertEquals("1601", UserInfoUtil.getUserinfo().getUser_id());
        assertTrue(UserInfoUtil.isLogin());
        // The avatar URL arrives after the user id is saved, so it is polled for on its own.
        Session.idleUntil(() -> UserInfoUtil.getUserinfo().getAvatarUrl() != null);
        assertTrue(UserInfoUtil.getUserinfo().getAvatarUrl().endsWith("/hospital_internet/user/photo/1601.png"));
        // First in the remembered accounts
        assertTrue(SPUtil.getString(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT)).startsWith("[\"ihdoctor01\""));
    }

    @Test
    public void wrongPasswordsAreCountedUntilACaptchaMustBePassed() throws Exception {
        InternetHospitalLoginActivity login = Robolectric.buildActivity(InternetHospitalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("doctor01");
        // The login count of the typed account is looked up
        Session.idleUntil(() -> {
            // The lookup is sent as the account is typed. Matching the telephone parameter makes
            // sure it is the lookup for this account.
            Request lookup = server.lastRequest("/admin-api/system-api/webapi/user/select-loginCount");
            return lookup != null && "doctor01".equals(lookup.param("telephone"));
        });
        // Idles another 500 ms so the looked-up count is applied before the first click.
        idleFor(500);
        EditText password = login.findViewById(R.id.etPassword);
        password.setText("Wrong2024");
        View captchaRow = login.findViewById(R.id.llCaptchaCode);

        assertEquals("用户名或密码不正确", clickLoginForToast(login));
        clickLoginForToast(login);
        // The first two failures keep the captcha row hidden. The third shows it, and from then on
        // login is refused until a code is entered.
        assertEquals(View.GONE, captchaRow.getVisibility());
        clickLoginForToast(login);
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        assertEquals("请输入验证码", clickLoginForToast(login));

        // A wrong code is refused and a new image fetched; then the code drawn in it
        EditText captcha = login.findViewById(R.id.etCaptchaCode);
        // A code one above the shown one, wrapped to four digits, so it always differs from it.
        // For example, shown 0427 gives 0428, and 9999 gives (9999+1)%10000 = 0, printed as 0000.
        captcha.setText(String.format("%04d", (Integer.parseInt(shownCaptcha(login)) + 1) % 10000));
        assertEquals("验证码不正确", clickLoginForToast(login));
        // shownCaptcha waits for the image fetched after the refusal, so this is the new code and
        // not the refused one.
        captcha.setText(shownCaptcha(login));
        password.setText("Doctor@2024");
        login.findViewById(R.id.tvLogin).performClick();

        ShadowActivity shadow = shadowOf(login);
        Session.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        // doctor01 is a different account from ihdoctor01. It opens AppMainActivity and logs in as
        // user 1001.
        assertEquals(AppMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", UserInfoUtil.getUserinfo().getUser_id());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCaptchaRowShowsTheFetchedPicture() throws Exception {
        InternetHospitalLoginActivity login = Robolectric.buildActivity(InternetHospitalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("doctor01");
        Session.idleUntil(() -> server.lastRequest("/admin-api/system-api/webapi/user/select-loginCount") != null);
        idleFor(500);
        ((EditText) login.findViewById(R.id.etPassword)).setText("Wrong2024");
        // Three failed clicks bring in the captcha row and, with it, a fetched image.
        for (int i = 0; i < 3; i++) clickLoginForToast(login);

        SimpleDraweeView picture = login.findViewById(R.id.sdvCaptchaCode);
        Session.idleUntil(() -> hasBitmap(picture.getTopLevelDrawable()));
    }

    /** Whether a bitmap is drawn somewhere in Fresco's drawable hierarchy. */
    private static boolean hasBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap() != null;
        // A ForwardingDrawable wraps one child, reached through getCurrent. An ArrayDrawable's
        // layers are checked in order. Any other drawable type counts as having no bitmap.
        if (drawable instanceof ForwardingDrawable) return hasBitmap(drawable.getCurrent());
        if (drawable instanceof ArrayDrawable) {
            for (int i = 0; i < ((ArrayDrawable) drawable).getNumberOfLayers(); i++) {
                if (hasBitmap(((ArrayDrawable) drawable).getDrawable(i))) return true;
            }
        }
        return false;
    }

    @Test
    public void anAccountWithEarlierFailuresAsksForTheCaptchaAsItIsTyped() throws Exception {
        // Three failed logins of an earlier run, by phone number
        JsonObject counts = new JsonObject();
        counts.addProperty("telephone", "13800000016");
        counts.addProperty("failedCount", 3);
        // A stored count of 3 for this phone number should show the captcha without any failed
        // click in this run.
        server.getStore().insert("login_counts", counts);
        InternetHospitalLoginActivity login = Robolectric.buildActivity(InternetHospitalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("13800000016");

        // The row shows from the looked-up count alone, before any login attempt.
        Session.idleUntil(() -> login.findViewById(R.id.llCaptchaCode).getVisibility() == View.VISIBLE);
        // and fetches an image for it
        Session.idleUntil(() -> server.getStore().find("captchas", "telephone", "13800000016") != null);
    }

    /**
     * The code of the captcha the screen fetched last for doctor01 (each is checked once), once its
     * image shows: each image set gives the image view's controller a new id.
     */
    private String shownCaptcha(InternetHospitalLoginActivity login) throws Exception {
        SimpleDraweeView image = login.findViewById(R.id.sdvCaptchaCode);
        // Waits for a controller whose id differs from the last one read. On the first call
        // shownImage is null, so equals returns false and any controller qualifies.
        Session.idleUntil(() -> image.getController() != null && !((AbstractDraweeController) image.getController()).getId().equals(shownImage));
        shownImage = ((AbstractDraweeController) image.getController()).getId();
        // Collects every stored captcha for doctor01 and takes the last row of the list as the
        // newest one.
        List<JsonObject> captchas = server.getStore().list("captchas", record -> "doctor01".equals(record.get("telephone").getAsString()));
        return captchas.get(captchas.size() - 1).get("code").getAsString();
    }
}
