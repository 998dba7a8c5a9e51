/*
 * Feeds a list of VideoInterrogationSelectWaitingList entries into an Android list view, one
 * recycled row per entry. Each row shows an avatar, name, package tag, last-message preview with
 * unread badge, and a relative time. The caller supplies the list with setDatas and installs one
 * click listener; each row's clickable container carries its position as a tag so that listener
 * can find the tapped entry. Rows are inflated once and their holder is cached in the view tag.
 * getView rebinds every shown field on each call, so recycled rows do not keep stale text.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.PackageServiceDto;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

public class InternetHospitalHealthStewardFragmentAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes to the caller's list appear after the list view
     * refreshes. Null counts as empty in getCount.
     */
    private CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datas;
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDatas(CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> data) {
        datas = data;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public VideoInterrogationSelectWaitingList getItem(int position) {
        // Valid only for positions below getCount. With no list set there is no such position.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Today and yesterday are formatted as yyyy-MM-dd, the same form as the first ten
        // characters of the item times, so the relative-time step below can compare plain strings.
        Calendar calendar = Calendar.getInstance();
        String today = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");

        // The avatar side is one seventh of the screen width, e.g. a 1080 px wide screen gives 154
        // px. The same value sizes both the layout and the decode request.
        int WIDTH = AppUtil.widthPixels() / 7;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_health_steward_fragment, null);
            holder = new ViewHolder(convertView);
            // Layout params are set only when a row is first inflated, because recycled rows keep
            // them.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WIDTH, WIDTH, Gravity.CENTER);
            holder.sdvPatientAvatarUrl.setLayoutParams(layoutParams);
            holder.ivPatientAvatarUrl.setLayoutParams(layoutParams);

            // The inner listener reads mOnClickListener at click time. A listener set after rows
            // exist still works, and clicks before one is set are ignored.
            holder.llVideoInterrogationSelectWaitingList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position tag is refreshed on every bind because a recycled row may now show a
        // different entry. The click handler relies on this tag to identify the item.
        holder.llVideoInterrogationSelectWaitingList.setTag(position);
        VideoInterrogationSelectWaitingList item = datas.get(position);

        String url = item.getPatientAvatarUrl();
        // An empty URL still goes through setImageURI, so whatever request this recycled row held
        // before is replaced.
        if (TextUtils.isEmpty(url)) {
            holder.sdvPatientAvatarUrl.setImageURI(url);
        } else {
            Uri uri = Uri.parse(url);
            ResizeOptions resizeOptions = new ResizeOptions(WIDTH, WIDTH);
            // Passing the old controller lets Fresco reuse it for the new request. ResizeOptions
            // decodes the picture down to the displayed size rather than full resolution.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.sdvPatientAvatarUrl.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(resizeOptions)
                            .build())
                    .build();
            holder.sdvPatientAvatarUrl.setController(draweeController);
        }

        holder.tvName.setText(item.getName());

        ArrayList<PackageServiceDto> packageServices = item.getPurchasedPackageService();
        ArrayList<PackageServiceDto> userPackageServices = item.getPurchasedPackageServiceByUser();
        // The tag takes the first purchased package's name, falling back to the first package
        // bought by the user; both use the red style. An entry with neither gets the orange style
        // and a fixed label.
        if (packageServices != null && !packageServices.isEmpty()) {
            holder.tvType.setBackground(AppUtil.getContext().getResources().getDrawable(R.drawable.bg_btn_rect_corner_red));
            holder.tvType.setTextColor(AppUtil.getContext().getResources().getColor(R.color.red_light));

            holder.tvType.setText(packageServices.get(0).getPackageServiceName());
        } else if (userPackageServices != null && !userPackageServices.isEmpty()) {
            holder.tvType.setBackground(AppUtil.getContext().getResources().getDrawable(R.drawable.bg_btn_rect_corner_red));
            holder.tvType.setTextColor(AppUtil.getContext().getResources().getColor(R.color.red_light));

            holder.tvType.setText(userPackageServices.get(0).getPackageServiceName());
        } else {
            holder.tvType.setBackground(AppUtil.getContext().getResources().getDrawable(R.drawable.bg_rect_corner_orange));
            holder.tvType.setTextColor(AppUtil.getContext().getResources().getColor(R.color.white));

            holder.tvType.setText("游客");
        }

        String status = item.getDiagnosisStatus();
        // When the diagnosis status equals the DAI_QU_XIAO string resource, it is rewritten to the
        // YI_QU_XIAO value. This changes the shared data item itself, not only the row.
        if (AppUtil.getKey(R.string.DAI_QU_XIAO).equals(status)) {
            item.setDiagnosisStatus(AppUtil.getKey(R.string.YI_QU_XIAO));
        }

        // With no message status, the badge is hidden, the preview is blanked and the time stays
        // as the apply time.
        VideoInterrogationSelectWaitingList msgStatue = item.getMsgStatue();
        String dateTime = item.getApplyTime();
        if (msgStatue == null) {
            holder.tvMsgCount.setVisibility(View.GONE);
            holder.tvMsg.setText("");
        } else {
            int msgCount = msgStatue.getMsgCount();
            // Counts above 99 are capped as text, e.g. 150 shows 99+. Zero or negative counts hide
            // the badge.
            holder.tvMsgCount.setText((msgCount > 99) ? "99+" : String.valueOf(msgCount));
            holder.tvMsgCount.setVisibility((msgCount > 0) ? View.VISIBLE : View.GONE);

            String msgContent;
            String extType = msgStatue.getExtType();
            // Image, audio and ended-video messages show a fixed bracketed label instead of their
            // body. Any other type shows the raw message text.
            if (CustomEnum.IMG.equals(extType)) {
                msgContent = "[图片]";
            } else if (CustomEnum.AUDIO.equals(extType)) {
                msgContent = "[语音]";
            } else if (CustomEnum.END_VIDEO_METTING.equals(extType)) {
                msgContent = "[视频通话]";
            } else {
                msgContent = msgStatue.getMsg();
            }
            holder.tvMsg.setText(msgContent);

            // The message update time takes precedence. The apply time is used only when the
            // update time is empty.
            dateTime = msgStatue.getUpdateTime();
            if (TextUtils.isEmpty(dateTime)) {
                dateTime = item.getApplyTime();
            }
        }

        // For a yyyy-MM-dd HH:mm style string, the first ten characters pick the day. Today shows
        // characters 11 to 15 (HH:mm), yesterday shows a fixed word, and any other day shows
        // characters 5 to 9 (MM-dd). Strings too short to cut are shown unchanged.
        if (TextUtils.isEmpty(dateTime)) {
            holder.tvDateTime.setText("");
        } else {
            String date_ = dateTime.length() > 9 ? dateTime.substring(0, 10) : dateTime;
            if (today.equals(date_)) {
                dateTime = dateTime.length() > 15 ? dateTime.substring(11, 16) : dateTime;
            } else {
                if (yesterday.equals(date_)) {
                    dateTime = "昨天";
                } else {
                    dateTime = dateTime.length() > 9 ? dateTime.substring(5, 10) : dateTime;
                }
            }
        }
        holder.tvDateTime.setText(dateTime);

        return convertView;
    }

    /**
     * ButterKnife fills every annotated field from the row view in the constructor, and fails if
     * any id is missing from the layout.
     */
    class ViewHolder {
        @BindView(R.id.vTop)
        View vTop;

        @BindView(R.id.sdvPatientAvatarUrl)
        SimpleDraweeView sdvPatientAvatarUrl;
        @BindView(R.id.ivPatientAvatarUrl)
        ImageView ivPatientAvatarUrl;
        @BindView(R.id.ffPatientAvatarUrl)
        FrameLayout ffPatientAvatarUrl;
        @BindView(R.id.tvMsgCount)
        TextView tvMsgCount;

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tvDateTime)
        TextView tvDateTime;
        @BindView(R.id.tvMsg)
        TextView tvMsg;
        @BindView(R.id.llVideoInterrogationSelectWaitingList)
        LinearLayout llVideoInterrogationSelectWaitingList;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
