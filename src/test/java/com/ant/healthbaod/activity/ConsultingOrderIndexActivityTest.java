/*
 * Checks the order screen's tabbed fragments against the server's data. After setup the all-orders
 * fragment's first page is read through its ListView adapter, and the request it sent is
 * inspected. A tab click then brings up the waiting fragment, and every row in it must carry that
 * state. rows finds a fragment by the askState argument it was created with, and returns null
 * while that fragment has no view yet. That is why each wait tests for null before counting rows.
 */
package com.ant.healthbaod.activity;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.ConsultingOrder;
import com.ant.healthbaod.fragment.ConsultingOrderIndexFragment;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The doctor's consultation orders (work 134): the first page of all, then one state's tab. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingOrderIndexActivityTest {

    @Test
    public void tabsListTheDoctorsOrdersByState() throws Exception {
        // StandIn.start returns the server whose last request for each path is read further down.
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        ConsultingOrderIndexActivity orders = Robolectric.buildActivity(ConsultingOrderIndexActivity.class).setup().get();
        Session.idleUntil(() -> rows(orders, 0) != null && rows(orders, 0).getCount() > 0);
        ListAdapter all = rows(orders, 0);
        // Ten rows make up the first page, and page_num 0 shows that paging starts at zero.
        assertEquals(10, all.getCount());
        assertEquals("赵敏", ((ConsultingOrder) all.getItem(0)).getPatientName());
        Request first = server.lastRequest("/admin-api/test/api/hospital-wechat-api/webapi/askBill/listDoctorAskBill");
        assertEquals("0", first.param("page_num"));
        // huanxinId is taken from the logged-in doctor's account, hx1001 for doctor01.
        assertEquals("hx1001", first.param("huanxinId"));

        orders.findViewById(R.id.tvDaiJieZhen).performClick();
        // The waiting tab's fragment has no view until the click above, so rows(orders, 1) returns
        // null until then.
        Session.idleUntil(() -> rows(orders, 1) != null && rows(orders, 1).getCount() > 0);
        ListAdapter waiting = rows(orders, 1);
        assertEquals(3, waiting.getCount());
        for (int i = 0; i < waiting.getCount(); i++) {
            assertEquals("待接诊", ((ConsultingOrder) waiting.getItem(i)).getAskStateStr());
        }
    }

    /** The rows of the tab's fragment, by tab order (all, 待接诊, 咨询中, 已结束). */
    private static ListAdapter rows(ConsultingOrderIndexActivity orders, int tab) {
        // Indexed by tab position: tab 0 matches an empty askState and tab 1 matches "0". The
        // codes are not in numeric order, because 咨询中 is "2" and 已结束 is "1".
        String[] states = {"", "0", "2", "1"};
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so a fragment only counts once it has been
            // shown.
            if (fragment instanceof ConsultingOrderIndexFragment && fragment.getView() != null
                    && states[tab].equals(fragment.getArguments().getString("askState"))) {
                return ((ListView) fragment.getView().findViewById(R.id.lv)).getAdapter();
            }
        }
        return null;
    }
}
