/*
 * Fills the rows of one group's waiting list, showing for each patient an avatar, queue number,
 * name, gender and age, diagnosis status, a last-message preview and a short time stamp. The
 * parent adapter creates one of these per group, hands it the group's list and position, and sets
 * itself as the click listener. Each row's clickable container carries a map tag with
 * parentPosition and childPosition, so one listener further up can tell which patient was tapped.
 * Rows are recycled through a holder stored as the row view's tag.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class InternetHospitalOnlineAppointmentIndexActivityChildAdapter extends BaseAdapter {
    /**
     * Index of the owning group in the parent list, copied into every row's click tag. It defaults
     * to 0, so it must be set before the list draws.
     */
    private int parentPosition;
    private ArrayList<VideoInterrogationSelectWaitingList> datas;
    /**
     * May stay null, in which case the row listener drops clicks.
     */
    private OnClickListener mOnClickListener;

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show on the next redraw. A null list
     * makes getCount return 0.
     */
    public void setDatas(ArrayList<VideoInterrogationSelectWaitingList> initPatientStatus) {
        datas = initPatientStatus;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public VideoInterrogationSelectWaitingList getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Today's and yesterday's yyyy-MM-dd strings are recomputed on every call, so the day
        // labels follow the current clock each time a row is drawn.
        Calendar calendar = Calendar.getInstance();
        String todayString = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String yseterdayString = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        // The avatar edge is one seventh of the screen width with integer division; for example,
        // 1080 px gives 154 px. It sizes both avatar views, the queue-number label and the image
        // decode size below.
        int width = AppUtil.widthPixels() / 7;

        if (convertView == null) {
            // Layout params and the click listener are set only when a row is first inflated.
            // Recycled rows keep them, so anything that depends on the item must be set after this
            // branch.
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_online_appointment_index_activity_child, null);
            viewHolder = new ViewHolder(convertView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width, Gravity.CENTER);
            viewHolder.sdvPatientAvatarUrl.setLayoutParams(layoutParams);
            viewHolder.ivPatientAvatarUrl.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams tvSnLayoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
            viewHolder.tvSn.setLayoutParams(tvSnLayoutParams);

            // The listener reads mOnClickListener at click time, so a listener set after rows
            // exist still receives clicks.
            viewHolder.llVideoInterrogationSelectWaitingList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A fresh map is built on every bind because the container is recycled across positions,
        // and a stale tag would report the wrong patient.
        HashMap<String, Object> tagMap = new HashMap<>();
        tagMap.put("parentPosition", parentPosition);
        tagMap.put("childPosition", position);

        viewHolder.llVideoInterrogationSelectWaitingList.setTag(tagMap);

        VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = datas.get(position);

        String avatarUrl = videoInterrogationSelectWaitingList.getPatientAvatarUrl();

        if (TextUtils.isEmpty(avatarUrl)) {
            viewHolder.sdvPatientAvatarUrl.setImageURI(avatarUrl);
        } else {
            // Building on the old controller lets Fresco reuse it when the row is recycled.
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder().setOldController(viewHolder.sdvPatientAvatarUrl.getController());


            // BaseControllerListener's callbacks are empty, so this listener has no effect on
            // loading.
            PipelineDraweeControllerBuilder imageRequest = controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>());
            // Asks the pipeline to decode at width by width pixels rather than at the image's full
            // size.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl))
                    .setResizeOptions(new ResizeOptions(width, width))
                    .build();
            AbstractDraweeController draweeController = imageRequest.setImageRequest(request).build();
            viewHolder.sdvPatientAvatarUrl.setController(draweeController);
        }

        viewHolder.tvSn.setText(videoInterrogationSelectWaitingList.getSn());
        viewHolder.tvName.setText(videoInterrogationSelectWaitingList.getName());
        // A null gender is shown as empty; the age goes in as given, followed by "岁".
        viewHolder.tvGenderAge.setText(new StringBuilder().append(videoInterrogationSelectWaitingList.getGender() == null ? "" : videoInterrogationSelectWaitingList.getGender()).append("/").append(videoInterrogationSelectWaitingList.getAge()).append("岁"));
        viewHolder.tvDiagnosisStatus.setText(videoInterrogationSelectWaitingList.getPatientCondition());

        String diagnosisStatus = videoInterrogationSelectWaitingList.getDiagnosisStatus();
        // A DAI_QU_XIAO status is shown as YI_QU_XIAO and also written back into the item, so
        // later reads of this item, including from click handlers, see the replaced value.
        if (AppUtil.getKey(R.string.DAI_QU_XIAO).equals(diagnosisStatus)) {
            diagnosisStatus = AppUtil.getKey(R.string.YI_QU_XIAO);
            videoInterrogationSelectWaitingList.setDiagnosisStatus(diagnosisStatus);
        }
        // A null or empty status shows 未知状态 and takes the gray branch below, since it matches
        // neither keyed status.
        viewHolder.tvDiagnosisStatus.setText(TextUtils.isEmpty(diagnosisStatus) ? "未知状态" : diagnosisStatus);
        // JIU_ZHEN_ZHONG is selected, enabled and blue; DAI_JIU_ZHEN is unselected, disabled and
        // red; anything else is unselected, enabled and gray. Every branch sets all three
        // properties so a recycled row never keeps the previous item's look.
        if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
            viewHolder.tvDiagnosisStatus.setSelected(true);
            viewHolder.tvDiagnosisStatus.setEnabled(true);
            viewHolder.tvDiagnosisStatus.setTextColor(AppUtil.getContext().getResources().getColor(R.color.app_blue));
        } else if (AppUtil.getKey(R.string.DAI_JIU_ZHEN).equals(diagnosisStatus)) {
            viewHolder.tvDiagnosisStatus.setSelected(false);
            viewHolder.tvDiagnosisStatus.setEnabled(false);
            viewHolder.tvDiagnosisStatus.setTextColor(AppUtil.getContext().getResources().getColor(R.color.app_red));
        } else {
            viewHolder.tvDiagnosisStatus.setSelected(false);
            viewHolder.tvDiagnosisStatus.setEnabled(true);
            viewHolder.tvDiagnosisStatus.setTextColor(AppUtil.getContext().getResources().getColor(R.color.app_gray));
        }

        // The apply time is the default time stamp. A non-null msgStatue replaces it with its
        // update time, unless that is empty.
        String updateTimeString = videoInterrogationSelectWaitingList.getApplyTime();
        VideoInterrogationSelectWaitingList msgStatue = videoInterrogationSelectWaitingList.getMsgStatue();
        // Without message info the badge is hidden and the preview cleared; both steps are needed
        // because the row may be recycled.
        if (msgStatue == null) {
            viewHolder.tvMsgCount.setVisibility(View.GONE);
            viewHolder.tvMsg.setText("");
        } else {
            int msgCount = msgStatue.getMsgCount();
            // Counts above 99 are capped in the text, so 150 shows 99+. A count of 0 or less hides
            // the badge.
            viewHolder.tvMsgCount.setText(msgCount > 99 ? "99+" : String.valueOf(msgCount));
            viewHolder.tvMsgCount.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
            String extType = msgStatue.getExtType();
            // Image, audio and ended-video messages show a fixed bracket label. A recommended
            // package service parses the message as JSON into PackageServiceDto and shows its name
            // after the label, falling back to the bare label when the message is empty or parses
            // to null. Any other type shows the message text, or 病情描述 plus the patient condition
            // when the text is empty.
            if (CustomEnum.IMG.equals(extType)) {
                viewHolder.tvMsg.setText("[图片]");
            } else if (CustomEnum.AUDIO.equals(extType)) {
                viewHolder.tvMsg.setText("[语音]");
            } else if (CustomEnum.END_VIDEO_METTING.equals(extType)) {
                viewHolder.tvMsg.setText("[视频通话]");
            } else if (CustomEnum.RECOMMEND_PACKAGE_SERVICE.equals(extType)) {
                String messageString = msgStatue.getMsg();
                if (TextUtils.isEmpty(messageString)) {
                    viewHolder.tvMsg.setText("[专科服务]");
                } else {
                    PackageServiceDto packageServiceDto = GsonUtil.fromJson(messageString, PackageServiceDto.class);
                    viewHolder.tvMsg.setText(packageServiceDto == null ? "[专科服务]" : new StringBuilder("[专科服务]：").append(packageServiceDto.getPackageServiceName()));
                }
            } else {
                CharSequence cs = msgStatue.getMsg();
                viewHolder.tvMsg.setText(TextUtils.isEmpty(cs) ? new StringBuilder("[病情描述]：").append(videoInterrogationSelectWaitingList.getPatientCondition()) : cs);
            }
            updateTimeString = msgStatue.getUpdateTime();
            updateTimeString = TextUtils.isEmpty(updateTimeString) ? videoInterrogationSelectWaitingList.getApplyTime() : updateTimeString;
        }

        if (TextUtils.isEmpty(updateTimeString)) {
            viewHolder.tvDateTime.setText("");
        } else {
            // Takes the first ten characters as the yyyy-MM-dd part. Strings shorter than ten
            // characters are compared whole, never match today or yesterday, and are shown
            // unchanged by the earlier-day case.
            String yMdTimeString = updateTimeString.length() > 9 ? updateTimeString.substring(0, 10) : updateTimeString;
            // 0: today, 1: yesterday, 2: earlier
            int dayType = todayString.equals(yMdTimeString) ? 0 : yseterdayString.equals(yMdTimeString) ? 1 : 2;
            switch (dayType) {
                case 0:
                    // Today shows characters 11 to 15, the HH:mm part of a yyyy-MM-dd HH:mm
                    // string. Strings of 15 characters or fewer are shown whole.
                    updateTimeString = updateTimeString.length() > 15 ? updateTimeString.substring(11, 16) : updateTimeString;
                    break;
                case 1:
                    // Yesterday shows only 昨天 and drops the time.
                    updateTimeString = "昨天";
                    break;
                case 2:
                    // Earlier days show characters 5 to 9, the MM-dd part.
                    updateTimeString = updateTimeString.length() > 9 ? updateTimeString.substring(5, 10) : updateTimeString;
                    break;
            }
        }
        viewHolder.tvDateTime.setText(updateTimeString);
        return convertView;
    }

    /**
     * Holder kept in each row's tag. The generated binding fills its fields, so every field needs
     * a matching id in the row layout.
     */
    class ViewHolder {
        @BindView(R.id.vTop)
        View vTop;
        @BindView(R.id.sdvPatientAvatarUrl)
        SimpleDraweeView sdvPatientAvatarUrl;
        @BindView(R.id.ivPatientAvatarUrl)
        ImageView ivPatientAvatarUrl;
        @BindView(R.id.tvSn)
        TextView tvSn;
        @BindView(R.id.ffPatientAvatarUrl)
        FrameLayout ffPatientAvatarUrl;
        @BindView(R.id.tvMsgCount)
        TextView tvMsgCount;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvGenderAge)
        TextView tvGenderAge;
        @BindView(R.id.tvDiagnosisStatus)
        TextView tvDiagnosisStatus;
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
