/*
 * Shows a list of work items as RecyclerView tiles, each with an icon above its title and either a
 * coloured badge count or a status view. setDatas only stores the list reference and does not
 * refresh anything, so the caller must notify the adapter itself. Each tile's click goes to this
 * adapter's onClick, which passes it to the listener from setOnClickListener. That listener finds
 * the tapped item from the integer position that onBindViewHolder stores as the tile's tag.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.InternetHospitalWorkItem;
import com.zenvitor.library.util.AppUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 互联网医院主页-工作
 */

public class InternetHospitalMainWorkFragmentAdapter extends RecyclerView.Adapter<InternetHospitalMainWorkFragmentAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Outside listener that gets the tile clicks passed on by onClick; while it is null, clicks
     * are dropped.
     */
    private View.OnClickListener mOnClickListener;
    private CopyOnWriteArrayList<InternetHospitalWorkItem> datas;
    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
    public void setDatas(CopyOnWriteArrayList<InternetHospitalWorkItem> datas) { this.datas = datas; }
    @Override public int getItemViewType(int position) { return super.getItemViewType(position); }
    /**
     * A null list counts as zero items, so the adapter can be attached before setDatas is called.
     */
    @Override public int getItemCount() { return datas == null ? 0 : datas.size(); }
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The view is inflated with a null parent, so the root layout parameters from the item XML
        // are not applied against the RecyclerView.
        View v = View.inflate(context, R.layout.item_adapter_internet_hospital_main_work_fragment, null);
        return new ViewHolder(v, viewType);
    }
    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        InternetHospitalWorkItem hsi = datas.get(position);
        // The tag is rewritten on every bind because holders are recycled, and the click listener
        // reads it to learn which position was tapped.
        holder.llWork.setTag(position);
        Resources resources = AppUtil.getContext().getResources();
        // The item supplies a drawable resource id; if that resolves to null, the health
        // consultation icon is used instead.
        Drawable drawable = resources.getDrawable(hsi.getDrawable());
        if (drawable == null) {
            drawable = resources.getDrawable(R.mipmap.ic_ih_ma_wf_health_consultation);
        }
        // Bounds must be set by hand, because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the drawable's bounds as they stand.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tvDrawable.setCompoundDrawables(null, drawable, null, null);
        int type = hsi.getType();
        // The type is a string resource id, so setText(int) shows that string as the title, and
        // the same id picks the badge caption below.
        holder.tvDrawable.setText(type);
        SpannableString mSpan = new SpannableString(String.valueOf(hsi.getBadge()));
        mSpan.setSpan(new ForegroundColorSpan(0xffff6929), 0, mSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The caption starts with a newline so it sits under the number; a type with no case gets
        // only the newline. For example, badge 3 with HEALTH_CONSULTATION gives a coloured "3"
        // with "当前咨询" on the next line at 0.66 size.
        StringBuilder sb = new StringBuilder().append("\n");
        switch (type) {
            case R.string.HEALTH_CONSULTATION:
                sb.append("当前咨询");
                break;
            case R.string.ONLINE_APPOINTMENT:
                sb.append("当前就诊");
                break;
            case R.string.PREGNANT_STEWARD:
                sb.append("当前服务");
                break;
            default:
                break;
        }
        SpannableString mSpan1 = new SpannableString(sb);
        mSpan1.setSpan(new RelativeSizeSpan(0.66f), 0, mSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder mBuilder = new SpannableStringBuilder(mSpan).append(mSpan1);
        holder.tvBadge.setText(mBuilder);
        // Both views are set on every bind so a recycled holder never keeps the previous item's
        // choice of badge or status.
        if (hsi.isVisibility()) {
            holder.tvBadge.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
        } else {
            holder.tvBadge.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
        }
    }
    @Override public void onClick(View v) {
        if (mOnClickListener == null) return;
        mOnClickListener.onClick(v);
    }
    /**
     * Ids are plain positions, so they change whenever items are inserted or removed.
     */
    @Override public long getItemId(int position) { return position; }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llWork;
        private TextView tvDrawable;
        private TextView tvBadge;
        private TextView tvStatus;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            llWork = (LinearLayout) itemView.findViewById(R.id.llWork);
            tvDrawable = (TextView) itemView.findViewById(R.id.tvDrawable);
            tvBadge = (TextView) itemView.findViewById(R.id.tvBadge);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            // Every tile sends its clicks through the enclosing adapter's single onClick.
            llWork.setOnClickListener(InternetHospitalMainWorkFragmentAdapter.this);
        }
    }
}
