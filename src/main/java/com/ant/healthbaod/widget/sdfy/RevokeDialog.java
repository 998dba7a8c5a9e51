/*
 * Presents a centred dialog for choosing a revocation reason from a radio-style list, with free
 * text allowed when the "其他" entry is chosen. show(title, list, businessIndex) preselects the
 * first reason, clears the rest, sets a refund notice for health consultations and opens the
 * dialog. Row clicks set the select flag on every item in data, keep selectReason pointing at the
 * chosen item and enable the text field only for "其他". Close and submit clicks go through onClick
 * to the caller's listener, which can then call getSelectReason.
 */
package com.ant.healthbaod.widget.sdfy;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.InternetHospitalRevokeReason;
import com.ant.healthbaod.widget.ReViewHolder;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class RevokeDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mOnClickListener;
    private TextView tvTitle;
    private ImageView ivClose;
    private TextView tvEmpty;//空视图
    ReCommonAdapter<InternetHospitalRevokeReason> adapter;//撤消理由列表适配器
    private RecyclerView rv_revoke_reason;//问诊单撤销理由列表
    private EditText et_reason;//撤销理由
    private TextView tv_attention;//备注
    private TextView tv_revoke_submmit;//提交

    /**
     * Null until show or setDatas provides a list; row clicks iterate over whatever list is stored
     * here.
     */
    private ArrayList<InternetHospitalRevokeReason> data;
    /**
     * Points to an item inside data rather than a copy, so getSelectReason's setReason changes the
     * listed item itself.
     */
    private InternetHospitalRevokeReason selectReason;//选中的理由

    public RevokeDialog(Activity context) {
        super(context, android.R.style.Theme_Dialog);
        View contentView = View.inflate(context, R.layout.dialog_revoke, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // The width is five sixths of AppUtil.x(); a value of 1080 gives 900.
        windowLayoutParams.width = AppUtil.x() * 5 / 6;
        window.setAttributes(windowLayoutParams);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_custom_translate_animations);
        setCanceledOnTouchOutside(false);
        initView(contentView);
    }

    private void initView(View contentView) {
        tvTitle = contentView.findViewById(R.id.tvTitle);
        ivClose = contentView.findViewById(R.id.ivClose);
        tvEmpty = contentView.findViewById(R.id.tvEmpty);
        // Dialog.findViewById searches the content view set in the constructor, which is why
        // setContentView must run before initView.
        rv_revoke_reason = findViewById(R.id.rv_revoke_reason);
        et_reason = findViewById(R.id.et_revoke_reason);
        tv_attention = findViewById(R.id.tv_attention);
        tv_revoke_submmit = findViewById(R.id.tv_revoke_submmit);

        ivClose.setOnClickListener(this);
        tv_revoke_submmit.setOnClickListener(this);

        //撤销问诊单列表适配器
        rv_revoke_reason.setLayoutManager(new LinearLayoutManager(AppUtil.getContext()));
        // The adapter is built while data is still null; the real list arrives later through
        // setDatas or show.
        adapter = new ReCommonAdapter<InternetHospitalRevokeReason>(AppUtil.getContext(), data, R.layout.item_internet_hospital_reception_revoke_reason_list) {
            @Override
            public void convert(final ReViewHolder holder, final InternetHospitalRevokeReason reason) {
                holder.setText(R.id.tv_reason, reason.getReason());
                if(reason.isSelect()){
                    holder.setImageResource(R.id.iv_select, R.drawable.ic_internet_hospital_radio_button_select);
                }else {
                    holder.setImageResource(R.id.iv_select, R.drawable.ic_internet_hospital_radio_button_normal);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items are matched by reason text, not identity, so duplicate texts all
                        // become selected and selectReason ends at the last match.
                        for(int i = 0 ; i < data.size() ; i++){
                            if(reason.getReason().equals(data.get(i).getReason())){
                                data.get(i).setSelect(true);
                                selectReason = data.get(i);
                            }else {
                                data.get(i).setSelect(false);
                            }
                        }
                        // The text field is editable only for "其他"; for any other choice it is
                        // disabled but keeps whatever text it held.
                        if("其他".equals(selectReason.getReason())){
                            et_reason.setEnabled(true);
                        }else {
                            et_reason.setEnabled(false);
                        }
                        adapter.updateData(data);
                    }
                });
            }
        };
        rv_revoke_reason.setAdapter(adapter);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Unlike show, this does not reset selection; row clicks then walk the list passed here.
     */
    public void setDatas(ArrayList<InternetHospitalRevokeReason> rd) {
        this.data = rd;
        adapter.setDatas(rd);
        // The empty view appears for a null list as well as an empty one.
        tvEmpty.setVisibility(rd != null && rd.size() != 0 ? View.GONE : View.VISIBLE);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Unlike the quick-reply dialog, close dismisses even when no listener is set.
        if(v.getId() == R.id.ivClose){
            dismiss();
        }
        if (mOnClickListener == null)
            return;
        mOnClickListener.onClick(v);
    }

    public void show(String title , ArrayList<InternetHospitalRevokeReason> data, int businessIndex) {
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        this.data = data;
        // A null or empty list leaves selectReason as it was before.
        if(data != null && !data.isEmpty()){
            selectReason = data.get(0);
            selectReason.setSelect(true);
            for(int i = 1 ; i < data.size() ; i++){
                data.get(i).setSelect(false);
            }
        }
        adapter.setDatas(data);
        // businessIndex is used as an ordinal into Business.values(), and an out-of-range value
        // throws ArrayIndexOutOfBoundsException. The notice is only ever set here, so other
        // business types keep whatever text the view already shows.
        if (CustomEnum.Business.HEALTH_CONSULTATION.equals(CustomEnum.Business.values()[businessIndex])){
            tv_attention.setText("注意，确定后将关闭当前咨询并给患者退款。");
        }
        show();
    }

    public InternetHospitalRevokeReason getSelectReason() {
        // For "其他", trimmed input is required: empty input shows a toast and returns null.
        // Otherwise the typed text replaces the item's reason, so a later call no longer matches
        // "其他" and returns the stored text without rereading the field.
        if(selectReason != null && "其他".equals(selectReason.getReason())){
            String otherReason = et_reason.getText().toString().trim();
            if(TextUtils.isEmpty(otherReason)){
                Toast.makeText(AppUtil.getContext(), "请输入其他说明原因", Toast.LENGTH_LONG).show();
                return null;
            }else {
                selectReason.setReason(otherReason);
                return selectReason;
            }
        }
        return selectReason;
    }
}
