/*
 * Lists fuzzy search results for medicines in a ListView. Each row shows the common name with the
 * search text coloured, the standard size, the factory code and the price. Callers supply the
 * results with setDatas, the search term with setSelect and a click listener. Each row's select
 * button carries its position as a tag and passes clicks to that listener. Rows are reused through
 * a ViewHolder kept in the convertView tag.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.FuzzyQueryMedicine;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * Description: 互联网医院开药：模糊搜索药品adapter
 */

public class InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter extends BaseAdapter {

    private ArrayList<FuzzyQueryMedicine> datas;
    private View.OnClickListener mOnClickListener;
    /**
     * Search term whose first match in each common name is coloured; null or empty turns
     * highlighting off.
     */
    private String select;

    public void setSelect(String select) {
        this.select = select;
    }

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setDatas(ArrayList<FuzzyQueryMedicine> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return null == datas ? 0 : datas.size();
    }

    @Override
    public FuzzyQueryMedicine getItem(int position) {
        // There is no null check here; ListView only asks for positions below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (null == convertView) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_medicine_index_activity_fuzzy_query_medicine, null);
            vh = new ViewHolder(convertView);
            // The listener is attached once per inflated row and reads mOnClickListener when
            // clicked, so a later setOnClickListener still takes effect.
            vh.tvSelectFuzzyQueryMedicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == mOnClickListener)return;
                    mOnClickListener.onClick(v);
                }
            });
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The position tag is reset on every call because convertView may come from another row.
        vh.tvSelectFuzzyQueryMedicine.setTag(position);
        FuzzyQueryMedicine fzm = datas.get(position);
        String commonName = fzm.getCommonName();
        if(TextUtils.isEmpty(select)) {
            vh.tvCommonName.setText(commonName);
        }else {
            // Only the first, case-sensitive match is coloured. For example, select "cill" in
            // "Amoxicillin" gives indexOf 5 and a span from 5 to 9; when there is no match, the
            // plain name is shown.
            int indexOf = commonName.indexOf(select);
            if(indexOf < 0) {
                vh.tvCommonName.setText(commonName);
            }else {
                SpannableString mSpan = new SpannableString(commonName);
                mSpan.setSpan(new ForegroundColorSpan(0xff10a1ff), indexOf, indexOf + select.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder mBuilder = new SpannableStringBuilder(mSpan);
                vh.tvCommonName.setText(mBuilder);
            }
        }
        vh.tvStandardSize.setText(fzm.getStandardSize());
        vh.tvFactoryCode.setText(fzm.getFactoryCode());

        String retailPrice = fzm.getRetailPrice();
        // A null or empty price shows the no-price label and never reaches AppUtil.scale.
        if(TextUtils.isEmpty(retailPrice)) {
            vh.tvRetailPrice.setText("无标价");
        }else {
            vh.tvRetailPrice.setText(new StringBuilder().append("￥").append(AppUtil.scale(retailPrice, 2)));
        }
        // The divider is hidden on row 0, so separators appear only between rows.
        vh.v.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Fields are filled by ButterKnife.bind through the matching ViewHolder binding class.
     */
    class ViewHolder {
        @BindView(R.id.v)
        View v;
        @BindView(R.id.tvCommonName)
        TextView tvCommonName;
        @BindView(R.id.tvStandardSize)
        TextView tvStandardSize;
        @BindView(R.id.tvFactoryCode)
        TextView tvFactoryCode;
        @BindView(R.id.tvRetailPrice)
        TextView tvRetailPrice;
        @BindView(R.id.tvSelectFuzzyQueryMedicine)
        TextView tvSelectFuzzyQueryMedicine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
