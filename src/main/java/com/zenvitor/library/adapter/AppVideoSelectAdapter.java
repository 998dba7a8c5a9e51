/*
 * Lists videos in a square-cell RecyclerView grid, showing for each local video a Fresco thumbnail
 * loaded from its file path, a human-readable file size and a formatted duration. Items that are
 * not local videos show a bundled image and a record-video label instead, with no play icon. The
 * cell side is computed from the screen width in the constructor and also sizes the play icon at
 * half the cell. Clicks on any row are forwarded by position to an optional
 * VideoSelectAdapterListener.
 */
package com.zenvitor.library.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.R;
import com.zenvitor.library.entity.VideoSelectBean;
import com.zenvitor.library.util.AppUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AppVideoSelectAdapter extends RecyclerView.Adapter<AppVideoSelectAdapter.ViewHolder> {

    private ArrayList<VideoSelectBean> data;
    /**
     * Side length in pixels of one square cell; also the Fresco decode target so thumbnails are
     * not decoded larger than shown.
     */
    private int widthPixels;
    private VideoSelectAdapterListener mVideoSelectAdapterListener;

    /**
     * Receives the adapter position of the tapped row; the caller looks up the bean itself.
     */
    public interface VideoSelectAdapterListener {
        void onItemClick(int position);
    }

    public AppVideoSelectAdapter(ArrayList<VideoSelectBean> data) {
        this(data, 3, 20);
    }

    public AppVideoSelectAdapter(ArrayList<VideoSelectBean> data, int spanCount, int spacing) {
        WindowManager systemService = (WindowManager) AppUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(displayMetrics);
        // With a 1080 px screen, 3 columns and 20 px spacing this gives (1080 - 60) / 3 = 340 px
        // per cell.
        this.widthPixels = (displayMetrics.widthPixels - spacing * spanCount) / spanCount;

        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = View.inflate(AppUtil.getContext(), R.layout.item_app_video_select_activity, null);
        ViewHolder holder = new ViewHolder(v);
        holder.sdv.setLayoutParams(new FrameLayout.LayoutParams(widthPixels, widthPixels));
        // The play icon is half the cell and centered, e.g. 170 px for a 340 px cell.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(widthPixels / 2, widthPixels / 2);
        lp.gravity = Gravity.CENTER;
        holder.iv.setLayoutParams(lp);
        return holder;
    }

    public void setVideoSelectAdapterListener(VideoSelectAdapterListener videoSelectAdapterListener) {
        mVideoSelectAdapterListener = videoSelectAdapterListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        VideoSelectBean bean = data.get(position);
        // Local videos get a file thumbnail, size and duration; other items act as the entry for
        // recording a new video.
        if (bean.isLocation()) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("file://" + bean.getPath()))
                    .setResizeOptions(new ResizeOptions(widthPixels, widthPixels))
                    .build();
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(viewHolder.sdv.getController())
                    .setImageRequest(imageRequest)
                    .build();
            viewHolder.sdv.setController(mDraweeController);
            long size = bean.getSize();
            // Sizes are shown in the largest unit below 1024 of that unit, to two decimals rounded
            // half up, e.g. 1536 bytes gives 1.50KB and 5242880 gives 5.00MB. A negative size
            // matches none of the first three ranges and reaches the GB branch.
            if (size >= 0 && size < 1024) {
                viewHolder.tvSize.setText(size + "B");
            } else if (size >= 1024 && size < 1024 * 1024) {
                viewHolder.tvSize.setText(new BigDecimal(String.valueOf(size)).divide(new BigDecimal("1024"), 2, BigDecimal.ROUND_HALF_UP).toString() + "KB");
            } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
                viewHolder.tvSize.setText(new BigDecimal(String.valueOf(size)).divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP).toString() + "MB");
            } else {
                viewHolder.tvSize.setText(new BigDecimal(String.valueOf(size)).divide(new BigDecimal("1073741824"), 2, BigDecimal.ROUND_HALF_UP).toString() + "GB");
            }
            viewHolder.tvDuration.setText(AppUtil.toTime(bean.getDuration()));
            viewHolder.iv.setVisibility(View.VISIBLE);
        } else {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("res:///" + R.mipmap.item_app_video_select_activity_video))
                    .setResizeOptions(new ResizeOptions(widthPixels, widthPixels))
                    .build();
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(viewHolder.sdv.getController())
                    .setImageRequest(imageRequest)
                    .build();
            viewHolder.sdv.setController(mDraweeController);
            viewHolder.tvSize.setText("拍摄录像");
            // Text and icon visibility are reset here because the holder may be recycled from a
            // local video row.
            viewHolder.tvDuration.setText("");
            viewHolder.iv.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind and captures the position at bind time; with no
        // listener set, clicks do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoSelectAdapterListener != null) {
                    mVideoSelectAdapterListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Holds the thumbnail, the centered play icon and the size and duration labels for one cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdv;
        ImageView iv;
        TextView tvSize;
        TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            sdv = itemView.findViewById(R.id.sdv);
            iv = itemView.findViewById(R.id.iv);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvDuration = itemView.findViewById(R.id.tvDuration);
        }
    }
}
