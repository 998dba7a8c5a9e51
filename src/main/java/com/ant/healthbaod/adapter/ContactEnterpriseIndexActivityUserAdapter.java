/*
 * Lists the users under a department and exposes bindUser, so the index adapter can fill its
 * nested user rows the same way. Each bound row carries its user as the view tag. A click passes
 * that row view to the callback set through setOnUserClickListener.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.UserOfEnterprise;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 通讯录中部门下的人员列表；行的 tag 是该人员（UserOfEnterprise），点击发起聊天
 */
public class ContactEnterpriseIndexActivityUserAdapter extends BaseAdapter {

    public interface OnUserClickListener {
        void onClick(View v);
    }

    private OnUserClickListener mOnUserClickListener;

    public void setOnUserClickListener(OnUserClickListener listener) {
        mOnUserClickListener = listener;
    }

    private ArrayList<UserOfEnterprise> datas;

    public void setDatas(ArrayList<UserOfEnterprise> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public UserOfEnterprise getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_contact_enterprise_index_activity_user, null);
            // Created once per inflated row. Because bindUser retags the row on each bind, the
            // callback always sees the user the row currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUserClickListener != null) {
                        mOnUserClickListener.onClick(v);
                    }
                }
            });
        }
        bindUser(convertView, datas.get(position));
        return convertView;
    }

    /**
     * 填充一行人员：姓名，女性（gender_code "3"）头像显示为选中状态
     */
    static void bindUser(View row, UserOfEnterprise user) {
        // This replaces any earlier tag, so a row filled here cannot also keep a ViewHolder in its
        // tag.
        row.setTag(user);
        ((TextView) row.findViewById(R.id.tvName)).setText(user.getName());
        ImageView ivAvatar = row.findViewById(R.id.ivAvatar);
        // Selected only for gender code "3". Any other code, including null, sets it to
        // unselected, which also clears a state left over from a recycled row.
        ivAvatar.setSelected("3".equals(user.getGender_code()));
    }
}
