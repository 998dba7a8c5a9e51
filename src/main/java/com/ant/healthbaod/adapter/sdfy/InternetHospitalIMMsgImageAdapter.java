/*
 * Shows the image thumbnails of one message inside an outer list, each a square one fifth of the
 * screen width. setParentPosition must be called with the outer row's position before binding.
 * Each loaded thumbnail is tagged with a map of that parent position and its own child position,
 * which the click listener reads to learn which image of which message was tapped. Clicks pass
 * through this adapter, which forwards them only when a listener and data exist.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ant.healthbaod.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InternetHospitalIMMsgImageAdapter extends RecyclerView.Adapter<InternetHospitalIMMsgImageAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Shared by all children; binding uses the last value set, so it must match the outer row
     * before this adapter binds.
     */
    private int parentPosition;

    public void setParentPosition(int position) {
        parentPosition = position;
    }

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private ArrayList<String> datas;
    /**
     * Computed once per adapter instance, e.g. a 1080 px wide screen gives 216 px cells.
     */
    private int WIDTH = AppUtil.widthPixels() / 5;

    public void setDatas(ArrayList<String> data) {
        datas = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_adapter_internet_hospital_im_msg_image, null);

        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String url = datas.get(position);
        // There are three cases. An empty URL gets a square cell with no image. A URL equal to the
        // app_name string gets a zero-height cell that takes no vertical space. Anything else is
        // loaded as an image.
        if (TextUtils.isEmpty(url)) {
            viewHolder.sdvImageMultiple.setLayoutParams(new FrameLayout.LayoutParams(WIDTH, WIDTH));
            viewHolder.sdvImageMultiple.setImageURI(url);
        } else if (AppUtil.getKey(R.string.app_name).equals(url)) {
            viewHolder.sdvImageMultiple.setLayoutParams(new FrameLayout.LayoutParams(WIDTH, 0));
            viewHolder.sdvImageMultiple.setImageURI(url);
        } else {
            // The keys parentPosition and childPosition are what the click listener gets back
            // through getTag on the clicked view.
            Map<String, Integer> map = new HashMap<>();
            map.put("parentPosition", parentPosition);
            map.put("childPosition", position);
            viewHolder.sdvImageMultiple.setTag(map);

            viewHolder.sdvImageMultiple.setLayoutParams(new FrameLayout.LayoutParams(WIDTH, WIDTH));
            Uri uri = Uri.parse(url);
            ResizeOptions resizeOptions = new ResizeOptions(WIDTH, WIDTH);
            // The old controller is reused, and decoding is capped at the cell size.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(viewHolder.sdvImageMultiple.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(resizeOptions)
                            .build())
                    .build();
            viewHolder.sdvImageMultiple.setController(draweeController);

            // Only loaded images get a tag and click listener here. The other two cases set
            // neither.
            viewHolder.sdvImageMultiple.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener is set or the list is null or empty.
        if (mOnClickListener == null || datas == null || datas.isEmpty()) {
            return;
        }

        mOnClickListener.onClick(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdvImageMultiple;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            sdvImageMultiple = (SimpleDraweeView) itemView.findViewById(R.id.sdvImageMultiple);
        }
    }
}
