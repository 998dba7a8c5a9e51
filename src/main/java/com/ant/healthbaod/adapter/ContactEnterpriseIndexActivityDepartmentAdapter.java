/*
 * Lists child departments one row each and passes clicks to a single callback along with the row
 * view, whose tag holds that row's department. The listener is attached once per inflated view,
 * while the tag is reset on every bind. A recycled row therefore always reports the department it
 * currently shows.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.ContactOfEnterprise;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 通讯录中的子部门列表；行的 tag 是该部门（ContactOfEnterprise），点击进入下一级
 */
public class ContactEnterpriseIndexActivityDepartmentAdapter extends BaseAdapter {

    public interface OnDepartmentClickListener {
        void onClick(View v);
    }

    private OnDepartmentClickListener mOnDepartmentClickListener;

    public void setOnDepartmentClickListener(OnDepartmentClickListener listener) {
        mOnDepartmentClickListener = listener;
    }

    private ArrayList<ContactOfEnterprise> datas;

    public void setDatas(ArrayList<ContactOfEnterprise> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ContactOfEnterprise getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_contact_enterprise_index_activity_department, null);
            // Attached only when the view is inflated. The callback is looked up at click time, so
            // a listener set later still takes effect.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDepartmentClickListener != null) {
                        mOnDepartmentClickListener.onClick(v);
                    }
                }
            });
        }
        ContactOfEnterprise department = datas.get(position);
        // Must be set on every bind and not only on inflation; otherwise a recycled row would
        // report the department it showed before.
        convertView.setTag(department);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(department.getName());
        return convertView;
    }
}
