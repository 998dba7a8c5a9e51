/*
 * Feeds a ListView of fuzzy-matched diagnosis entries, showing each entry's disease code name and
 * colouring the first place where the current search text occurs in it. Rows are reused through a
 * holder kept in the row view's tag. The clickable row container carries its position as its tag,
 * and its clicks go to the listener given to setOnClickListener. setDatas and setSelect only store
 * values, so the caller must refresh the list afterwards.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.FuzzyQueryIcd10Hospital;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class InternetHospitalDiagnosisIndexActivityAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<FuzzyQueryIcd10Hospital> datas;


    private String select;


    public void setSelect(String select) {
        this.select = select;
    }


    private View.OnClickListener mOnClickListener;


    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }


    public void setDatas(ArrayList<FuzzyQueryIcd10Hospital> datas) {
        this.datas = datas;
    }


    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public FuzzyQueryIcd10Hospital getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        if (v == null) {
            v = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_diagnosis_index_activity, null);
            viewHolder = new ViewHolder(v);
            // The listener is attached once, when the row is created; on reuse only the position
            // tag is refreshed, so the forwarded view's tag always matches the row currently
            // shown.
            viewHolder.lv.setOnClickListener(this);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        viewHolder.lv.setTag(position);
        String content = datas.get(position).getDiseaseCodeName();
        if (TextUtils.isEmpty(select)) {
            viewHolder.tv.setText(content);
        } else {
            // Only the first match is coloured, and case counts; for the name "ABCAB" and the
            // search "AB", the span covers indexes 0 up to 2 (end exclusive), and the second "AB"
            // stays plain.
            int startIndex = content.indexOf(select);
            if (startIndex < 0) {
                viewHolder.tv.setText(content);
            } else {
                int endIndex = startIndex + select.length();
                SpannableString spannableString = new SpannableString(content);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff10a1ff);
                spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
                viewHolder.tv.setText(builder);
            }
        }
        // Visibility is set on every bind, not only for the first row, because a recycled view
        // that last showed position 0 would otherwise keep v hidden.
        if (position == 0) {
            viewHolder.v.setVisibility(View.GONE);
        } else {
            viewHolder.v.setVisibility(View.VISIBLE);
        }


        return v;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener == null) {
            return;
        }
        mOnClickListener.onClick(v);
    }

    class ViewHolder {

        @BindView(R.id.v)
        View v;

        @BindView(R.id.tv)
        TextView tv;

        @BindView(R.id.lv)
        LinearLayout lv;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
