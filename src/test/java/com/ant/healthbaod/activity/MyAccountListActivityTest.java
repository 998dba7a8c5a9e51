/*
 * Opens the account screen as doctor01 and checks the balance, plus which amounts are listed and
 * in what order.
 */
package com.ant.healthbaod.activity;

import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The account: balance and the user's own transactions, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountListActivityTest {

    @Test
    public void showsBalanceAndTransactions() throws Exception {
        Session.login("doctor01");
        MyAccountListActivity account = Robolectric.buildActivity(MyAccountListActivity.class).setup().get();
        // 164.50 is the balance; once it shows, the load has finished and the list can be read.
        Session.idleUntil(() -> Screen.texts(account).contains("164.50"));
        List<String> texts = Screen.texts(account);
        // The -35.50 entry must come before +200.00 in screen order.
        assertTrue(texts.toString(), texts.indexOf("-35.50") >= 0 && texts.indexOf("-35.50") < texts.indexOf("+200.00"));
        // +80.00 must not be listed at all.
        assertTrue(texts.toString(), !texts.contains("+80.00"));
    }
}
