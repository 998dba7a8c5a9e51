/*
 * Fills the rows of a consultation waiting list from a shared list of entries. The caller hands
 * over the list and an optional click listener; getView then inflates or reuses a row and tags its
 * clickable container with the row position, so one outer listener can tell which entry was
 * tapped. It loads the avatar, styles the diagnosis status, and sums up the latest message and its
 * time. Rendering can also change an entry: a status equal to the DAI_QU_XIAO string is rewritten
 * in the list itself.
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;

import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

public class InternetHospitalHealthConsultationFragmentAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, not copied, so later changes to this list show up on the
     * next getView.
     */
    private CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datas;

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Only stores the reference; nothing in this adapter calls notifyDataSetChanged.
     */
    public void setDatas(CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A list never set gives zero rows, so getView is not asked for any position.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public VideoInterrogationSelectWaitingList getItem(int position) {
        // Reads straight from the list, so only positions below getCount are valid.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Today and yesterday are worked out again on each call in yyyy-MM-dd form, to match the
        // first ten characters of the entry's time string.
        Calendar minCalendar = Calendar.getInstance();
        String minToday = DateTimeUtil.getString(minCalendar.getTime(), "yyyy-MM-dd");

        minCalendar.add(Calendar.DATE, -1);
        String minYesterday = DateTimeUtil.getString(minCalendar.getTime(), "yyyy-MM-dd");


        ViewHolder viewHolder;
        // The avatar edge is a seventh of the screen width, in whole pixels: 1080 px gives 154. It
        // sets both the view size and the decode size.
        final int width = AppUtil.widthPixels() / 7;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_health_consultation_fragment, null);
            viewHolder = new ViewHolder(convertView);
            // One set of square, centred params is shared by both avatar views and applied only at
            // inflate time, because reused rows keep theirs.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width, Gravity.CENTER);
            viewHolder.sdvPatientAvatarUrl.setLayoutParams(layoutParams);
            viewHolder.ivPatientAvatarUrl.setLayoutParams(layoutParams);
            // Installed once per inflated row; mOnClickListener is read at click time, so a
            // listener set later still takes effect.
            viewHolder.llVideoInterrogationSelectWaitingList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnClickListener) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset on every call because a reused row may now show another position; the outer
        // listener can read it back with getTag.
        viewHolder.llVideoInterrogationSelectWaitingList.setTag(position);

        VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = datas.get(position);

        String imgUrl = videoInterrogationSelectWaitingList.getPatientAvatarUrl();
        // An empty or null URL goes straight to setImageURI; any other URL gets its own request
        // through a controller.
        if (TextUtils.isEmpty(imgUrl)) {
            viewHolder.sdvPatientAvatarUrl.setImageURI(imgUrl);
        } else {
            // Passing the old controller lets the view reuse it, and the resize options decode the
            // image at width by width instead of full size.
            AbstractDraweeController abstractDraweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(viewHolder.sdvPatientAvatarUrl.getController())
                    .setControllerListener(new BaseControllerListener())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                            .setResizeOptions(new ResizeOptions(width, width))
                            .build())
                    .build();
            viewHolder.sdvPatientAvatarUrl.setController(abstractDraweeController);
        }
        viewHolder.tvName.setText(videoInterrogationSelectWaitingList.getName());
        // A null gender is shown as empty; the age goes in as given, followed by "岁".
        viewHolder.tvGenderAge.setText(new StringBuilder().append(videoInterrogationSelectWaitingList.getGender() == null ? "" : videoInterrogationSelectWaitingList.getGender()).append("/").append(videoInterrogationSelectWaitingList.getAge()).append("岁"));
        viewHolder.tvDiagnosisStatus.setText(videoInterrogationSelectWaitingList.getPatientCondition());

        String diagnosisStatus = videoInterrogationSelectWaitingList.getDiagnosisStatus();
        // The cancelled value is written back into the entry, so later readers of the list see it
        // too.
        if (AppUtil.getKey(R.string.DAI_QU_XIAO).equals(diagnosisStatus)) {
            //待取消=已取消
            diagnosisStatus = AppUtil.getKey(R.string.YI_QU_XIAO);
            videoInterrogationSelectWaitingList.setDiagnosisStatus(diagnosisStatus);
        }
        viewHolder.tvDiagnosisStatus.setText(TextUtils.isEmpty(diagnosisStatus) ? "未知状态" : diagnosisStatus);
        // Each branch sets selected, enabled and colour, so a reused row never keeps the style of
        // the entry it showed before.
        if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)) {//咨询中
            viewHolder.tvDiagnosisStatus.setSelected(true);
            viewHolder.tvDiagnosisStatus.setEnabled(true);
            viewHolder.tvDiagnosisStatus.setTextColor(AppUtil.getContext().getResources().getColor(R.color.app_blue));
        } else if (AppUtil.getKey(R.string.DAI_DA_FU).equals(diagnosisStatus)) {
            viewHolder.tvDiagnosisStatus.setSelected(false);
            viewHolder.tvDiagnosisStatus.setEnabled(false);
            viewHolder.tvDiagnosisStatus.setTextColor(AppUtil.getContext().getResources().getColor(R.color.app_red));
        } else {
            viewHolder.tvDiagnosisStatus.setSelected(false);
            viewHolder.tvDiagnosisStatus.setEnabled(true);
            viewHolder.tvDiagnosisStatus.setTextColor(AppUtil.getContext().getResources().getColor(R.color.app_gray));
        }

        // A null message state hides the badge, clears the message text and keeps the apply time.
        VideoInterrogationSelectWaitingList msgStatue = videoInterrogationSelectWaitingList.getMsgStatue();
        String dateTime = videoInterrogationSelectWaitingList.getApplyTime();
        if (msgStatue == null) {
            viewHolder.tvMsgCount.setVisibility(View.GONE);
            viewHolder.tvMsg.setText("");
        } else {
            int msgCount = msgStatue.getMsgCount();
            // Counts above 99 are capped: 150 shows as "99+", and a count of 0 hides the badge.
            viewHolder.tvMsgCount.setText(msgCount > 99 ? "99+" : String.valueOf(msgCount));
            viewHolder.tvMsgCount.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
            // The message update time wins over the apply time unless it is empty.
            dateTime = msgStatue.getUpdateTime();
            if (TextUtils.isEmpty(dateTime)) {
                dateTime = videoInterrogationSelectWaitingList.getApplyTime();
            }
            String extType = msgStatue.getExtType();
            // Each known message type shows a fixed bracketed label instead of the raw message.
            if (CustomEnum.IMG.equals(extType)) {
                viewHolder.tvMsg.setText("[图片]");
            } else if (CustomEnum.AUDIO.equals(extType)) {
                viewHolder.tvMsg.setText("[语音]");
            } else if (CustomEnum.END_VIDEO_METTING.equals(extType)) {
                viewHolder.tvMsg.setText("[视频通话]");
            } else if (CustomEnum.RECOMMEND_PACKAGE_SERVICE.equals(extType)) {
                String msg = msgStatue.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    // The message is read as JSON for a package service; a null result leaves the
                    // bare label.
                    PackageServiceDto packageServiceDto = GsonUtil.fromJson(msg, PackageServiceDto.class);
                    viewHolder.tvMsg.setText(packageServiceDto == null ? "[专科服务]" : "[专科服务]：" + packageServiceDto.getPackageServiceName());
                } else {
                    viewHolder.tvMsg.setText("[专科服务]");
                }
            } else {
                String msg = msgStatue.getMsg();
                // Any other type shows the message text, or the patient condition when the message
                // is empty.
                viewHolder.tvMsg.setText(TextUtils.isEmpty(msg) ? "[病情描述]：" + videoInterrogationSelectWaitingList.getPatientCondition() : msg);
            }
        }

        String timeStr;
        // For a time shaped like yyyy-MM-dd HH:mm:ss, today shows characters 11 to 16 (HH:mm),
        // yesterday shows 昨天, and other days show characters 5 to 10 (MM-dd). Strings shorter than
        // 10 characters are compared and shown whole.
        if (TextUtils.isEmpty(dateTime)) {
            timeStr = "";
        } else {
            String date;
            if (dateTime.length() > 9) {
                date = dateTime.substring(0, 10);
            } else {
                date = dateTime;
            }
            if (minToday.equals(date)) {
                // A value matching today but shorter than 16 characters has no full HH:mm part, so
                // it is shown whole.
                if (dateTime.length() > 15) {
                    timeStr = dateTime.substring(11, 16);
                } else {
                    timeStr = dateTime;
                }
            } else if (minYesterday.equals(date)) {
                timeStr = "昨天";
            } else {
                if (dateTime.length() > 9) {
                    timeStr = dateTime.substring(5, 10);
                } else {
                    timeStr = dateTime;
                }
            }
        }
        viewHolder.tvDateTime.setText(timeStr);
        return convertView;
    }

    /**
     * Holds one row's child views; it is stored as the row's tag so reused rows skip the lookups.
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

        ViewHolder(View itemView) {
            // Fills the fields through the matching ViewBinding class, which throws if any
            // required id is missing from the row.
            ButterKnife.bind(this, itemView);
        }
    }

}
