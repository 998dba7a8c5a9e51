/*
 * Shows a square-cell grid of selectable pictures for a RecyclerView, loading each cell through
 * Fresco from a local file path, or a bundled placeholder when the path is empty. The cell side is
 * computed once in the constructor from the screen width, then applied to the image, the overlay
 * and Fresco's decode size. Taps on the image or on the selection mark go to one shared listener
 * set through setOnClickListener, and each tapped view carries its adapter position as its tag.
 * Selection state is read from each bean on every bind, so callers change the beans and then
 * notify the adapter.
 */
package com.zenvitor.library.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.R;
import com.zenvitor.library.entity.PicSelectBean;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class AppPicSelectAdapter extends RecyclerView.Adapter<AppPicSelectAdapter.ViewHolder> {

    private ArrayList<PicSelectBean> data;
    /**
     * Side length in pixels of one square cell, used for both the layout size and the Fresco
     * resize target.
     */
    private int widthPixels;
    private View.OnClickListener mOnClickListener;

    /**
     * Takes effect for rows bound after this call, since the listener is attached in
     * onBindViewHolder.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public AppPicSelectAdapter(ArrayList<PicSelectBean> data) {
        this(data, 3, 20);
    }

    public AppPicSelectAdapter(ArrayList<PicSelectBean> data, int spanCount, int spacing) {
        WindowManager systemService = (WindowManager) AppUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(displayMetrics);
        // Removes one spacing per column and divides the rest evenly, e.g. a 1080 px wide screen
        // with 3 columns and 20 px spacing gives (1080 - 60) / 3 = 340 px per cell.
        this.widthPixels = (displayMetrics.widthPixels - spacing * spanCount) / spanCount;

        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = View.inflate(AppUtil.getContext(), R.layout.item_app_pic_select_activity, null);
        ViewHolder holder = new ViewHolder(v);
        // The layout is inflated without a parent, so the image and overlay get explicit square
        // params here rather than relying on the XML.
        holder.sdv.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, widthPixels));
        holder.v.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, widthPixels));
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        PicSelectBean bean = data.get(i);
        String path = bean.getPath();
        // An empty or null path shows the bundled placeholder instead of building a file URI.
        if (TextUtils.isEmpty(path)) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("res:///" + R.mipmap.viewpager_default))
                    .setResizeOptions(new ResizeOptions(widthPixels, widthPixels))
                    .build();
            // Passing the old controller lets Fresco reuse it when a recycled holder is rebound.
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(viewHolder.sdv.getController())
                    .setImageRequest(imageRequest)
                    .build();
            viewHolder.sdv.setController(mDraweeController);
        } else {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("file://" + path))
                    .setResizeOptions(new ResizeOptions(widthPixels, widthPixels))
                    .build();
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(viewHolder.sdv.getController())
                    .setImageRequest(imageRequest)
                    .build();
            viewHolder.sdv.setController(mDraweeController);
        }
        // The overlay view covers the whole cell and is shown only for selected items.
        if (bean.isSelect()) {
            viewHolder.v.setVisibility(View.VISIBLE);
        } else {
            viewHolder.v.setVisibility(View.GONE);
        }
        viewHolder.iv.setSelected(bean.isSelect());
        // Both clickable views store the position so the shared listener can look up the tapped
        // item from the view's tag.
        viewHolder.sdv.setTag(i);
        viewHolder.iv.setTag(i);
        viewHolder.sdv.setOnClickListener(mOnClickListener);
        viewHolder.iv.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv;
        View v;
        ImageView iv;

        ViewHolder(View itemView) {
            super(itemView);
            sdv = itemView.findViewById(R.id.sdv);
            v = itemView.findViewById(R.id.v);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
