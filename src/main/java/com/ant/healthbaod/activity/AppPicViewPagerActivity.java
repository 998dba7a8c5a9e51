/*
 * Shows a list of pictures in a pager with zoom and a position label, lets the user rotate the
 * current picture by 90 degrees, and when asked saves it to external storage. The caller passes
 * the pictures under PIC and turns on the save menu with SAVE; index tracks the pager position and
 * tells rotate and save which picture to use. A single picture uses a plain adapter, while several
 * use a looping adapter and a page listener.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zenvitor.library.adapter.AppPicViewPagerAdapter;
import com.zenvitor.library.entity.PicModifyBean;
import com.zenvitor.library.util.TipsUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.MultiTouchViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 多图放大
 */
public class AppPicViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Intent key for a boolean; when true the toolbar gets a save menu item.
     */
    public static final String SAVE = "save";
    /**
     * Intent key for the list of PicModifyBean pictures to show.
     */
    public static final String PIC = "pic";
    private CustomToolBar ctb;
    private MultiTouchViewPager mtvpPic;
    private TextView tvIndex;
    private ArrayList<PicModifyBean> datas;
    private AppPicViewPagerAdapter adapter;
    /**
     * Current pager position; stays 0 when only one picture is shown, because no page listener is
     * added then.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pic_view_pager);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(SAVE, false)) {
            ctb = (CustomToolBar) findViewById(R.id.ctb);
            ctb.setMenuText("保存图片");
            ctb.setMenuOnClickListener(this);
        }
        mtvpPic = (MultiTouchViewPager) findViewById(R.id.mtvpPic);
        tvIndex = (TextView) findViewById(R.id.tvIndex);
        datas = intent.getExtras().getParcelableArrayList(PIC);
        // With no pictures the label reads "0/0" and setup stops, so neither the rotate listener
        // nor the adapter is set.
        if (datas == null) {
            tvIndex.setText("0/0");
            return;
        }
        if (datas.size() == 0) {
            tvIndex.setText("0/0");
            return;
        }
        findViewById(R.id.ivTurnRight).setOnClickListener(this);//旋转
        adapter = new AppPicViewPagerAdapter();
        int size = datas.size();
        tvIndex.setText("1/" + size);
        // One picture needs no looping or page tracking; more pictures get a looping adapter and
        // this activity as page listener.
        if (size == 1) {
            adapter.setLoop(false);
            adapter.setPic(datas);
            mtvpPic.setAdapter(adapter);
        } else {
            adapter.setLoop(true);
            adapter.setPic(datas);
            mtvpPic.setLoopAdapter(adapter);
            mtvpPic.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The new position is stored so rotate and save act on the visible picture.
        index = position;
        tvIndex.setText(position + "/" + (datas.size() - 2));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTurnRight://向右旋转90度
                if (datas == null) {
                    return;
                }
                if (datas.size() == 0) {
                    return;
                }
                // Rotation moves 90 degrees clockwise and wraps at a full turn: 270 becomes 360,
                // which is stored as 0.
                int r = datas.get(index).getRotation() + 90;
                if (r < 360) {
                    datas.get(index).setRotation(r);
                } else {
                    datas.get(index).setRotation(0);
                }
                if (adapter == null) {
                    return;
                }
                // The flag is set on the adapter before notifying so the pages are drawn again
                // with the new rotation.
                adapter.setNotifyDataSetChanged(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.ctb_fl_menu://保存图片到手机
                if (datas == null) {
                    return;
                }
                if (datas.size() == 0) {
                    return;
                }
                PicModifyBean pmb = datas.get(index);
                // Only pictures loaded from a URL are saved, by copying the file Fresco keeps in
                // its main disk cache under the picture path as key; other pictures do nothing.
                if (pmb.isUrl()) {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        FileBinaryResource fbr = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(pmb.getPath()));
                        File file = fbr.getFile();
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath();//获取根目录
                        File f = new File(path);
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        // A timestamp name keeps each save from overwriting an earlier one.
                        String name = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                        f = new File(f, name);
                        is = new FileInputStream(file);
                        fos = new FileOutputStream(f);
                        byte[] b = new byte[2048];
                        int length = -1;
                        // Copies in 2048-byte chunks until read returns -1 at end of file.
                        while ((length = is.read(b)) != -1) {
                            fos.write(b, 0, length);
                        }
                        fos.flush();
                        is.close();
                        fos.close();

                        try {
                            // Adding to the media store is tried separately, so a failure here
                            // still leaves the saved file and the success toast.
                            MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), f.getAbsolutePath(), name, null);
                        } catch (Exception e) {

                        }
                        TipsUtil.showToast("保存至" + path + "/" + name);
                    } catch (Exception e) {
                        // Any failure in cache lookup, copying or closing ends in a single failure
                        // toast.
                        TipsUtil.showToast("保存失败");
                    } finally {
                        // Closes the streams again on every path, including when the copy threw
                        // before they were closed.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
        }
    }

}
