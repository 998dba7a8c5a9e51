/*
 * Renders each top-level organisation as one list row and nests its child departments and its
 * direct users inside it as inline rows in two LinearLayouts. Clicks on the nested rows go through
 * two shared View listeners, which pass the clicked view to whichever callback is set. The
 * receiver reads that view's tag to learn which department or user was hit. User rows are filled
 * by ContactEnterpriseIndexActivityUserAdapter.bindUser, so they look and tag the same as rows in
 * the standalone user list.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.ContactOfEnterprise;
import com.ant.healthbaod.entity.UserOfEnterprise;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 通讯录首页：每个顶级机构一行，下面列出它的子部门和直属人员。
 * 部门行的 tag 是 ContactOfEnterprise，人员行的 tag 是 UserOfEnterprise。
 */
public class ContactEnterpriseIndexActivityAdapter extends BaseAdapter {

    public interface OnDepartmentClickListener {
        void onClick(View v);
    }

    public interface OnUserClickListener {
        void onClick(View v);
    }

    private OnDepartmentClickListener mOnDepartmentClickListener;
    private OnUserClickListener mOnUserClickListener;

    public void setOnDepartmentClickListener(OnDepartmentClickListener listener) {
        mOnDepartmentClickListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        mOnUserClickListener = listener;
    }

    /**
     * One listener instance serves every department row. It looks up the callback at click time,
     * so setOnDepartmentClickListener can be called after the rows are built.
     */
    private View.OnClickListener departmentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnDepartmentClickListener != null) {
                mOnDepartmentClickListener.onClick(v);
            }
        }
    };

    /**
     * Shared by every nested user row in the same way; a click does nothing while no user callback
     * is set.
     */
    private View.OnClickListener userClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnUserClickListener != null) {
                mOnUserClickListener.onClick(v);
            }
        }
    };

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
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_contact_enterprise_index_activity, null);
        }
        ContactOfEnterprise root = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(root.getName());

        LinearLayout llDepartment = convertView.findViewById(R.id.llDepartment);
        // A recycled view still holds the previous organisation's rows, so both containers are
        // emptied before they are refilled.
        llDepartment.removeAllViews();
        // A null children list adds no department rows, the same as an empty list; the users list
        // below is handled the same way.
        if (root.getChildren() != null) {
            for (ContactOfEnterprise department : root.getChildren()) {
                View row = View.inflate(AppUtil.getContext(), R.layout.item_contact_enterprise_index_activity_department, null);
                // This tag is what the department callback reads back from the clicked view.
                row.setTag(department);
                ((TextView) row.findViewById(R.id.tvName)).setText(department.getName());
                row.setOnClickListener(departmentClick);
                llDepartment.addView(row);
            }
        }

        LinearLayout llUser = convertView.findViewById(R.id.llUser);
        llUser.removeAllViews();
        if (root.getUsers() != null) {
            for (UserOfEnterprise user : root.getUsers()) {
                View row = View.inflate(AppUtil.getContext(), R.layout.item_contact_enterprise_index_activity_user, null);
                // bindUser sets the row's tag to the user, and the user callback reads it from
                // there.
                ContactEnterpriseIndexActivityUserAdapter.bindUser(row, user);
                row.setOnClickListener(userClick);
                llUser.addView(row);
            }
        }
        return convertView;
    }
}
