/*
 * Shows template strings in a dialog list, each row with the text and a delete icon. Both
 * clickable views of a row are tagged with the row position and forward clicks through onClick to
 * the listener from setOnClickListener. That listener can tell the two actions apart by the view
 * it receives and can find the template by the tag. The v view is hidden on the first row and
 * shown on all others.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class TemplateDialogAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<String> datas;

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_dialog_template, null);
            vh = new ViewHolder(convertView);

            // Listeners are set only when a row is inflated; the tags set on every bind below keep
            // recycled rows reporting their current position.
            vh.ivDelete.setOnClickListener(this);
            vh.tvTemplate.setOnClickListener(this);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvTemplate.setTag(position);
        vh.ivDelete.setTag(position);
        String item = datas.get(position);
        vh.tvTemplate.setText(item);
        // With three templates, row 0 hides v while rows 1 and 2 show it.
        vh.v.setVisibility(position==0?View.GONE:View.VISIBLE);
        return convertView;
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
        @BindView(R.id.tvTemplate)
        TextView tvTemplate;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
