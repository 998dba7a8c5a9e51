/*
 * Backs a ViewPager of zoomable pictures, each loaded with Fresco from a remote URL, a local file
 * path or a bundled placeholder, with a forced rotation taken from the bean. For endless paging
 * the list is padded with a copy of its last item at the front and a copy of its first item at the
 * end, in place on the caller's list. Pages removed by destroyItem go into a pool that
 * instantiateItem draws from before creating new views. When the refresh flag is set,
 * getItemPosition makes the pager rebuild every page, and the flag clears itself once the last
 * position is instantiated.
 */
package com.zenvitor.library.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.R;
import com.zenvitor.library.entity.PicModifyBean;

import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

public class AppPicViewPagerAdapter extends PagerAdapter {
    private ArrayList<PicModifyBean> pic;
    /**
     * Pool of pages taken off the pager, reused first-in-first-out by instantiateItem.
     */
    private ArrayList<PhotoDraweeView> pdvs = new ArrayList<>();
    /**
     * While true, getItemPosition reports POSITION_NONE so notifyDataSetChanged rebuilds every
     * page instead of keeping existing ones.
     */
    private boolean isNotifyDataSetChanged;
    /**
     * Only read by setPic, so it must be set before setPic is called to have any effect.
     */
    private boolean isLoop;

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public AppPicViewPagerAdapter() {
    }

    public AppPicViewPagerAdapter(ArrayList<PicModifyBean> pic) {
        this.pic = pic;
        if (this.pic != null && this.pic.size() > 0) {
            // Pads the list for looping: [A, B, C] becomes [C, A, B, C], then the next line
            // appends index 1 (the original first, A), giving [C, A, B, C, A]. The caller's list
            // is modified, not copied.
            this.pic.add(0, this.pic.get(this.pic.size() - 1));
            this.pic.add(this.pic.get(1));
        }
    }

    public void setNotifyDataSetChanged(boolean notifyDataSetChanged) {
        isNotifyDataSetChanged = notifyDataSetChanged;
    }

    public void setPic(ArrayList<PicModifyBean> pic) {
        this.pic = pic;
        // Unlike the constructor, padding here happens only when looping is enabled.
        if (isLoop && this.pic != null && this.pic.size() > 0) {
            this.pic.add(0, this.pic.get(this.pic.size() - 1));
            this.pic.add(this.pic.get(1));
        }
    }

    @Override
    public int getCount() {
        return pic == null ? 0 : pic.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed page is kept for reuse instead of discarded.
        pdvs.add((PhotoDraweeView) object);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PhotoDraweeView pdv;
        if (pdvs.size() == 0) {
            pdv = new PhotoDraweeView(container.getContext());
        } else {
            pdv = pdvs.get(0);
            pdvs.remove(0);
        }
        final PipelineDraweeControllerBuilder mPipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        mPipelineDraweeControllerBuilder.setOldController(pdv.getController());
        final PhotoDraweeView mPhotoDraweeView = pdv;
        // One listener per page handles both the fallback image and telling the zoom view the
        // loaded size.
        mPipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // On load failure the page swaps to the bundled placeholder, built by the same
                // builder with rotation forced off.
                ImageRequest mImageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse("res:///" + R.mipmap.sxbl_33))
                        .setRotationOptions(RotationOptions.forceRotation(RotationOptions.NO_ROTATION))
                        .build();
                mPipelineDraweeControllerBuilder.setImageRequest(mImageRequest);
                mPhotoDraweeView.setController(mPipelineDraweeControllerBuilder.build());
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null) return;
                // The zoom view needs the decoded image's dimensions to scale and pan correctly; a
                // null info is ignored.
                mPhotoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        PicModifyBean bean = pic.get(position);
        RotationOptions mRotationOptions;
        switch (bean.getRotation()) {
            case 0:
            // Any angle other than 90, 180 or 270 (for example 45) is treated as no rotation.
            default:
                mRotationOptions = RotationOptions.forceRotation(RotationOptions.NO_ROTATION);
                break;
            case 90:
                mRotationOptions = RotationOptions.forceRotation(RotationOptions.ROTATE_90);
                break;
            case 180:
                mRotationOptions = RotationOptions.forceRotation(RotationOptions.ROTATE_180);
                break;
            case 270:
                mRotationOptions = RotationOptions.forceRotation(RotationOptions.ROTATE_270);
                break;
        }
        String path = bean.getPath();
        // URL beans pass the path to Uri.parse as it is; local beans get a file scheme, or the
        // placeholder when the path is empty.
        if (bean.isUrl()) {
            mPipelineDraweeControllerBuilder.setImageRequest(ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(path))
                    .setRotationOptions(mRotationOptions)
                    .build());
            pdv.setController(mPipelineDraweeControllerBuilder.build());
        } else {
            if (TextUtils.isEmpty(path)) {
                mPipelineDraweeControllerBuilder.setImageRequest(ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse("res:///" + R.mipmap.sxbl_33))
                        .setRotationOptions(mRotationOptions)
                        .build());
                pdv.setController(mPipelineDraweeControllerBuilder.build());
            } else {
                mPipelineDraweeControllerBuilder.setImageRequest(ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse("file://" + path))
                        .setRotationOptions(mRotationOptions)
                        .build());
                pdv.setController(mPipelineDraweeControllerBuilder.build());
            }
        }
        // The last position marks the end of a rebuild pass, so later getItemPosition calls fall
        // back to the default result.
        if (position == pic.size() - 1) {
            isNotifyDataSetChanged = false;
        }
        container.addView(pdv, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        return pdv;
    }

    @Override
    public int getItemPosition(Object object) {
        if (isNotifyDataSetChanged) return POSITION_NONE;
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The instantiated object is the page view itself, so identity comparison is enough.
        return view == object;
    }
}
