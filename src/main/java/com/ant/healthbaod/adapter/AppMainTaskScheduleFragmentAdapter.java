/*
 * Binds each schedule task to a card showing its title and content, then rebuilds that card's row
 * of buttons from the task's btn_info JSON text on every bind. Data arrives only through setDatas,
 * and the adapter keeps that list reference as given. The buttons are plain inflated TextViews
 * with no click listener set here, so enabling or disabling one changes only how it looks.
 */
package com.ant.healthbaod.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.TaskOfSchedule;
import com.zenvitor.library.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 排班任务卡片：标题、当条信息，以及 btn_info 里的按钮（is_click 为 1 的可用，其余置灰）
 */
public class AppMainTaskScheduleFragmentAdapter extends BaseAdapter {

    private ArrayList<TaskOfSchedule> datas;

    public void setDatas(ArrayList<TaskOfSchedule> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views until setDatas supplies
        // one.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public TaskOfSchedule getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_app_main_task_schedule_fragment, null);
        }
        TaskOfSchedule task = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(task.getTitle());
        ((TextView) convertView.findViewById(R.id.tvContent)).setText(task.getContent());

        LinearLayout llBtns = convertView.findViewById(R.id.llBtns);
        // The card may be a recycled view that still holds an earlier task's buttons; without this
        // clear, the new buttons would be appended after the old ones.
        llBtns.removeAllViews();
        if (!TextUtils.isEmpty(task.getBtn_info())) {
            try {
                // btn_info must be a JSON array of objects. A parse error, or an element that is
                // not an object, lands in the catch and stops the loop, and any buttons already
                // added before that element stay.
                JSONArray ja = new JSONArray(task.getBtn_info());
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    TextView btn = (TextView) View.inflate(AppUtil.getContext(), R.layout.item_app_main_task_schedule_fragment_btn, null);
                    btn.setText(jo.optString("text"));
                    // optInt returns 0 when is_click is missing or not numeric, so those buttons
                    // come out disabled. For example, {"text":"A","is_click":1} is enabled, and
                    // {"text":"B"} is greyed out.
                    btn.setEnabled(jo.optInt("is_click") == 1);
                    // Zero width with weight 1 splits the row evenly, so three buttons each take a
                    // third of llBtns.
                    llBtns.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                }
            } catch (JSONException e) {
                // 按钮信息不是列表时不显示按钮
            }
        }
        return convertView;
    }
}
