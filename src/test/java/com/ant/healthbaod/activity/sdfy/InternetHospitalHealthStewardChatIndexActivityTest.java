/*
 * Runs the pregnant-steward chat end to end as ihdoctor01 against the StandInServer store. The
 * test logs the doctor into Huanxin through HXUtil, builds the waiting-order row that the steward
 * list would hand on, and starts the chat with it. It then accepts the order, delivers a purchase
 * notice through the Huanxin chat manager, and ends the service through the dialog in the more
 * panel. After each step it reads order SO3001 back from ih_steward_orders to check the status,
 * the manager and the closing note. text reads a TextView's content, and find walks the view tree
 * to locate a menu button by its tag.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.PackageServiceDto;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.widget.sdfy.HealthStewardEndServiceDialog;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pregnant-steward service chat as ihdoctor01: accepting a waiting order, the purchase
 * notice refreshing the package line, and ending the service with a note.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalHealthStewardChatIndexActivityTest {

    @Test
    public void acceptOrderChatThenEndService() throws Exception {
        StandInServer server = StandIn.start();
        UserInfo doctor = Session.login("ihdoctor01");
        // The chat loads its history from Huanxin, so the client is logged in as the doctor before
        // the activity starts. No callback is passed because the test waits on the screen instead.
        HXUtil.login(doctor.getHuanxin_id(), doctor.getHuanxin_password(), null);
        // The waiting-order row as the steward list hands it on
        VideoInterrogationSelectWaitingList order = new VideoInterrogationSelectWaitingList();
        order.setId("SO3001");
        order.setOutpatientRecordId("OR3001");
        order.setHuanxinId("hxp2101");
        order.setUserId("2101");
        order.setName("王芳");
        order.setDiagnosisStatus("待接单");
        // Only the package name is set. It is what the package line shows after 当前浏览服务 before any
        // purchase.
        PackageServiceDto browsed = new PackageServiceDto();
        browsed.setPackageServiceName("孕早期管家套餐");
        order.setCurrentPackageService(browsed);
        // These are the same two extras the steward index sends, so the chat starts as if it had
        // been opened from the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetHospitalHealthStewardChatIndexActivity.class)
                .putExtra("business_ordinal", CustomEnum.Business.PREGNANT_STEWARD.ordinal())
                .putExtra("videoInterrogationSelectWaitingList", order);
        InternetHospitalHealthStewardChatIndexActivity activity = Robolectric.buildActivity(InternetHospitalHealthStewardChatIndexActivity.class, intent).setup().get();
        // Advances the main looper 300 ms so that delayed posts from setup have run before polling
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits for both the history message and the medical-card request, because the
        // relationship assertion below reads that request.
        Session.idleUntil(() -> Screen.texts(activity).contains("您好，想咨询孕期饮食")
                && server.lastRequest("/admin-api/hospital-internet-api/webapi/bindcard/get-medical-card-for-app") != null);
        assertEquals("当前浏览服务：孕早期管家套餐", text(activity, R.id.tvPackageService));
        assertEquals("本人", server.lastRequest("/admin-api/hospital-internet-api/webapi/bindcard/get-medical-card-for-app").param("relationship"));

        // Accepts the order. The input row turning visible is the sign on screen that the accepted
        // state has arrived.
        activity.findViewById(R.id.tvStartReceiving).performClick();
        Session.idleUntil(() -> activity.findViewById(R.id.llInput).getVisibility() == View.VISIBLE);
        JsonObject accepted = server.getStore().find("ih_steward_orders", "id", "SO3001");
        assertEquals("服务中", accepted.get("orderStatus").getAsString());
        // 1601 is ihdoctor01's user id, so the accepted order is now owned by the logged-in
        // steward.
        assertEquals("1601", accepted.get("managerId").getAsString());

        // The patient buys a package: the line lists what the order holds now
        EMMessage bought = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        bought.setFrom("admin");
        bought.addBody(new EMTextMessageBody("患者购买了服务"));
        // extType marks the message as the purchase notice, and outpatientRecordId ties it to
        // order OR3001, the order this chat was opened with.
        bought.setAttribute("extType", CustomEnum.PATIENT_BUY_PREGNANT_SERVICE);
        bought.setAttribute("outpatientRecordId", "OR3001");
        // Accepting refreshes the chat, and its receiver is off until the history has come again:
        // a notice landing before that is not received, so it is sent again each second.
        final int[] rounds = {0};
        Session.idleUntil(() -> {
            // Polls 0, 50, 100 and so on send the notice again. The loop ends once the package
            // line has switched to the purchased wording.
            if (rounds[0]++ % 50 == 0) EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(bought));
            return text(activity, R.id.tvPackageService).startsWith("当前购买服务：");
        });
        assertEquals("当前购买服务：孕早期管家套餐", text(activity, R.id.tvPackageService));

        // Opens the function panel whose pager holds the end-service button.
        activity.findViewById(R.id.ivMore).performClick();
        // The pager finds its height on the frames after the panel shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // find matches a tvChatFunctionMenuButton whose tag, turned into a string, equals the
        // resource id of the end-service label turned into a string.
        find(activity.findViewById(R.id.vpChatFuctionMenuButton), String.valueOf(R.string.CHAT_FUCTION_MENU_BUTTON_END_SERVICE)).performClick();
        // Takes the dialog Robolectric tracked most recently. The cast fails if some other dialog
        // opened after the click.
        HealthStewardEndServiceDialog dialog = (HealthStewardEndServiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(activity).contains("确定结束本次服务吗？"));
        ((EditText) dialog.findViewById(R.id.et_end_service_remark)).setText("已完成孕早期随访");
        // Submits the note. The test then waits for the input row to go GONE, which marks the
        // closed state on screen, before reading the order back.
        dialog.findViewById(R.id.tv_end_service_submmit).performClick();
        Session.idleUntil(() -> activity.findViewById(R.id.llInput).getVisibility() == View.GONE);
        JsonObject closed = server.getStore().find("ih_steward_orders", "id", "SO3001");
        assertEquals("已结束", closed.get("orderStatus").getAsString());
        assertEquals("已完成孕早期随访", closed.get("closeNote").getAsString());
    }

    /**
     * Reads the current text of the view with this id. The cast throws if the id belongs to a view
     * that is not a TextView.
     */
    private static String text(InternetHospitalHealthStewardChatIndexActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first from view and returns the first match in child order, or null if no
     * descendant matches. String.valueOf turns a null tag into the text "null", so an untagged
     * view never equals a numeric id string.
     */
    private static View find(View view, String tag) {
        if (view.getId() == R.id.tvChatFunctionMenuButton && tag.equals(String.valueOf(view.getTag()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }
}
