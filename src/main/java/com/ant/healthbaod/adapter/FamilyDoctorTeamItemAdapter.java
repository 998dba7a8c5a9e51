/*
 * Fills one grid cell per team member with the doctor's name, and shows the leader badge only when
 * leader_flag is exactly "1".
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.FamilyDoctorTeamItem;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 家庭医生团队成员（网格）：医生姓名，leader_flag 为 "1" 的是队长
 */
public class FamilyDoctorTeamItemAdapter extends BaseAdapter {

    private ArrayList<FamilyDoctorTeamItem> datas;

    public void setDatas(ArrayList<FamilyDoctorTeamItem> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public FamilyDoctorTeamItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_family_doctor_team_item, null);
        }
        FamilyDoctorTeamItem item = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tvDoctorName)).setText(item.getDoctor_name());
        // Visibility is set both ways on every bind so a recycled cell does not keep the badge
        // from an earlier leader. A null flag or any value other than "1" hides the badge, and
        // GONE leaves it no space.
        convertView.findViewById(R.id.tvLeader).setVisibility("1".equals(item.getLeader_flag()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
