/*
 * Lists followed contacts, one row per UserOfFollow. Each row shows an icon chosen by the doctor
 * flag and gender, plus a display name. It also has the view v, which is hidden on the last row.
 * Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.ant.healthbaod.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.UserOfFollow;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class AppMainContactsFragmentAdapter extends BaseAdapter {

    private ArrayList<UserOfFollow> datas;

    public void setDatas(ArrayList<UserOfFollow> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public UserOfFollow getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates with AppUtil's context and no parent, so the list's layout parameters are
            // not applied at inflate time.
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_fragment_app_main_contacts, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Stores the row position on ll's tag so code that receives ll can tell which contact it
        // belongs to. The tag is reset on every call because a recycled row still carries its old
        // position.
        viewHolder.ll.setTag(position);
        UserOfFollow userOfFollow = datas.get(position);
        // Picks one of four icons. is_doctor equal to 1 picks the doctor pair, and any other value
        // picks the patient pair. Within a pair, gender "3" picks the f resource, and any other
        // value, null included, picks the m one.
        if (userOfFollow.getIs_doctor() == 1) {
            if ("3".equals(userOfFollow.getGender())) {
                viewHolder.iv.setImageResource(R.mipmap.doctorf);
            } else {
                viewHolder.iv.setImageResource(R.mipmap.doctorm);
            }
        } else {
            if ("3".equals(userOfFollow.getGender())) {
                viewHolder.iv.setImageResource(R.mipmap.patientf);
            } else {
                viewHolder.iv.setImageResource(R.mipmap.patientm);
            }

        }
        // The name falls back in order: remark, then nick name, then real name, else an empty
        // string. For example, an empty remark with nick name "Bo" shows "Bo".
        viewHolder.tv.setText(TextUtils.isEmpty(userOfFollow.getRemark()) ? TextUtils.isEmpty(userOfFollow.getNick_name()) ? TextUtils.isEmpty(userOfFollow.getReal_name()) ? "" : userOfFollow.getReal_name() : userOfFollow.getNick_name() : userOfFollow.getRemark());

        // Only the last row hides v. Every other row sets it visible again explicitly, because a
        // recycled row may have been the last one before.
        if (position == datas.size() - 1) {
            viewHolder.v.setVisibility(View.GONE);
        } else {
            viewHolder.v.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    static class ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv)
        TextView tv;
        @BindView(R.id.v)
        View v;
        @BindView(R.id.ll)
        LinearLayout ll;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


}
