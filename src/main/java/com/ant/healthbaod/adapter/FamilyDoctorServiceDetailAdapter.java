/*
 * Shows the members of a signed family one row each, turning relationship and gender codes into
 * labels through fixed lookup tables. Rows are recycled through a ViewHolder stored as the row
 * tag, so each bind only sets text. The text helper serves both lookups and falls back to the raw
 * code whenever it cannot map it.
 */
package com.ant.healthbaod.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.FamilyMember;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 签约家庭的成员列表：姓名、与本人关系、性别、证件号（脱敏）和电话
 */
public class FamilyDoctorServiceDetailAdapter extends BaseAdapter {

    /**
     * Index 0 is an empty placeholder so each code maps straight to its index; for example, "2"
     * gives 女. text accepts only i > 0, so index 0 is never returned.
     */
    private static final String[] GENDERS = {"", "男", "女", "未知"};
    /**
     * Indexed the same way: "5" gives 子女 and "6" gives 其他, while "7" or higher is shown as the raw
     * code.
     */
    private static final String[] RELATIONS = {"", "本人", "配偶", "父母", "配偶父母", "子女", "其他"};

    private ArrayList<FamilyMember> datas;

    public void setDatas(ArrayList<FamilyMember> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public FamilyMember getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvRelationship;
        TextView tvGender;
        TextView tvIdCard;
        TextView tvPhone;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tvName);
            tvRelationship = view.findViewById(R.id.tvRelationship);
            tvGender = view.findViewById(R.id.tvGender);
            tvIdCard = view.findViewById(R.id.tvIdCard);
            tvPhone = view.findViewById(R.id.tvPhone);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_family_doctor_service_detail, null);
            holder = new ViewHolder(convertView);
            // The holder is stored in the tag, which works because nothing else in this adapter
            // sets a tag on the row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FamilyMember member = datas.get(position);
        holder.tvName.setText(member.getName());
        holder.tvRelationship.setText(text(RELATIONS, member.getRelationship_with_agent()));
        holder.tvGender.setText(text(GENDERS, member.getGender()));
        holder.tvIdCard.setText(member.getId_card_number_hide());
        holder.tvPhone.setText(member.getPhone());
        return convertView;
    }

    /**
     * 把编码（"1"、"2"…）换成文字；不认识的编码原样显示
     */
    private static String text(String[] texts, String code) {
        // A null or empty code shows as an empty string instead of going through the lookup.
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        try {
            // For example, "3" with GENDERS passes 0 < 3 < 4 and returns 未知. "0", "-1" and "9"
            // fall outside the range, and "x" fails to parse, so all of them return the code
            // itself.
            int i = Integer.parseInt(code);
            if (i > 0 && i < texts.length) {
                return texts[i];
            }
        } catch (NumberFormatException e) {
        }
        return code;
    }
}
