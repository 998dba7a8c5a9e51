/*
 * Drives the first start of the splash with no consent stored. The privacy dialog must show with
 * two clickable links, the second opening the legal notice in AppWebViewActivity. Disagreeing must
 * finish the splash without saving not_first, and a fresh splash then asks again; agreeing
 * dismisses the dialog and saves not_first.
 */
package com.ant.healthbaod;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ant.healthbaod.activity.AppWebViewActivity;
import com.zenvitor.library.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash on a first run: the privacy dialog over it, its two links, agree and disagree.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsThePrivacyDialogUntilTheUserAgrees() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.dc_tv_message)).getText();
        // Exactly two clickable spans are expected, and the text each one covers tells them apart.
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", message.subSequence(message.getSpanStart(links[1]), message.getSpanEnd(links[1])).toString());
        // A span click needs a widget argument; the message view itself is passed.
        links[1].onClick(dialog.findViewById(R.id.dc_tv_message));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("Url").endsWith("legalNotices.html"));

        // Disagreeing closes the splash and is not remembered: the next start asks again.
        dialog.findViewById(R.string.disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SPUtil.getBoolean("not_first"));

        // A second splash plays the next app start; its dialog is the latest one shown.
        Robolectric.buildActivity(MainActivity.class).setup();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.string.agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtil.getBoolean("not_first"));
    }
}
