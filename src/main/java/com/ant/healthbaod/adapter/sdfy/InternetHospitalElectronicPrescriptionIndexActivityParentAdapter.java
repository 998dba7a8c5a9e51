/*
 * Shows a list of prescriptions. Each row holds a numbered title, a nested list of its drugs, a
 * total price, an add area and an editable doctor's advice. getView builds a fresh child adapter
 * for the drug list and passes it the edit flag and this row's position. Child clicks are routed
 * through this adapter, so the one listener set by the caller receives clicks from both levels.
 * Text typed into the advice field is written back into the item's nested outpatient record
 * prescription, which is found through the position stored in the field's tag.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.GetPrescriptionByRecordId;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.NoScrollListView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class InternetHospitalElectronicPrescriptionIndexActivityParentAdapter extends BaseAdapter implements View.OnClickListener {
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    class ViewHolder {
        @BindView(R.id.tvPosition)
        TextView tvPosition; // 第 ? 个处方
        @BindView(R.id.nslv)
        NoScrollListView nslv;  // 子item
        @BindView(R.id.flParentOunt)
        FrameLayout flParentOunt;  // 添加子item 布局
        @BindView(R.id.flParentIn)
        FrameLayout flParentIn;
        @BindView(R.id.etDoctorAdvice)
        EditText etDoctorAdvice;  // 医生建议
        @BindView(R.id.tvParentTollCost)
        TextView tvParentTollCost; // 处方总价格

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    private ArrayList<GetPrescriptionByRecordId> datas;

    public void setDatas(ArrayList<GetPrescriptionByRecordId> datas) {
        this.datas = datas;
    }

    /**
     * Edit mode: it enables the advice field and the child delete controls, and lets the add area
     * appear while the row is under the limit.
     */
    private boolean yes;

    public void setYes(boolean yes) {
        this.yes = yes;
    }

    /**
     * Drug count at which the add area is hidden. If it is left at 0, any non-empty prescription
     * hides the area.
     */
    private int max_size;

    public void setMaxSize(int max_size) {
        this.max_size = max_size;
    }

    @Override
    public int getCount() {
        return null == datas ? 0 : datas.size();
    }

    @Override
    public GetPrescriptionByRecordId getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (null == convertView) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_electronic_presciption_index_activity_parent, null);
            vh = new ViewHolder(convertView);
            vh.flParentIn.setOnClickListener(this);
            final ViewHolder adviceHolder = vh;
            // The watcher is added once per inflated row and is reused across positions. It
            // therefore reads the current position from the field's tag rather than capturing one.
            vh.etDoctorAdvice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (null == datas || datas.isEmpty()) {
                        return;
                    }
                    if (null == adviceHolder.etDoctorAdvice.getTag()) {
                        return;
                    }
                    // The tag holds the Integer set in getView, and parsing its string form gives
                    // back the index.
                    int position = Integer.parseInt(String.valueOf(adviceHolder.etDoctorAdvice.getTag()));
                    GetPrescriptionByRecordId byRecordId = datas.get(position);
                    if (null == byRecordId) {
                        return;
                    }
                    GetPrescriptionByRecordId instance = byRecordId.getOutpatientRecordPrescription();
                    if (null == instance) {
                        return;
                    }
                    instance.setDoctor_advice(String.valueOf(s));
                }
            });
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 设置 tag
        vh.nslv.setTag(position);
        vh.flParentIn.setTag(position);
        // The tag must be set before the setText call below. setText fires afterTextChanged, and
        // the watcher writes into the item at this tag, so an old tag would copy the text into
        // another prescription.
        vh.etDoctorAdvice.setTag(position);

        // 数据填充
        GetPrescriptionByRecordId instance = datas.get(position);

        vh.tvPosition.setText("处方" + (position + 1));
        ArrayList<GetPrescriptionByRecordId> listOrpd = instance.getListOrpd();
        // With no drugs, the add area is shown whatever the edit flag, the total is blank, and the
        // child adapter gets an empty list.
        if (null == listOrpd || listOrpd.size() == 0) {
            listOrpd = new ArrayList<>();
            vh.flParentOunt.setVisibility(View.VISIBLE);
            vh.tvParentTollCost.setText("");
        } else {
            if (listOrpd.size() >= max_size) {
                vh.flParentOunt.setVisibility(View.GONE);
            } else {
                if (yes) {
                    vh.flParentOunt.setVisibility(View.VISIBLE);
                } else {
                    vh.flParentOunt.setVisibility(View.GONE);
                }
            }
            // 计算总价格
            BigDecimal bigDecimal = new BigDecimal("0");
            for (GetPrescriptionByRecordId child : listOrpd) {
                String toll_cost = child.getToll_cost();
                if (TextUtils.isEmpty(toll_cost)) {
                    toll_cost = "0";
                }
                bigDecimal = bigDecimal.add(new BigDecimal(toll_cost));
            }
            vh.tvParentTollCost.setText("￥" + AppUtil.scale(bigDecimal.toString(), 2));
        }
        // A new child adapter is made on every call, so it always holds this row's drugs and
        // position even when the row view is recycled.
        InternetHospitalElectronicPrescriptionIndexActivityChildAdapter adapter = new InternetHospitalElectronicPrescriptionIndexActivityChildAdapter();
        adapter.setYes(yes);
        adapter.setDatas(listOrpd);
        adapter.setParentPosition(position);
        adapter.setOnClickListener(this);
        vh.nslv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // 医生建议 没有直接等于空 防止出现意外
        GetPrescriptionByRecordId presciption = instance.getOutpatientRecordPrescription();
        // With no nested prescription the field is set to "". The watcher then stops at its null
        // check, so nothing is written.
        vh.etDoctorAdvice.setText(null == presciption ? "" : presciption.getDoctor_advice());
        if (yes) {
            vh.etDoctorAdvice.setHint("请输入内容");
            vh.etDoctorAdvice.setEnabled(true);
        } else {
            vh.etDoctorAdvice.setHint("");
            vh.etDoctorAdvice.setEnabled(false);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (null == mOnClickListener) {
            return;
        }
        mOnClickListener.onClick(v);
    }

}
