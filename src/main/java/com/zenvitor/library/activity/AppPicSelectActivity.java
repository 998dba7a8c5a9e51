/*
 * Loads every image path from the external media store into data once, at creation, and shows them
 * in a three-column grid where a tap toggles a bean's select flag. The selection lives only in the
 * beans. selected() rebuilds the path list from them each time, both to check the limit and to
 * build the result. The paths come back in list order, newest first, not in the order they were
 * tapped.
 */
package com.zenvitor.library.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvitor.library.R;
import com.zenvitor.library.adapter.AppPicSelectAdapter;
import com.zenvitor.library.entity.PicSelectBean;
import com.zenvitor.library.util.TipsUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.RecyclerViewItemDecortion;

import java.util.ArrayList;

/**
 * 图片选择: a grid of the media store's images, newest first. Up to "count" of them can be ticked;
 * the toolbar menu returns RESULT_OK with their paths in the String list extra "paths".
 */
public class AppPicSelectActivity extends BaseActivity {

    public static final String COUNT = "count";
    public static final String PATHS = "paths";

    CustomToolBar ctb;
    RecyclerView rv;

    AppPicSelectAdapter adapter;
    //最多可选数量
    private int count;
    ArrayList<PicSelectBean> data = new ArrayList<PicSelectBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pic_select);
        // Defaults to 1 when the caller passes no "count"; with 0 or less every tick is refused,
        // because size() >= count already holds.
        count = getIntent().getIntExtra(COUNT, 1);
        ctb = (CustomToolBar) findViewById(R.id.ctb);
        rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new AppPicSelectAdapter(data);
        rv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rv.addItemDecoration(new RecyclerViewItemDecortion(3, 20));
        rv.setAdapter(adapter);
        // The adapter tags the picture and its tick with the row position.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                PicSelectBean bean = data.get(position);
                // Only a new tick is limited, and unticking always works; with count 3 and three
                // already ticked, a fourth tap shows the toast and changes nothing.
                if (!bean.isSelect() && selected().size() >= count) {
                    TipsUtil.showToast("最多选择" + count + "张图片");
                    return;
                }
                bean.setSelect(!bean.isSelect());
                // Only the tapped cell is rebound, not the whole grid.
                adapter.notifyItemChanged(position);
            }
        });
        ctb.setMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is returned even when nothing is ticked, with an empty list.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PATHS, selected()));
                finish();
            }
        });
        loadData();
    }

    /**
     * Walks the whole list on every call, so the paths follow data's order, newest first.
     */
    private ArrayList<String> selected() {
        ArrayList<String> paths = new ArrayList<String>();
        for (PicSelectBean bean : data) {
            if (bean.isSelect()) paths.add(bean.getPath());
        }
        return paths;
    }

    private void loadData() {
        data.clear();
        // Only the DATA column is requested, and with no selection every image row is listed;
        // DATE_ADDED descending puts the newest picture at position 0.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves data empty, and the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PicSelectBean bean = new PicSelectBean();
                bean.setPath(cursor.getString(0));
                data.add(bean);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }
}
