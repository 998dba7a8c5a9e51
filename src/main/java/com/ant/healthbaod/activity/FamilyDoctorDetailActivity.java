/*
 * Shows one family doctor contract in a list. The list header holds the contract holder's details
 * and a grid of team items, and the rows below are family members. All data arrives as three JSON
 * strings in the intent extras, which initData parses once into the lists both adapters already
 * hold. The toolbar menu opens AppWebViewActivity on an agreement page, passing the clinic, holder
 * name and sign time saved from that parse as JSON params.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.FamilyDoctorServiceDetailAdapter;
import com.ant.healthbaod.adapter.FamilyDoctorTeamItemAdapter;
import com.ant.healthbaod.entity.FamilyDoctorTeamItem;
import com.ant.healthbaod.entity.FamilyMember;
import com.ant.healthbaod.entity.HomeContract;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyDoctorDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.lv)
    ListView lv;
    /**
     * Inflated in initView, and initData fills its text views, so initView must run first.
     */
    View header;

    private FamilyDoctorTeamItemAdapter adapter = new FamilyDoctorTeamItemAdapter();
    /**
     * The team adapter is given this list itself, so items appended later only need
     * notifyDataSetChanged.
     */
    private ArrayList<FamilyDoctorTeamItem> fdtis = new ArrayList<>();

    private FamilyDoctorServiceDetailAdapter adapter2 = new FamilyDoctorServiceDetailAdapter();
    /**
     * The member adapter holds this same list, so initData only appends to it and notifies.
     */
    private ArrayList<FamilyMember> fms = new ArrayList<>();
    /**
     * This field and the next three keep values from initData for the agreement request in
     * onClick. They stay null if parsing stops before reaching them.
     */
    private String family_agent_name;
    private String family_agent_id_card_number_hide;
    private String sign_time;
    private String team_clinic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor_detail);

        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        header = View.inflate(getApplicationContext(), R.layout.activity_family_doctor_detail_header, null);
        NoScrollGridView nsgv = header.findViewById(R.id.nsgv);
        adapter.setDatas(fdtis);
        nsgv.setAdapter(adapter);

        adapter2.setDatas(fms);
        lv.setAdapter(adapter2);
        lv.addHeaderView(header);

        // The toolbar menu click comes back to onClick below.
        ctb.setMenuOnClickListener(this);
    }

    private void initData() {
        // One try block covers all three parses. An exception at any step skips the rest and is
        // swallowed, so later sections stay empty.
        try {
            String str1 = getIntent().getStringExtra("contract_data");
            HomeContract hc = GsonUtil.fromJson(str1, HomeContract.class);
            family_agent_name = hc.getFamily_agent_name();
            family_agent_id_card_number_hide = hc.getFamily_agent_id_card_number_hide();
            sign_time = hc.getSign_time();

            ((TextView) header.findViewById(R.id.tv_name)).setText(family_agent_name);
            ((TextView) header.findViewById(R.id.tv_gender)).setText(hc.getFamily_agent_gender_code());
            ((TextView) header.findViewById(R.id.tv_id)).setText(hc.getFamily_agent_id_card_number_hide());
            ((TextView) header.findViewById(R.id.tv_phone)).setText(hc.getFamily_telephone());
            ((TextView) header.findViewById(R.id.tv_addr)).setText(hc.getFamily_address());
            ((TextView) header.findViewById(R.id.tv_resident)).setText(hc.getIs_resident());

            // The health text joins state and remark with a semicolon only when both are present:
            // "good" and "x" give "good;x", only "x" gives "x", and only "good" gives "good".
            String health_state = hc.getHealth_state();
            String health_state_remark = hc.getHealth_state_remark();
            ((TextView) header.findViewById(R.id.tv_health)).setText(new StringBuilder(TextUtils.isEmpty(health_state) ? "" : health_state).append(TextUtils.isEmpty(health_state_remark) ? "" : ((TextUtils.isEmpty(health_state) ? "" : ";") + health_state_remark)).toString());


            String str2 = getIntent().getStringExtra("teams_data");
            // Each array element is converted back to a string and parsed by Gson into its entity
            // type.
            JSONArray ja = new JSONArray(str2);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                FamilyDoctorTeamItem fdti = GsonUtil.fromJson(jo.toString(), FamilyDoctorTeamItem.class);
                // The clinic and area labels come from the first team item only, and team_clinic
                // stays null if the array is empty.
                if(i == 0){
                    team_clinic = fdti.getTeam_clinic();
                    ((TextView) header.findViewById(R.id.tv_clinic)).setText("甲方(" + team_clinic + ")");
                    ((TextView) header.findViewById(R.id.tv_area)).setText(fdti.getArea_name());
                }
                fdtis.add(fdti);
            }
            // A single notify after the loop refreshes the grid inside the header.
            adapter.notifyDataSetChanged();


            String str3 = getIntent().getStringExtra("member_data");
            JSONArray ja2 = new JSONArray(str3);
            for (int i = 0; i < ja2.length(); i++) {
                JSONObject jo2 = ja2.getJSONObject(i);
                FamilyMember fm = GsonUtil.fromJson(jo2.toString(), FamilyMember.class);
                fms.add(fm);
            }
            adapter2.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the toolbar menu frame is handled, and other clicks are ignored.
        if(v.getId() == R.id.ctb_fl_menu){
            try {
                JSONObject jo = new JSONObject();
                // In org.json, put with a null value removes the key, so a null clinic or sign
                // time is left out of the params.
                jo.put("team_clinic", team_clinic);
                // The name and the hidden id card number are joined by a space, with missing parts
                // as empty text: name "N" and no id give "N ".
                jo.put("family_agent_name",
                        (TextUtils.isEmpty(family_agent_name) ? "" : family_agent_name) +
                                " " +
                                (TextUtils.isEmpty(family_agent_id_card_number_hide) ? "" : family_agent_id_card_number_hide)
                );
                jo.put("date", sign_time);
                // The page address and the params JSON travel as the Url and Params extras of the
                // web view screen.
                startActivity(new Intent(getApplicationContext(), AppWebViewActivity.class)
                        .putExtra("Url", "https://resource.clinic.example/Agreement/views/agreement.html")
                        .putExtra("Params", jo.toString())
                );
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
