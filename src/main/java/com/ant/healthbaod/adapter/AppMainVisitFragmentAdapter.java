/*
 * Shows visit messages, one row per VisitMsg, with patient name, content with emoji spans, a state
 * text, a creation time and a count badge. Each row's llVisit passes taps on to a single listener
 * set through setOnClickListener. It also carries the row position in its tag, so that listener
 * can find the tapped item with getItem. Rows are reused through a ViewHolder kept in the row's
 * tag.
 */
package com.ant.healthbaod.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.VisitMsg;
import com.zenvitor.library.util.AppUtil;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;

public class AppMainVisitFragmentAdapter extends BaseAdapter {

    private ArrayList<VisitMsg> datas;
    /**
     * May be null or replaced at any time. Rows read it when tapped, not when built, so rows
     * already on screen use the latest listener.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDatas(ArrayList<VisitMsg> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public VisitMsg getItem(int position) {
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
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_fragment_app_main_visit, null);
            viewHolder = new ViewHolder(convertView);
            // The relay is attached once per inflated row, not on every getView, so recycled rows
            // keep their first relay object. That relay looks the listener up on each click.
            viewHolder.llVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, recycled rows included, so the tag always matches the position now
        // shown. The view passed to the listener is llVisit, so getTag on it returns this Integer.
        viewHolder.llVisit.setTag(position);
        VisitMsg visitMsg = datas.get(position);
        int count = visitMsg.getCount();
        // Same badge rule as the message list: a count of 2 shows "2", and zero or below hides it.
        if (count > 0) {
            viewHolder.dot.setText(count + "");
            viewHolder.dot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dot.setVisibility(View.GONE);
        }
        String patientName = visitMsg.getPatientName();
        String content = visitMsg.getContent();
        String askStateStr = visitMsg.getAskStateStr();
        String createTime = visitMsg.getCreateTime();

        // Null or empty fields become "" before display. Content also goes through EaseSmileUtils
        // so emoji show as images, and SPANNABLE keeps those spans.
        viewHolder.tvContent.setText(EaseSmileUtils.getSmiledText(AppUtil.getContext(), (TextUtils.isEmpty(content) ? "" : content)), TextView.BufferType.SPANNABLE);
        viewHolder.tvPatientName.setText(TextUtils.isEmpty(patientName) ? "" : patientName);
        viewHolder.tvAskStateStr.setText(TextUtils.isEmpty(askStateStr) ? "" : askStateStr);
        viewHolder.tvCreateTime.setText(TextUtils.isEmpty(createTime) ? "" : createTime);

        return convertView;

    }

    /**
     * Not static, unlike the other holders, so each instance keeps a reference to its enclosing
     * adapter. The binding class fills and clears it the same way.
     */
    class ViewHolder {
        @BindView(R.id.llVisit)
        LinearLayout llVisit;
        @BindView(R.id.tvPatientName)
        TextView tvPatientName;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvAskStateStr)
        TextView tvAskStateStr;
        @BindView(R.id.tvCreateTime)
        TextView tvCreateTime;
        @BindView(R.id.dot)
        TextView dot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


}
