/*
 * Shows a list of image URLs as a swipeable, zoomable gallery inside a support DialogFragment.
 * showDialog stores the URLs, the starting index and the context, then shows the fragment through
 * the activity's support fragment manager. When onCreateView runs, initData builds one photo view
 * per URL, loads each with Glide and hands the views to the pager adapter. A counter in the form
 * "n / total" follows the selected page, and tapping any photo dismisses the dialog. Fields must
 * be set through showDialog before the view is created; otherwise imgUrls is null and initData
 * returns without building pages.
 */
package com.ant.healthbaod.widget.sdfy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalPhotoBrowseAdapter;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.hyphenate.easeui.widget.photoview.PhotoViewAttacher;
import com.zenvitor.library.widget.MultiTouchViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowserDialog extends DialogFragment {
    private InternetHospitalPhotoBrowseAdapter mAdapter;
    private MultiTouchViewPager mViewPager;
    private TextView mIndexText;
    private List<String> imgUrls;
    private int index;
    protected Activity mActivity;
    protected Context mContext;
    protected View mRootView;
    protected Window mWindow;
    protected int mWidth;
    protected int mHeight;

    public void showDialog(Context context , List<String> imgUrls , int index) {
        this.mContext = context;
        this.imgUrls = imgUrls;
        this.index = index;
        // The cast requires the context to be an AppCompatActivity; any other context throws
        // ClassCastException here.
        FragmentManager fm = ((AppCompatActivity)context).getSupportFragmentManager();
        show(fm, "PhotoBrowseDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_internet_hospital_photo_browse);
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        mWindow = dialog.getWindow();
        mWindow.setWindowAnimations(R.style.dialog_internet_hospital_photo_browse);

        // From KitKat on, the real display size is read from the activity's display; older
        // versions fall back to the resource display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            this.mWidth = dm.widthPixels;
            this.mHeight = dm.heightPixels;
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            this.mWidth = dm.widthPixels;
            this.mHeight = dm.heightPixels;
        }
        getDialog().getWindow().setWindowAnimations(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's own layout_* attributes are dropped and the dialog window
        // decides its size.
        View rootView = inflater.inflate(R.layout.dialog_intertnet_hospital_photo_browser, null);
        mViewPager = rootView.findViewById(R.id.vp_images);
        mIndexText = rootView.findViewById(R.id.tv_image_index);
        initData();
        return rootView;
    }

    private void initData() {
        // With a null or empty list, the pager gets no adapter and the counter keeps its inflated
        // state.
        if (imgUrls == null || imgUrls.size() == 0)
            return;
        // The counter is hidden only for a single image opened at index 0.
        if(imgUrls.size() == 1 && index == 0){
            mIndexText.setVisibility(View.GONE);
        }else {
            mIndexText.setVisibility(View.VISIBLE);
        }

        // indexList runs parallel to views and holds each position as a string ("0", "1", ...) for
        // the adapter.
        List<String> indexList = new ArrayList<>();
        List<View> views = new ArrayList<View>();

        for (int i = 0; i < imgUrls.size(); i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            EasePhotoView photoView = new EasePhotoView(mContext);
            photoView.setLayoutParams(params);
            // A tap anywhere on a photo closes the whole dialog.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    dismiss();
                }
            });
            //加载图片
            Glide.with(mContext)
                    .load(imgUrls.get(i))
                    .placeholder(R.drawable.ic_ih_im_loading_anim)
                    .error(R.drawable.ease_default_image)
                    .into(photoView);
            views.add(photoView);
            //加入索引
            indexList.add(i + "");
        }
        mAdapter = new InternetHospitalPhotoBrowseAdapter(views , indexList);
        mViewPager.setAdapter(mAdapter);

        //设置显示第几张图
        mViewPager.setCurrentItem(index);
        // The page listener is added only after setCurrentItem, so the first counter text has to
        // be set by hand. For example, index 2 of 5 URLs shows "3 / 5".
        mIndexText.setText((index + 1) + " / " + imgUrls.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Java evaluates left to right, so position + 1 is added as numbers before the
                // string join: position 3 of 5 shows "4 / 5".
                mIndexText.setText(position + 1 + " / " + imgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
