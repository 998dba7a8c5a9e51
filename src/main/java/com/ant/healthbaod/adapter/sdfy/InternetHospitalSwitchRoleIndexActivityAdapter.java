/*
 * Lists roles for selection, one row per role showing its name, and marks the row whose id matches
 * the current selection with the ivSelect image. The caller sets the data, the selected id and a
 * click listener. Each row's llRole is tagged with its position, and clicks on it go through this
 * adapter's onClick to the caller's listener. getSelect returns whatever id was last set, so the
 * caller can read the choice back. Changing the selection needs a redraw before the marker moves.
 */
package com.ant.healthbaod.adapter.sdfy;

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
import com.ant.healthbaod.entity.RoleItem;
import com.zenvitor.library.util.AppUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description： 切换角色-切换角色
 */

public class InternetHospitalSwitchRoleIndexActivityAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Null counts as empty in getCount; getItem and getView index it directly.
     */
    private CopyOnWriteArrayList<RoleItem> datas;
    private View.OnClickListener mOnClickListener;
    /**
     * Compared against each RoleItem's getId() in getView; null or empty marks no row.
     */
    private String select;//当前选择的角色

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setDatas(CopyOnWriteArrayList<RoleItem> datas) {
        this.datas = datas;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getSelect() {
        return select;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public RoleItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so it is not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_switch_role_index_activity, null);
            viewHolder = new ViewHolder(convertView);
            // Attached once at inflation; recycled rows keep the listener.
            viewHolder.llRole.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on each bind, because a recycled row's tag would otherwise point at its old
        // position.
        viewHolder.llRole.setTag(position);
        RoleItem roleItem = datas.get(position);
        viewHolder.tvRole.setText(roleItem.getName());
        // v is shown on every row except the first.
        viewHolder.v.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the image's space, so row layout does not shift.
        // Example: select "2" with ids "1","2","3" shows the image only on row 1; select null or
        // "" shows it on none, since isEmpty is checked before equals.
        viewHolder.ivSelect.setVisibility(TextUtils.isEmpty(select) == false && select.equals(roleItem.getId()) == true ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.v)
        View v;
        @BindView(R.id.tvRole)
        TextView tvRole;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.llRole)
        LinearLayout llRole;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (mOnClickListener == null) {
            return;
        }
        mOnClickListener.onClick(v);
    }
}
