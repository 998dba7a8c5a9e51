/*
 * Shows the appointment list as collapsible groups. The first row is labeled 上午 and every other
 * row 下午, each with its total in brackets, and an expanded group shows its waiting list in a
 * nested list driven by the child adapter. Header taps carry an Integer position as their tag and
 * patient taps carry the child's position map; both reach the one outer listener through this
 * adapter's onClick, so that listener must tell them apart by tag or view. Nothing here changes
 * the expand flag; the code only reflects it.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class InternetHospitalOnlineAppointmentIndexActivityParentAdapter extends BaseAdapter implements OnClickListener {

    /**
     * A list held by reference from the caller. Being copy-on-write, it can be changed while being
     * iterated elsewhere without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datas;
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDatas(CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> initPatientStatus) {
        datas = initPatientStatus;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public VideoInterrogationSelectWaitingList getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int width = AppUtil.widthPixels() / 7;

        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_online_appointment_index_activity_parent, null);
            viewHolder = new ViewHolder(convertView);
            // Header clicks go to this adapter, which forwards them; the listener is set once per
            // inflated row.
            viewHolder.llAmPm.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The tag is refreshed on every bind so a recycled header reports its current position.
        viewHolder.llAmPm.setTag(position);

        VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = datas.get(position);

        // The top spacer is hidden only on the first group.
        viewHolder.vTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        viewHolder.tvAmPm.setSelected(videoInterrogationSelectWaitingList.isExpand());
        viewHolder.tvAmPm.setText(new StringBuilder(position == 0 ? "上午（" : "下午（").append(videoInterrogationSelectWaitingList.getTotal()).append("）"));

        //当前位置单独进行初始化
        {
            // A new child adapter is built on every bind, so the nested list always shows this
            // group's items and this group's position. A null waiting list becomes an empty list.
            InternetHospitalOnlineAppointmentIndexActivityChildAdapter childAdapter = new InternetHospitalOnlineAppointmentIndexActivityChildAdapter();
            ArrayList<VideoInterrogationSelectWaitingList> waitingList = videoInterrogationSelectWaitingList.getWaitingList();
            if (waitingList == null) {
                childAdapter.setDatas(new ArrayList<VideoInterrogationSelectWaitingList>());
            } else {
                childAdapter.setDatas(waitingList);
            }
            childAdapter.setParentPosition(position);
            childAdapter.setOnClickListener(this);
            viewHolder.nslv.setAdapter(childAdapter);
            viewHolder.nslv.setVisibility(videoInterrogationSelectWaitingList.isExpand() ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Without an outer listener, clicks from both the header and the patient rows are dropped.
        if (mOnClickListener == null) {
            return;
        }
        mOnClickListener.onClick(v);
    }

    class ViewHolder {
        @BindView(R.id.vTop)
        View vTop;
        @BindView(R.id.tvAmPm)
        TextView tvAmPm;
        @BindView(R.id.llAmPm)
        LinearLayout llAmPm;
        @BindView(R.id.nslv)
        NoScrollListView nslv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
