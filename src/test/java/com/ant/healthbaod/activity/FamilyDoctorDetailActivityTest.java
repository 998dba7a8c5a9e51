/*
 * Tests the contract detail screen two ways: fed its JSON extras directly, and reached by clicking
 * a share card in a chat. The first two tests differ only in whether contract_data carries
 * health_state and health_state_remark. Both check the rendered texts and the member ListView, and
 * the first also checks the Params JSON of the agreement Intent. The chat test logs the messaging
 * client in and delivers a received card message. It then opens the chat screen, clicks the card
 * row and checks the extras built from the contract that was fetched.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.FamilyMember;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.activity.sdfy.WorkbenchViews;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A family-doctor contract shared in chat: the family, the team, the members, the agreement. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorDetailActivityTest {

    @Test
    public void showsTheContractAndOpensTheAgreement() throws Exception {
        Session.login("doctor01");
        // All three extras are JSON text: contract_data is an object, while teams_data and
        // member_data are arrays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDoctorDetailActivity.class)
                .putExtra("contract_data", "{\"family_agent_name\":\"张小红\",\"family_agent_gender_code\":\"女\",\"family_agent_id_card_number_hide\":\"4403**********1234\","
                        + "\"family_telephone\":\"13900000021\",\"family_address\":\"示例市南山区1号\",\"is_resident\":\"是\",\"health_state\":\"高血压\",\"health_state_remark\":\"规律服药\",\"sign_time\":\"2026-03-01\"}")
                .putExtra("teams_data", "[{\"doctor_name\":\"王明\",\"leader_flag\":\"1\",\"team_clinic\":\"示例社区卫生服务中心\",\"area_name\":\"南山片区\"},{\"doctor_name\":\"周护士\",\"leader_flag\":\"0\"}]")
                .putExtra("member_data", "[{\"name\":\"刘强\",\"relationship_with_agent\":\"2\",\"gender\":\"1\",\"id_card_number_hide\":\"4403**********2345\",\"phone\":\"13900000022\"}]");
        FamilyDoctorDetailActivity contract = Robolectric.buildActivity(FamilyDoctorDetailActivity.class, intent).setup().get();
        List<String> texts = Screen.texts(contract);
        // health_state and health_state_remark are shown joined by a semicolon, 高血压;规律服药, and
        // team_clinic is shown wrapped as 甲方(...).
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张小红", "高血压;规律服药", "甲方(示例社区卫生服务中心)", "南山片区", "王明", "周护士")));
        ListView members = contract.findViewById(R.id.lv);
        // member_data lists one member, yet the adapter holds two rows with that member at index
        // 1, so the screen puts one row ahead of the listed members.
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("刘强", ((FamilyMember) members.getAdapter().getItem(1)).getName());

        // ctb_fl_menu opens the agreement page, and its Params extra carries JSON built from the
        // contract and team.
        contract.findViewById(R.id.ctb_fl_menu).performClick();
        Intent agreement = shadowOf(contract).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        JSONObject params = new JSONObject(agreement.getStringExtra("Params"));
        assertEquals("示例社区卫生服务中心", params.getString("team_clinic"));
        // family_agent_name in Params joins the agent's name and the hidden ID number with a
        // space, and date is sign_time unchanged.
        assertEquals("张小红 4403**********1234", params.getString("family_agent_name"));
        assertEquals("2026-03-01", params.getString("date"));
    }

    /** A contract without a health state still shows its team and its members. */
    @Test
    public void showsTheTeamAndMembersOfAContractWithoutAHealthState() throws Exception {
        Session.login("doctor01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDoctorDetailActivity.class)
                .putExtra("contract_data", "{\"family_agent_name\":\"张小红\",\"family_agent_gender_code\":\"女\",\"family_agent_id_card_number_hide\":\"4403**********1234\","
                        + "\"family_telephone\":\"13900000021\",\"family_address\":\"示例市南山区1号\",\"is_resident\":\"是\",\"sign_time\":\"2026-03-01\"}")
                .putExtra("teams_data", "[{\"doctor_name\":\"王明\",\"leader_flag\":\"1\",\"team_clinic\":\"示例社区卫生服务中心\",\"area_name\":\"南山片区\"},{\"doctor_name\":\"周护士\",\"leader_flag\":\"0\"}]")
                .putExtra("member_data", "[{\"name\":\"刘强\",\"relationship_with_agent\":\"2\",\"gender\":\"1\",\"id_card_number_hide\":\"4403**********2345\",\"phone\":\"13900000022\"}]");
        FamilyDoctorDetailActivity contract = Robolectric.buildActivity(FamilyDoctorDetailActivity.class, intent).setup().get();
        List<String> texts = Screen.texts(contract);
        // With no health state, no joined 高血压;规律服药 text is expected, so only the family, clinic,
        // area and doctors are checked.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张小红", "甲方(示例社区卫生服务中心)", "南山片区", "王明", "周护士")));
        ListView members = contract.findViewById(R.id.lv);
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("刘强", ((FamilyMember) members.getAdapter().getItem(1)).getName());
    }

    /** The card a patient shares in a chat opens his signed contract, with its team and family. */
    @Test
    public void opensFromTheCardInAChat() throws Exception {
        UserInfo user = Session.login("doctor01");
        // Logs the messaging client in with the huanxin id and password of the doctor returned by
        // the session login.
        HXUtil.login(user.getHuanxin_id(), user.getHuanxin_password(), null);
        EMMessage card = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        card.setFrom("hxp2001");
        card.addBody(new EMTextMessageBody("[家庭医生签约]"));
        // is_share_card with indicator_share_type 13 is the card that opens the contract screen,
        // and indicator_data names patient P0001 under the key fried_id.
        card.setAttribute("is_share_card", true);
        card.setAttribute("indicator_share_type", 13);
        card.setAttribute("indicator_data", "{\"fried_id\":\"P0001\"}");
        EMClient.getInstance().chatManager().deliverMessages(Arrays.asList(card));
        // userId hxp2001 matches the sender set on the card, so the delivered card shows in this
        // chat.
        AppChatActivity chat = Robolectric.buildActivity(AppChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppChatActivity.class).putExtra("userId", "hxp2001")).setup().get();
        View row = WorkbenchViews.withText(chat.getWindow().getDecorView(), "[家庭医生签约]");
        while (!(row instanceof EaseChatRow)) row = (View) row.getParent();
        row.performClick();
        // The click starts the screen only after the contract arrives, so the wait uses
        // peekNextStartedActivity, which leaves the Intent for the next line to take.
        Session.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent contract = shadowOf(chat).getNextStartedActivity();
        assertEquals(FamilyDoctorDetailActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("张小红", new JSONObject(contract.getStringExtra("contract_data")).getString("family_agent_name"));
        // Index 1 of each array holds fetched data: the team's second doctor is 林静 and the second
        // member is 刘强.
        assertEquals("林静", new JSONArray(contract.getStringExtra("teams_data")).getJSONObject(1).getString("doctor_name"));
        assertEquals("刘强", new JSONArray(contract.getStringExtra("member_data")).getJSONObject(1).getString("name"));
    }
}
