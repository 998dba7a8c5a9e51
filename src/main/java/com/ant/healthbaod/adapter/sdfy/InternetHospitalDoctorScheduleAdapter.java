/*
 * Lists a doctor's schedule in a RecyclerView that mixes title rows and schedule rows; each row's
 * type is read from the entry's item type. Title rows show a display type. Schedule rows show a
 * shift icon and text, the department, a time range, booking counts and a plan flag, laid out
 * differently for online and offline schedules. For online schedules that are not in the past, the
 * flag icon is clickable and sends the tapped view, tagged with its position, to the listener from
 * setOnClickListener. The hosting activity's curDate decides which dates count as past.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMyScheduleActivity;
import com.ant.healthbaod.entity.sdfy.InternetHospitalScheduleInfo;

import java.util.ArrayList;

public class InternetHospitalDoctorScheduleAdapter extends RecyclerView.Adapter<InternetHospitalDoctorScheduleAdapter.ViewHolder> {

    /**
     * These must equal the entries' item type values, because getItemViewType returns that value
     * directly and onCreateViewHolder handles only these two.
     */
    public static final int TYPE_TITLE = 100;
    public static final int TYPE_ITEM = 101;

    private InternetHospitalMyScheduleActivity mContext;
    private ArrayList<InternetHospitalScheduleInfo> data;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener mOnItemClickListener;

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public InternetHospitalDoctorScheduleAdapter(Activity activity, ArrayList<InternetHospitalScheduleInfo> data) {
        // The activity must be the schedule activity, or the cast throws ClassCastException; the
        // reference is kept so that curDate can be read while binding.
        this.mContext = (InternetHospitalMyScheduleActivity) activity;
        this.data = data;
    }

    /**
     * Only replaces the list; unlike updateData it does not notify, so the caller must trigger the
     * refresh.
     */
    public void setDatas(ArrayList<InternetHospitalScheduleInfo> data) {
        this.data = data;
    }

    public void updateData(ArrayList<InternetHospitalScheduleInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        InternetHospitalScheduleInfo item = data.get(position);
        return item.getItem_type();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any other view type leaves view null, and RecyclerView.ViewHolder rejects a null item
        // view with an exception.
        switch (viewType) {
            case TYPE_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_internet_hospital_my_schedule_list_title, parent, false);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_internet_hospital_my_schedule_list_item, parent, false);
                break;
        }
        ViewHolder viewHolder = new ViewHolder(view, viewType);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final InternetHospitalScheduleInfo item = data.get(position);
        switch (item.getItem_type()) {
            case TYPE_TITLE:
                holder.tv_type.setText(item.getDisplay_type());
                break;
            case TYPE_ITEM:
                String shift = item.getShift();//班次
                // Only these two shift strings change the icon; any other value leaves the icon
                // the recycled holder showed before.
                if ("上午".equals(shift)) {
                    holder.iv_shift.setImageResource(R.drawable.ic_internet_hospital_schedule_morning);
                } else if ("下午".equals(shift)) {
                    holder.iv_shift.setImageResource(R.drawable.ic_internet_hospital_schedule_afternoon);
                }
                holder.tv_shift.setText(item.getShift());
                holder.tv_department_name.setText(item.getDepartment_name());
                switch (item.getSchedule_type()) {
                    case ONLINE:

                        holder.tv_time.setText("(" + item.getBgn_time() + "-" + item.getEnd_time() + ")");
                        // A positive result means curDate sorts after the schedule date string, so
                        // the entry is treated as past; string order matches calendar order only
                        // when both use the same zero-padded format.
                        if (mContext.curDate.compareToIgnoreCase(item.getSchedule_date()) > 0) {
                            //今天以前
                            String plan_flag = item.getPlan_flag();
                            // A stopped past schedule shows only the plain label; other past flags
                            // keep the icon and label but have no click action.
                            if ("停诊".equals(plan_flag)) {
                                holder.tv_plan_flag.setVisibility(View.GONE);
                                holder.iv_flag.setVisibility(View.GONE);
                                holder.tv_plan_flag_before.setText(plan_flag);
                                holder.tv_plan_flag_before.setVisibility(View.VISIBLE);
                            } else {
                                holder.tv_plan_flag.setVisibility(View.VISIBLE);
                                holder.iv_flag.setVisibility(View.VISIBLE);
                                holder.tv_plan_flag_before.setVisibility(View.GONE);
                                if ("出诊".equals(plan_flag)) {
                                    holder.iv_flag.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
                                } else {
                                    holder.iv_flag.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
                                }
                                holder.tv_plan_flag.setText(plan_flag);
                                // The listener is cleared because holders are recycled; a holder
                                // that last showed a future schedule would otherwise stay
                                // clickable.
                                holder.iv_flag.setOnClickListener(null);
                            }
                        } else {
                            holder.tv_plan_flag.setVisibility(View.VISIBLE);
                            holder.iv_flag.setVisibility(View.VISIBLE);
                            holder.tv_plan_flag_before.setVisibility(View.GONE);
                            String plan_flag = item.getPlan_flag();
                            if ("出诊".equals(plan_flag)) {
                                holder.iv_flag.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
                            } else {
                                holder.iv_flag.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
                            }
                            holder.tv_plan_flag.setText(plan_flag);
                            // The position is captured at bind time and written to the view tag
                            // only when the icon is clicked, so the receiver reads it with getTag.
                            holder.iv_flag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mOnClickListener == null) {
                                        return;
                                    }
                                    view.setTag(position);
                                    mOnClickListener.onClick(view);
                                }
                            });
                        }


                        int maxResgisterNum = item.getMax_register_num();
                        int remainningNum = item.getRemaining_num();
                        // Booked equals total minus remaining; with 20 total and 5 remaining the
                        // text shows 20 and 15 booked. If remaining exceeds the total, the value
                        // is negative and only the total is shown.
                        int num = maxResgisterNum - remainningNum;
                        if (num >= 0) {
                            holder.tv_num.setText("总号源" + item.getMax_register_num() + "(已预约" + num + ")");
                        } else {
                            holder.tv_num.setText("总号源" + item.getMax_register_num());
                        }


                        break;
                    case OFFLINE:

                        String bgn_time = item.getBgn_time();//yyyy-MM-dd HH:mm:ss
                        String end_time = item.getEnd_time();
                        // Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss value are the HH:mm part,
                        // so a start at 08:30:00 becomes 08:30; a string shorter than 16
                        // characters makes substring throw.
                        bgn_time = bgn_time.substring(11, 16);
                        end_time = end_time.substring(11, 16);
                        holder.tv_time.setText("(" + bgn_time + "-" + end_time + ")");
                        // Offline entries take the booked count straight from the register number
                        // instead of deriving it from the remaining count.
                        holder.tv_num.setText("总号源" + item.getMax_register_num() + "(已预约" + item.getRegister_num() + ")");

                        // Offline schedules never show the clickable flag, so the icon and its
                        // label are hidden in favour of the plain label.
                        holder.tv_plan_flag.setVisibility(View.GONE);
                        holder.iv_flag.setVisibility(View.GONE);
                        String plan_flag = item.getPlan_flag();
                        // The label always shows this entry's own plan flag.
                        holder.tv_plan_flag_before.setText(plan_flag);
                        holder.tv_plan_flag_before.setVisibility(View.VISIBLE);

                        break;
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_type;
        private TextView tv_shift;
        private TextView tv_time;
        private TextView tv_department_name;
        private TextView tv_plan_flag;
        private TextView tv_plan_flag_before;
        private ImageView iv_shift;
        private TextView tv_num;
        private ImageView iv_flag;

        public ViewHolder(View v, int viewType) {
            super(v);
            // Only the views of the given row type are looked up and the others stay null, so
            // binding must touch only the fields of the entry's own type.
            switch (viewType) {
                case TYPE_TITLE:
                    tv_type = v.findViewById(R.id.tv_type);
                    break;
                case TYPE_ITEM:
                    tv_shift = v.findViewById(R.id.tv_shift);
                    tv_time = v.findViewById(R.id.tv_time);
                    tv_department_name = v.findViewById(R.id.tv_department_name);
                    tv_plan_flag = v.findViewById(R.id.tv_plan_flag);
                    tv_num = v.findViewById(R.id.tv_num);
                    tv_plan_flag_before = v.findViewById(R.id.tv_plan_flag_before);
                    iv_shift = v.findViewById(R.id.iv_shift);
                    iv_flag = v.findViewById(R.id.iv_flag);
                    break;
            }

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
