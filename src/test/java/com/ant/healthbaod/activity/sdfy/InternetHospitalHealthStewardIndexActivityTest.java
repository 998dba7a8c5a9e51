/*
 * Checks the pregnant-steward order screens as ihdoctor01. The first test waits for the waiting
 * tab and both tab counts, and checks that the order request carries no managerId. It opens an
 * order's chat and checks the extras, then switches to the in-service tab and checks that the same
 * request is now filtered by manager 1601 and lists only that steward's orders. The second test
 * opens the record screen and checks that it lists ended orders but not one still in service.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pregnant-steward orders: waiting and in-service tabs with their unread counts, opening
 * an order's chat, and the ended orders of the history screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalHealthStewardIndexActivityTest {

    /**
     * Path shared by both tabs. The two requests differ only in the managerId parameter checked
     * below.
     */
    private static final String ORDERS = "/admin-api/hospital-internet-api/webapi/subject-service-order/get-list-for-app";

    @Test
    public void listsWaitingAndOwnInServiceOrdersWithUnreadCountsAndOpensAChat() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalHealthStewardIndexActivity activity = Robolectric.buildActivity(InternetHospitalHealthStewardIndexActivity.class).setup().get();
        WorkbenchViews.wait(300);
        // Waits for the first waiting row and the in-service count together, so none of the
        // assertions below runs against a partly loaded screen.
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("王芳") && WorkbenchViews.texts(activity).contains("服务中(3)"));

        List<String> texts = WorkbenchViews.texts(activity);
        // Tab titles carry their counts in parentheses: two orders waiting and three in service.
        assertTrue(texts.contains("待接单(2)"));
        assertTrue(texts.contains("孕早期管家套餐"));
        assertTrue(texts.contains("您好，想咨询孕期饮食"));
        // The waiting request has no managerId, so that list is not limited to this doctor.
        assertNull(server.lastRequest(ORDERS).param("managerId"));
        WorkbenchViews.tapRow(activity, "王芳", R.id.llVideoInterrogationSelectWaitingList);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetHospitalHealthStewardChatIndexActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(CustomEnum.Business.PREGNANT_STEWARD.ordinal(), chat.getIntExtra("business_ordinal", -1));
        // The chat finds the order by its outpatient record id, here OR3001.
        assertEquals("OR3001", ((VideoInterrogationSelectWaitingList) chat.getParcelableExtra("videoInterrogationSelectWaitingList")).getOutpatientRecordId());

        // The in-service tab holds only this steward's orders; one without a package is a guest
        TabLayout tabs = activity.findViewById(R.id.tl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        WorkbenchViews.wait(300);
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("钱丽"));
        texts = WorkbenchViews.texts(activity);
        assertTrue(texts.contains("赵敏"));
        assertTrue(texts.contains("游客"));
        // A seeded order that must stay out of this steward's in-service list.
        assertFalse(texts.contains("周琳"));
        // The filter value equals ihdoctor01's user id.
        assertEquals("1601", server.lastRequest(ORDERS).param("managerId"));
    }

    @Test
    public void historyListsTheEndedOrders() throws Exception {
        // Unlike the first test, this one starts no server of its own before logging in.
        Session.login("ihdoctor01");
        InternetHospitalHealthStewardRecordActivity activity = Robolectric.buildActivity(InternetHospitalHealthStewardRecordActivity.class).setup().get();
        Session.idleUntil(() -> WorkbenchViews.texts(activity).contains("孙娟"));

        // An order shown on the in-service tab above must not appear among the ended ones.
        assertFalse(WorkbenchViews.texts(activity).contains("赵敏"));
    }
}
