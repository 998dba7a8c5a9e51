package com.ant.healthbaod.activity;

import android.content.Intent;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.FamilyMember;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDoctorDetailActivity.class)
                .putExtra("contract_data", "{\"family_agent_name\":\"张小红\",\"family_agent_gender_code\":\"女\",\"family_agent_id_card_number_hide\":\"4403**********1234\","
                        + "\"family_telephone\":\"13900000021\",\"family_address\":\"示例市南山区1号\",\"is_resident\":\"是\",\"health_state\":\"高血压\",\"health_state_remark\":\"规律服药\",\"sign_time\":\"2026-03-01\"}")
                .putExtra("teams_data", "[{\"doctor_name\":\"王明\",\"leader_flag\":\"1\",\"team_clinic\":\"示例社区卫生服务中心\",\"area_name\":\"南山片区\"},{\"doctor_name\":\"周护士\",\"leader_flag\":\"0\"}]")
                .putExtra("member_data", "[{\"name\":\"刘强\",\"relationship_with_agent\":\"2\",\"gender\":\"1\",\"id_card_number_hide\":\"4403**********2345\",\"phone\":\"13900000022\"}]");
        FamilyDoctorDetailActivity contract = Robolectric.buildActivity(FamilyDoctorDetailActivity.class, intent).setup().get();
        List<String> texts = Screen.texts(contract);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张小红", "高血压;规律服药", "甲方(示例社区卫生服务中心)", "南山片区", "王明", "周护士")));
        ListView members = contract.findViewById(R.id.lv);
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("刘强", ((FamilyMember) members.getAdapter().getItem(1)).getName());

        contract.findViewById(R.id.ctb_fl_menu).performClick();
        Intent agreement = shadowOf(contract).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        JSONObject params = new JSONObject(agreement.getStringExtra("Params"));
        assertEquals("示例社区卫生服务中心", params.getString("team_clinic"));
        assertEquals("张小红 4403**********1234", params.getString("family_agent_name"));
        assertEquals("2026-03-01", params.getString("date"));
    }
}
