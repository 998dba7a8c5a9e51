/*
 * Shows a grid of the device's videos from MediaStore and returns the path of the chosen or newly
 * recorded video to the caller. An extra first cell opens AppVideoRecordActivity. Column count and
 * spacing come from the COLUMN and SPACE intent extras (defaults 3 and 0) and configure the
 * adapter, grid layout and item decoration together. Picking a listed video up to 10 MB, or
 * confirming a recording, finishes with a path extra. A cancelled recording reloads the list so
 * the grid matches the media store again.
 */
package com.zenvitor.library.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenvitor.library.R;
import com.zenvitor.library.adapter.AppVideoSelectAdapter;
import com.zenvitor.library.entity.VideoSelectBean;
import com.zenvitor.library.util.TipsUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.RecyclerViewItemDecortion;

import java.util.ArrayList;

/**
 * 视频选择
 */
public class AppVideoSelectActivity extends BaseActivity {

    /**
     * Intent extra keys read in initView.
     */
    public static final String COLUMN = "column";
    public static final String SPACE = "space";

    CustomToolBar ctb;
    RecyclerView rv;

    AppVideoSelectAdapter adapter;
    private int column;
    private int space;
    private final int COLUMN_DEFAULT = 3;
    private final int SPACE_DEFAULT = 0;
    /**
     * Shared with the adapter. loadData refills this same list in place and notifies, so the
     * adapter keeps its reference.
     */
    ArrayList<VideoSelectBean> data = new ArrayList<VideoSelectBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_video_select);
        initView();
        loadData();
    }

    private void initView() {
        ctb = (CustomToolBar) findViewById(R.id.ctb);
        rv = (RecyclerView) findViewById(R.id.rv);
        Intent intent = getIntent();
        column = intent.getIntExtra(COLUMN, COLUMN_DEFAULT);
        space = intent.getIntExtra(SPACE, SPACE_DEFAULT);
        adapter = new AppVideoSelectAdapter(data, column, space);
        // LayoutManager reads column in its constructor, so column must be assigned before this
        // line.
        rv.setLayoutManager(new LayoutManager(getApplicationContext()));
        rv.addItemDecoration(new RecyclerViewItemDecortion(column, space));
        rv.setAdapter(adapter);
        adapter.setVideoSelectAdapterListener(mVideoSelectAdapterListener);
    }

    AppVideoSelectAdapter.VideoSelectAdapterListener mVideoSelectAdapterListener = new AppVideoSelectAdapter.VideoSelectAdapterListener() {
        @Override
        public void onItemClick(int position) {
            // Position 0 is the empty placeholder bean that loadData always adds first, and it
            // serves as the record entry. Request code 10 is matched in onActivityResult.
            if (position == 0) {
                //录像
                startActivityForResult(new Intent(getApplicationContext(), AppVideoRecordActivity.class), 10);
            } else {
                VideoSelectBean videoSelectBean = data.get(position);
                // Same 10 MB limit (10,485,760 bytes) as the recorder applies. A larger video only
                // shows a toast, and the picker stays open.
                if (videoSelectBean.getSize() > 10 * 1024 * 1024) {
                    TipsUtil.showToast("视频大小超过10MB!");
                } else {
                    // Result code 10 has the same value as VIDEO_RECORD_SAVE, so callers handle a
                    // picked video and a recorded video alike.
                    setResult(10, new Intent().putExtra("path", videoSelectBean.getPath()));
                    finish();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) {
            // Only the two recorder codes are handled. Any other code, such as 0 when the recorder
            // closes without a choice, leaves the picker open and unchanged.
            switch (resultCode) {
                case AppVideoRecordActivity.VIDEO_RECORD_SAVE: {
                    // Forwards the recorder's intent, which carries the path extra, and closes the
                    // picker.
                    setResult(AppVideoRecordActivity.VIDEO_RECORD_SAVE, data);
                    finish();
                    break;
                }
                case AppVideoRecordActivity.VIDEO_RECORD_CANCEL: {
                    // Sets a cancelled result in case the picker is closed next, and reloads the
                    // list.
                    setResult(AppVideoRecordActivity.VIDEO_RECORD_CANCEL);
                    loadData();
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData() {
        // Rebuilds from scratch each time: clear the list, add the placeholder, then add one bean
        // per MediaStore row sorted by display name.
        data.clear();
        VideoSelectBean videoSelectBean = new VideoSelectBean();
        data.add(videoSelectBean);
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DISPLAY_NAME);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    videoSelectBean = new VideoSelectBean();
                    videoSelectBean.setLocation(true);
                    // Each row must have DATA, DURATION and SIZE columns, because
                    // getColumnIndexOrThrow throws if one is missing.
                    videoSelectBean.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    videoSelectBean.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    videoSelectBean.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    data.add(videoSelectBean);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // adapter must already exist here, which holds because onCreate runs initView before
        // loadData.
        adapter.notifyDataSetChanged();
    }

    private class LayoutManager extends GridLayoutManager {
        public LayoutManager(Context context) {
            super(context, column);
        }
    }
}
