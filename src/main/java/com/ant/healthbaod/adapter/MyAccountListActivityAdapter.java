/*
 * Shows account transaction rows, turning each MyAccount into a type label, a signed amount and a
 * reformatted time. Rows are recycled through a ViewHolder kept in the row's tag, so child views
 * are looked up only when a new row is inflated. setDatas swaps the list without notifying
 * observers, so the caller has to refresh the view.
 */
package com.ant.healthbaod.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.MyAccount;
import com.zenvitor.library.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 我的账户交易记录：transaction_des 为 "1" 是充值（+），"0" 是消费（-）；
 * create_time 是 yyyyMMddHHmmss，显示为 yyyy-MM-dd HH:mm:ss。
 */
public class MyAccountListActivityAdapter extends BaseAdapter {

    private ArrayList<MyAccount> datas;

    public void setDatas(ArrayList<MyAccount> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MyAccount getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvTransactionDes;
        TextView tvCreateTime;
        TextView tvAmount;

        ViewHolder(View view) {
            tvTransactionDes = view.findViewById(R.id.tvTransactionDes);
            tvCreateTime = view.findViewById(R.id.tvCreateTime);
            tvAmount = view.findViewById(R.id.tvAmount);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_my_account_list_activity, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyAccount account = datas.get(position);
        // Any transaction_des other than "1", including null or empty, is treated as spending and
        // gets the minus sign.
        boolean recharge = "1".equals(account.getTransaction_des());
        // A null or empty amount still gets a sign, so a recharge with no amount shows just "+".
        String amount = TextUtils.isEmpty(account.getAmount()) ? "" : account.getAmount();
        holder.tvTransactionDes.setText(recharge ? "充值" : "消费");
        holder.tvAmount.setText((recharge ? "+" : "-") + amount);
        // The selected state is true only for recharges, so a state-based style on the amount view
        // can tell the two kinds apart.
        holder.tvAmount.setSelected(recharge);
        holder.tvCreateTime.setText(formatTime(account.getCreate_time()));
        return convertView;
    }

    /**
     * Parses a yyyyMMddHHmmss string and writes it back with dashes, a space and colons. Empty or
     * null input gives "", and text that cannot be parsed, such as "abc", is returned unchanged.
     * Both formatters are created anew on each call.
     */
    private static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
