// Stand-in for matisse (com.zhihu.matisse, not served here): the picker screen: a grid of the device's pictures and videos (MediaStore), a camera cell, and a bar to confirm the choice.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Matisse's picker groups media into albums to choose from, loads them in the background and
 * previews a tapped thumbnail; this screen lists every picture and video at once, reads them on
 * the main thread in onCreate, and a tap only selects or unselects.
 */
public class MatisseActivity extends Activity {

    private static final int REQUEST_CAPTURE = 24;
    private static final int COLUMNS = 4;

    private static class Item {
        Uri uri;
        String path;
        boolean video;
        boolean selectable;
    }

    private SelectionSpec mSpec;
    private final List<Item> mItems = new ArrayList<>();
    private final List<Item> mSelected = new ArrayList<>();
    private GridView mGrid;
    private Button mConfirm;
    private CheckBox mOriginal;
    private File mCaptureFile;
    private Uri mCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionSpec.current;
        if (mSpec.themeId != 0) setTheme(mSpec.themeId);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(mSpec.orientation);
        loadMedia();

        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(12), 0, dp(12));

        mGrid = new GridView(this);
        mGrid.setNumColumns(COLUMNS);
        mGrid.setHorizontalSpacing(dp(2));
        mGrid.setVerticalSpacing(dp(2));
        mGrid.setAdapter(new MediaAdapter());
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSpec.capture) {
                    if (position == 0) {
                        capture();
                        return;
                    }
                    position--;
                }
                toggle(mItems.get(position));
            }
        });

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(6), dp(12), dp(6));
        mOriginal = new CheckBox(this);
        mOriginal.setText("原图");
        mOriginal.setVisibility(mSpec.originalable ? View.VISIBLE : View.GONE);
        bar.addView(mOriginal, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mConfirm = new Button(this);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<>();
                for (Item item : mSelected) {
                    uris.add(item.uri);
                    paths.add(item.path);
                }
                finishWith(uris, paths);
            }
        });
        bar.addView(mConfirm);
        updateConfirm();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Newest first; with showSingleMediaType only the chosen types are listed, otherwise the rest show but can't be picked. */
    private void loadMedia() {
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE},
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                Item item = new Item();
                item.video = cursor.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                item.uri = ContentUris.withAppendedId(item.video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                item.path = cursor.getString(1);
                item.selectable = MimeType.contains(mSpec.mimeTypeSet, cursor.getString(2));
                if (item.selectable || !mSpec.showSingleMediaType) mItems.add(item);
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(Item item) {
        if (mSelected.remove(item)) {
            updateConfirm();
            return;
        }
        if (!item.selectable) {
            Toast.makeText(this, "不支持的文件类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSpec.mediaTypeExclusive && !mSelected.isEmpty() && mSelected.get(0).video != item.video) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSelected.size() >= mSpec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + mSpec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
            return;
        }
        mSelected.add(item);
        updateConfirm();
    }

    private void updateConfirm() {
        mConfirm.setEnabled(!mSelected.isEmpty());
        mConfirm.setText(mSelected.isEmpty() ? "确定" : "确定(" + mSelected.size() + ")");
        ((BaseAdapter) mGrid.getAdapter()).notifyDataSetChanged();
    }

    /** Takes a photo with the camera app into a new file shared through the strategy's FileProvider. */
    private void capture() {
        // Without a strategy the camera cell does nothing here; matisse throws a RuntimeException
        // when capture is on and no strategy is set.
        if (mSpec.captureStrategy == null) return;
        File dir = mSpec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) return;
        dir.mkdirs();
        mCaptureFile = new File(dir, "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        mCaptureUri = FileProvider.getUriForFile(this, mSpec.captureStrategy.authority, mCaptureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || mCaptureFile == null) return;
        if (mSpec.captureStrategy.isPublic) {
            MediaScannerConnection.scanFile(this, new String[]{mCaptureFile.getAbsolutePath()}, null, null);
        }
        // A photo just taken is the whole answer.
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(mCaptureUri);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(mCaptureFile.getAbsolutePath());
        finishWith(uris, paths);
    }

    private void finishWith(ArrayList<Uri> uris, ArrayList<String> paths) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        result.putExtra(Matisse.EXTRA_RESULT_ORIGINAL_ENABLE, mOriginal.isChecked());
        setResult(RESULT_OK, result);
        finish();
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size() + (mSpec.capture ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FrameLayout cell = new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Square cells.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            cell.setBackgroundColor(Color.LTGRAY);
            if (mSpec.capture && position == 0) {
                TextView camera = new TextView(context);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            Item item = mItems.get(mSpec.capture ? position - 1 : position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!item.selectable) image.setAlpha(0.4f);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            mSpec.imageEngine.loadThumbnail(context, (int) (cellSize * mSpec.thumbnailScale), image, item.uri);
            if (item.video) {
                TextView tag = new TextView(context);
                tag.setText("视频");
                tag.setTextColor(Color.WHITE);
                cell.addView(tag, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            }
            int index = mSelected.indexOf(item);
            if (index >= 0) {
                TextView check = new TextView(context);
                check.setText(mSpec.countable ? String.valueOf(index + 1) : "✓");
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                check.setBackgroundColor(0xFF1E8AE8);
                cell.addView(check, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
