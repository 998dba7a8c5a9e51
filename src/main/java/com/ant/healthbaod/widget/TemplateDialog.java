/*
 * Shows a bottom dialog three fifths of the screen tall, with a title, a close icon, a list of
 * strings and an empty-state label. Clicks on the close icon and on list items both pass through
 * this dialog's onClick to one listener set by the caller, which tells them apart by the view. To
 * update the list, the caller calls setDatas and then notifyDataSetChanged, because setDatas
 * updates only the empty label.
 */
package com.ant.healthbaod.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.sdfy.TemplateDialogAdapter;

import java.util.ArrayList;

public class TemplateDialog extends Dialog implements View.OnClickListener{

    private TextView tvTitle;
    private ImageView ivClose;
    private ListView lv;
    private TextView tvEmpty;
    private TemplateDialogAdapter adapter=new TemplateDialogAdapter();
    private View.OnClickListener mOnClickListener;

    public TemplateDialog(Activity activity) {
        super(activity, android.R.style.Theme_Dialog);
        View view=View.inflate(activity,R.layout.dialog_template,null);
        setContentView(view);
        Window window=getWindow();
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes=window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        attributes.width=dm.widthPixels;
        // For example, a 1920 px screen gives a 1152 px tall dialog.
        attributes.height=dm.heightPixels*3/5;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_custom_from_animations);
        setCanceledOnTouchOutside(false);
        initView(view);
    }

    private void initView(View view) {
        tvTitle=view.findViewById(R.id.tvTitle);
        ivClose=view.findViewById(R.id.ivClose);
        lv=view.findViewById(R.id.lv);
        tvEmpty=view.findViewById(R.id.tvEmpty);
        // The adapter gets an empty list before it is attached to the ListView.
        adapter.setDatas(new ArrayList<>());
        lv.setAdapter(adapter);
        ivClose.setOnClickListener(this);
        // Item clicks are routed through this dialog, so a single caller listener handles both
        // close and selection.
        adapter.setOnClickListener(this);
    }

    public void setOnClickListener(View.OnClickListener listener){
        mOnClickListener=listener;
    }

    /**
     * Writes to the layout's own title view, not the window title; a String argument picks this
     * overload over Dialog's setTitle(CharSequence).
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setDatas(ArrayList<String> datas){
        adapter.setDatas(datas);
        // A null or empty list shows the empty label and hides it otherwise; the list rows do not
        // refresh until notifyDataSetChanged is called.
        tvEmpty.setVisibility(datas==null||datas.size()==0?View.VISIBLE:View.GONE);
    }

    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped silently until a listener is set.
        if(mOnClickListener==null){
            return;
        }
        mOnClickListener.onClick(view);
    }
}
