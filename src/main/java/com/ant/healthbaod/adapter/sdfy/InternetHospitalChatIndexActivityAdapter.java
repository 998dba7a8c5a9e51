/*
 * Binds a list of InternetHospitalIMMsg chat messages to a RecyclerView and gives each
 * CustomEnum.DirectType its own row layout, so received and sent text, image, call, voice, card,
 * file and questionnaire messages each get a matching bubble. getItemViewType turns a message's
 * direction type into its ordinal. onCreateViewHolder and the ViewHolder constructor map that
 * ordinal back to a layout and the views it holds, and onBindViewHolder fills those views. Voice
 * lengths that are not yet known are measured on a worker thread with MediaPlayer, written back
 * into the message, and then the list is refreshed. Clicks are checked against the current list
 * and forwarded to one external listener, and long presses copy text to the clipboard.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.HospitalUserInfoMsgJson;
import com.ant.healthbaod.entity.sdfy.InternetHospitalFileMsgJson;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.PackageServiceDto;
import com.ant.healthbaod.entity.sdfy.TableQuestionMsgJson;
import com.ant.healthbaod.util.hx.HXUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.util.TipsUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The adapter is its own click and long-click listener. Every tag set in onBindViewHolder is read
 * back in onClick to find the message again. The caller supplies the list with setDatas and must
 * then trigger a refresh, because rows read the list by position on every bind and every click.
 */
public class InternetHospitalChatIndexActivityAdapter extends RecyclerView.Adapter<InternetHospitalChatIndexActivityAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Screen size is read once, when the adapter is built, so the derived sizes below do not
     * follow a later resize. On a 1080-pixel-wide screen they give a 135 px avatar, a 180 px
     * thumbnail floor, a 21 px small margin (1080 / 50 in integer division) and a 180 px large
     * margin.
     */
    private final int WIDTH_PIXELS = AppUtil.widthPixels();
    /**
     * Used only to cap the height of a single image at one third of the screen height.
     */
    private final int HEIGHT_PIXELS = AppUtil.heightPixels();
    private final int WIDTH_AVATAR = WIDTH_PIXELS / 8;
    private final int WIDTH_THUMBNAIL = WIDTH_PIXELS / 6;
    private final int MARGIN_SMALL = WIDTH_PIXELS / 50;
    private final int MARGIN_BIG = WIDTH_PIXELS / 6;
    private final int MARGIN_ZERO = 0;
    /**
     * Holds the caller's list itself, not a copy. Row tags store positions in this list, so after
     * changing it without a refresh, bound rows still carry the old positions.
     */
    private ArrayList<InternetHospitalIMMsg> datas;
    /**
     * System clipboard that onLongClick writes copied message text into.
     */
    private ClipboardManager cm = (ClipboardManager) AppUtil.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    private RecyclerView rv;
    /**
     * Runs work on the UI thread. The failure path in getDuration uses it because that code runs
     * on a worker thread.
     */
    private Handler getMainLooperHandler = new Handler(Looper.getMainLooper());

    {
        notifyDataSetChangedRunnable = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };
    }

    /**
     * One shared runnable that re-binds every row. notifyDataSetChangedHandler posts this same
     * instance each time it is called.
     */
    private Runnable notifyDataSetChangedRunnable;
    /**
     * The single receiver for every forwarded click. While it is null, onClick ignores all clicks.
     */
    private View.OnClickListener mOnClickListener;

    public void setRecyclerView(RecyclerView rv) {
        this.rv = rv;
    }

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Stores the reference as given. Later edits made by the caller show up on the next bind, so
     * the caller must call a notify method after changing the list.
     */
    public void setDatas(ArrayList<InternetHospitalIMMsg> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        if (datas == null || datas.isEmpty()) {
            return CustomEnum.DirectType.DEFAULT.ordinal();
        }
        InternetHospitalIMMsg data = datas.get(position);
        if (data == null) {
            return CustomEnum.DirectType.DEFAULT.ordinal();
        }
        CustomEnum.DirectType direct = data.getDirectType();
        if (direct == null) direct = CustomEnum.DirectType.DEFAULT;
        return direct.ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Reverse of getItemViewType: the ordinal is used as an index into DirectType.values().
        CustomEnum.DirectType direct = CustomEnum.DirectType.values()[viewType];
        // Each direction type has its own layout. Any type not listed, including DEFAULT, uses the
        // plain default row.
        switch (direct) {
            case HAS_NEW_PATIENT_RECEIVE:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_has_new_patient_receive, null);
                break;
            case HAS_NEW_PATIENT_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_has_new_patient_send, null);
                break;
            case TXT_RECEIVE:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_txt_receive, null);
                break;
            case TXT_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_txt_send, null);
                break;
            case IMAGE_RECEIVE:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_image_receive, null);
                break;
            case IMAGE_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_image_send, null);
                break;
            case VIDEO_CALL_RECEIVE:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_receive, null);
                break;
            case VIDEO_CALL_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_send, null);
                break;
            case AUDIO_CALL_RECEIVE:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_audio_call_receive, null);
                break;
            case AUDIO_CALL_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_audio_call_send, null);
                break;
            case VOICE_RECEIVE:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_voice_receive, null);
                break;
            case VOICE_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_voice_send, null);
                break;
            case RECOMMEND_PACKAGE_SERVICE_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_recommend_package_service_send, null);
                break;
            case RECOMMEND_DOCTOR_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_recommend_card_send, null);
                break;
            case FILE_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_file_send, null);
                break;
            case SEND_TABLE_QUESTION_RECEIVE:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_send_table_question_receive, null);
                break;
            case SEND_TABLE_QUESTION_SEND:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_send_table_question_send, null);
                break;
            default:
                v = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_default, null);
                break;
        }
        // The view type is passed on so the holder looks up only the views that exist in this
        // layout.
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bubble is tagged with the adapter position so onClick can look up the message again.
        // The tag is set again on every bind because holders are recycled across positions.
        InternetHospitalIMMsg data = datas.get(position);
        holder.llBubble.setTag(position);
        // Whether this row shows a time header is settled before the type-specific content is
        // filled.
        timeStramp(data, position, holder);
        CustomEnum.DirectType direct = data.getDirectType();
        if (direct == null) direct = CustomEnum.DirectType.DEFAULT;
        // First pass: every typed row, but not DEFAULT, gets its avatar loaded and its bubble
        // container placed beside the avatar.
        switch (direct) {
            case HAS_NEW_PATIENT_RECEIVE:
            case HAS_NEW_PATIENT_SEND:
            case TXT_RECEIVE:
            case TXT_SEND:
            case IMAGE_RECEIVE:
            case IMAGE_SEND:
            case VIDEO_CALL_RECEIVE:
            case VIDEO_CALL_SEND:
            case AUDIO_CALL_RECEIVE:
            case AUDIO_CALL_SEND:
            case VOICE_RECEIVE:
            case VOICE_SEND:
            case RECOMMEND_PACKAGE_SERVICE_SEND:
            case RECOMMEND_DOCTOR_SEND:
            case FILE_SEND:
            case SEND_TABLE_QUESTION_RECEIVE:
            case SEND_TABLE_QUESTION_SEND:
                String avatarUrl = data.getAvatarUrl();
                // An empty URL goes straight to setImageURI. A non-empty URL gets a controller
                // that reuses the holder's old controller and asks Fresco to decode the image at
                // the avatar square size.
                if (TextUtils.isEmpty(avatarUrl)) {
                    holder.sdvAvatar.setImageURI(avatarUrl);
                } else {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.sdvAvatar.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>())
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl))
                                    .setResizeOptions(new ResizeOptions(WIDTH_AVATAR, WIDTH_AVATAR))
                                    .build())
                            .build();
                    holder.sdvAvatar.setController(controller);
                }
                // New-patient cards stretch to the full row width. All other bubbles wrap their
                // content.
                RelativeLayout.LayoutParams onesLp = new RelativeLayout.LayoutParams(direct == CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE || direct == CustomEnum.DirectType.HAS_NEW_PATIENT_SEND ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Received rows sit to the right of the avatar with a large right margin. Sent
                // rows sit to its left with a large left margin. This leaves empty space on the
                // far side of each bubble.
                switch (direct) {
                    case HAS_NEW_PATIENT_RECEIVE:
                    case TXT_RECEIVE:
                    case IMAGE_RECEIVE:
                    case VIDEO_CALL_RECEIVE:
                    case AUDIO_CALL_RECEIVE:
                    case VOICE_RECEIVE:
                    case SEND_TABLE_QUESTION_RECEIVE:
                        onesLp.addRule(RelativeLayout.RIGHT_OF, R.id.sdvAvatar);
                        onesLp.leftMargin = MARGIN_SMALL;
                        onesLp.rightMargin = MARGIN_BIG;
                        // Per-type changes. New-patient cards keep only an avatar-wide gap on the
                        // right. Text, voice and questionnaire rows give their surround frame a
                        // small left inset and then fall through, with no break, into the image
                        // case, which sets the right margin to zero.
                        switch (direct) {
                            case HAS_NEW_PATIENT_RECEIVE:
                                onesLp.rightMargin = WIDTH_AVATAR;
                                break;
                            case TXT_RECEIVE:
                            case VOICE_RECEIVE:
                            case SEND_TABLE_QUESTION_RECEIVE:
                                ((LinearLayout.LayoutParams) holder.flSurround.getLayoutParams()).leftMargin = MARGIN_SMALL;
                            // Also reached by fall-through from the text, voice and questionnaire
                            // cases above.
                            case IMAGE_RECEIVE:
                                onesLp.rightMargin = MARGIN_ZERO;
                                break;
                        }
                        break;
                    case HAS_NEW_PATIENT_SEND:
                    case TXT_SEND:
                    case IMAGE_SEND:
                    case VIDEO_CALL_SEND:
                    case AUDIO_CALL_SEND:
                    case VOICE_SEND:
                    case RECOMMEND_PACKAGE_SERVICE_SEND:
                    case RECOMMEND_DOCTOR_SEND:
                    case FILE_SEND:
                    case SEND_TABLE_QUESTION_SEND:
                        onesLp.addRule(RelativeLayout.LEFT_OF, R.id.sdvAvatar);
                        onesLp.rightMargin = MARGIN_SMALL;
                        onesLp.leftMargin = MARGIN_BIG;
                        switch (direct) {
                            // sent bubbles that have a surround frame and an error icon
                            case TXT_SEND:
                            case IMAGE_SEND:
                            case VOICE_SEND:
                            case RECOMMEND_PACKAGE_SERVICE_SEND:
                            case RECOMMEND_DOCTOR_SEND:
                            case FILE_SEND:
                            case SEND_TABLE_QUESTION_SEND:
                                ((LinearLayout.LayoutParams) holder.flSurround.getLayoutParams()).rightMargin = MARGIN_SMALL;
                                onesLp.leftMargin = MARGIN_ZERO;
                                // The error icon is made clickable, and tagged with the position,
                                // only when the send has failed.
                                CustomEnum.MsgStatus status = data.getMsgStatus();
                                switch (status) {
                                    case ERROR:
                                        holder.ivError.setTag(position);
                                        holder.ivError.setOnClickListener(this);
                                        break;
                                }
                                break;
                        }
                        break;
                }
                // These layout params are built new on each bind, so the container never keeps
                // rules or margins from an earlier bind of the same holder.
                holder.llSurround.setLayoutParams(onesLp);
                break;
        }
        // Second pass fills the content views for this type. Which holder fields are non-null
        // depends on the same type, as set up in the ViewHolder constructor.
        switch (direct) {
            case HAS_NEW_PATIENT_RECEIVE:
            case HAS_NEW_PATIENT_SEND:
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // When there are no images, the app-name string is added as the only entry, so the
                // image grid is never given an empty list.
                ArrayList<String> imageUrls = data.getImageUrls();
                if (imageUrls == null) imageUrls = new ArrayList<>();
                int imagesSize = imageUrls.size();
                if (imagesSize == 0) {
                    imageUrls.add(AppUtil.getKey(R.string.app_name));
                }
                // A new nested adapter is made on each bind and carries the parent position, so
                // taps on its images reach onClick with both the parent index and the child index.
                InternetHospitalIMMsgImageAdapter internetHospitalIMMsgImageAdapter = new InternetHospitalIMMsgImageAdapter();
                internetHospitalIMMsgImageAdapter.setParentPosition(position);
                internetHospitalIMMsgImageAdapter.setOnClickListener(this);
                internetHospitalIMMsgImageAdapter.setDatas(imageUrls);
                holder.rvImages.setAdapter(internetHospitalIMMsgImageAdapter);
                holder.rvImages.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 3));
                internetHospitalIMMsgImageAdapter.notifyDataSetChanged();
                // With no ext data, or no businessType in it, the row shows only a grey "病情描述："
                // label followed by the plain message text.
                HashMap<String, Object> ext = data.getExt();
                if (ext == null) {
                    String msg = data.getMsg();
                    SpannableString spannableString = new SpannableString("病情描述：");
                    spannableString.setSpan(new ForegroundColorSpan(0xFF777777), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvMsg.setText(new SpannableStringBuilder(spannableString).append(TextUtils.isEmpty(msg) ? "" : msg));
                    break;
                }
                Object businessTypeObj = ext.get("businessType");
                if (businessTypeObj == null) {
                    String msg = data.getMsg();
                    SpannableString spannableString = new SpannableString("病情描述：");
                    spannableString.setSpan(new ForegroundColorSpan(0xFF777777), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvMsg.setText(new SpannableStringBuilder(spannableString).append(TextUtils.isEmpty(msg) ? "" : msg));
                    break;
                }
                // String.valueOf turns whatever type is stored into text before it is compared
                // with the two consultation names taken from resources.
                String businessType = String.valueOf(businessTypeObj);
                // Graphic and video consultations get a structured summary built from ext fields
                // instead of the raw message text.
                if (AppUtil.getKey(R.string.GRAPHIC_CONSULTATION).equals(businessType) || AppUtil.getKey(R.string.VIDEO_CONSULTATION).equals(businessType)) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    Object consultantNameObj = ext.get("consultantName");
                    if (consultantNameObj != null) {
                        String consultantName = String.valueOf(consultantNameObj);
                        if (!TextUtils.isEmpty(consultantName)) {
                            stringBuilder.append(consultantName);
                        }
                    }
                    // Gender and age are joined as gender/age when both are present, or age alone
                    // when there is no gender. For example, gender 男 with age 30 gives "  男/30",
                    // and no gender with age 30 gives "  30".
                    Object consultantGenderObj = ext.get("consultantGender");
                    Object ageObj = ext.get("age");
                    String consultantGender = consultantGenderObj == null ? null : String.valueOf(consultantGenderObj);
                    String age = ageObj == null ? null : String.valueOf(ageObj);
                    if (TextUtils.isEmpty(consultantGender)) {
                        if (!TextUtils.isEmpty(age)) {
                            stringBuilder.append("  ").append(age);
                        }
                    } else {
                        stringBuilder.append("  ").append(consultantGender);
                        if (!TextUtils.isEmpty(age)) {
                            stringBuilder.append("/").append(age);
                        }
                    }
                    stringBuilder.append("  ").append(businessType);
                    SpannableString spannableString = new SpannableString("患病时长：");
                    spannableString.setSpan(new ForegroundColorSpan(0xFF777777), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Object illnessTimeObj = ext.get("illnessTime");
                    String illnessTime = illnessTimeObj == null ? null : String.valueOf(illnessTimeObj);
                    Object isToHospitalObj = ext.get("isToHospital");
                    // Boolean.valueOf on the string form is true only for the text "true",
                    // ignoring case. Any other stored value reads as not confirmed at a hospital.
                    boolean isToHospital = isToHospitalObj == null ? false : Boolean.valueOf(String.valueOf(isToHospitalObj));
                    // Illness-time line: the grey label, then the time if there is one, then a
                    // hospital-confirmation phrase. The phrase is added only when isToHospital
                    // exists, and a Chinese comma goes before it only when a time was written.
                    stringBuilder.append("\n")
                            .append(spannableString)
                            .append(TextUtils.isEmpty(illnessTime) ? "" : illnessTime)
                            .append(isToHospitalObj == null ? "" : (new StringBuilder(TextUtils.isEmpty(illnessTime) ? "" : "，").append(isToHospital ? "已" : "未").append("到院确诊")));

                    // The grey span reuses the first label's length. Every label here is five
                    // characters, so the span covers exactly the label.
                    SpannableStringBuilder consultingNeedLabel = new SpannableStringBuilder("咨询需求：");
                    consultingNeedLabel.setSpan(new ForegroundColorSpan(0xFF777777), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Object consultingNeedObj = ext.get("consultingNeed");
                    String consultingNeed = consultingNeedObj == null ? null : String.valueOf(consultingNeedObj);
                    stringBuilder.append("\n").append(consultingNeedLabel).append(TextUtils.isEmpty(consultingNeed) ? "" : consultingNeed);

                    SpannableStringBuilder patientConditionLabel = new SpannableStringBuilder("病情描述：");
                    patientConditionLabel.setSpan(new ForegroundColorSpan(0xFF777777), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Object patientConditionObj = ext.get("patientCondition");
                    String patientCondition = patientConditionObj == null ? null : String.valueOf(patientConditionObj);
                    stringBuilder.append("\n").append(patientConditionLabel).append(TextUtils.isEmpty(patientCondition) ? "" : patientCondition);

                    holder.tvMsg.setText(stringBuilder);
                } else {
                    String msg = data.getMsg();
                    SpannableString spannableString = new SpannableString("病情描述：");
                    spannableString.setSpan(new ForegroundColorSpan(0xFF777777), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvMsg.setText(new SpannableStringBuilder(spannableString).append(TextUtils.isEmpty(msg) ? "" : msg));
                }
                break;
            case TXT_RECEIVE:
            case TXT_SEND:
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Text rows show the raw message, and a long press copies it through onLongClick.
                holder.tvMsg.setText(data.getMsg());
                switch (direct) {
                    case TXT_SEND:
                        setVisibilityMsgStatus(data, holder);
                        break;
                }
                holder.tvMsg.setOnLongClickListener(this);
                break;
            case IMAGE_RECEIVE:
            case IMAGE_SEND:
                String thumbnailLocalUri = data.getThumbnailLocalUri();
                // With no local thumbnail, a blank avatar-sized square is shown.
                if (TextUtils.isEmpty(thumbnailLocalUri)) {
                    holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                    holder.sdvImageSingle.setImageURI(thumbnailLocalUri);
                } else {
                    // Images in PROGRESS, ERROR or SUCCESS status become tappable and are sized
                    // from their real dimensions. Any other status gets the fixed avatar square.
                    CustomEnum.MsgStatus status = data.getMsgStatus();
                    switch (status) {
                        case PROGRESS:
                        case ERROR:
                        case SUCCESS:
                            holder.sdvImageSingle.setTag(position);
                            holder.sdvImageSingle.setOnClickListener(this);
                            int w = data.getImageWidth();
                            int h = data.getImageHeight();
                            // Sizing steps: narrow images are scaled up to twice the thumbnail
                            // floor, wide images shrink to a third of the screen width with the
                            // same aspect ratio, height is capped at a third of the screen height,
                            // and each side is at least the floor. On a 1080x1920 screen, a
                            // 100x200 image becomes 360x720 and is then capped to 360x640. A
                            // 2000x1000 image becomes 360x180.
                            if (w > 0 && h > 0) {
                                int max = WIDTH_PIXELS / 3;
                                int min = WIDTH_THUMBNAIL;
                                if (w < min) {
                                    // Multiplying before dividing keeps the aspect ratio to the
                                    // nearest pixel in integer math.
                                    h = (h * 2 * min / w);
                                    w = min * 2;
                                }
                                if (w > max) {
                                    // Same as h * max / w with max = WIDTH_PIXELS / 3, written
                                    // this way so max is not rounded down first.
                                    h = (WIDTH_PIXELS * h / (w * 3));
                                    w = max;
                                }
                                max = HEIGHT_PIXELS / 3;
                                if (h > max) {
                                    h = max;
                                }
                                if (w < min)
                                    w = min;
                                if (h < min)
                                    h = min;
                                // The decode is resized to the final box, so large local photos
                                // are not decoded at full resolution.
                                holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                                DraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setOldController(holder.sdvImageSingle.getController())
                                        .setControllerListener(new BaseControllerListener<ImageInfo>())
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnailLocalUri))
                                                .setResizeOptions(new ResizeOptions(w, h))
                                                .build())
                                        .build();
                                holder.sdvImageSingle.setController(controller);
                            } else {
                                // Images with unknown dimensions fall back to the avatar square.
                                holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                                holder.sdvImageSingle.setImageURI(thumbnailLocalUri);
                            }
                            break;
                        default:
                            holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                            holder.sdvImageSingle.setImageURI(thumbnailLocalUri);
                            break;
                    }
                }
                switch (direct) {
                    case IMAGE_SEND:
                        setVisibilityMsgStatus(data, holder);
                        break;
                }
                break;
            case VIDEO_CALL_RECEIVE:
            case VIDEO_CALL_SEND:
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Only the two known call outcomes set text. Any other extType leaves whatever
                // text the recycled view already holds.
                String extType = data.getExtType();
                if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(extType)) {
                    holder.tvMsg.setText("未接通");
                } else if (CustomEnum.END_VIDEO_METTING.equals(extType)) {
                    // The stored length is treated as seconds and multiplied by 1000 before it
                    // goes to AppUtil.toTime.
                    holder.tvMsg.setText("聊天时长 " + AppUtil.toTime((int) data.getVideoMettingEndTimeLen() * 1000));
                }
                break;
            case AUDIO_CALL_RECEIVE:
            case AUDIO_CALL_SEND:
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                extType = data.getExtType();
                if (CustomEnum.NO_ANSWER_AUDIO_METTING.equals(extType)) {
                    holder.tvMsg.setText("未接通");
                } else if (CustomEnum.END_AUDIO_METTING.equals(extType)) {
                    // Audio calls read the same length getter as video calls.
                    holder.tvMsg.setText("聊天时长 " + AppUtil.toTime((int) data.getVideoMettingEndTimeLen() * 1000));
                }
                break;
            case VOICE_RECEIVE:
            case VOICE_SEND:
                // Only sent voice messages show upload status here. Received ones hide the error
                // icon and the spinner. getVoiceLength then sets the length text and may change
                // these views again.
                switch (direct) {
                    case VOICE_SEND:
                        CustomEnum.MsgStatus status = data.getMsgStatus();
                        switch (status) {
                            case PROGRESS:
                                holder.tvLength.setVisibility(View.GONE);
                                holder.ivError.setVisibility(View.INVISIBLE);
                                holder.pbLoading.setVisibility(View.VISIBLE);
                                break;
                            case ERROR:
                                holder.tvLength.setVisibility(View.GONE);
                                holder.ivError.setVisibility(View.VISIBLE);
                                holder.pbLoading.setVisibility(View.INVISIBLE);
                                break;
                            case SUCCESS:
                            default:
                                holder.ivError.setVisibility(View.INVISIBLE);
                                holder.pbLoading.setVisibility(View.INVISIBLE);
                                break;
                        }
                        break;
                    default:
                        holder.ivError.setVisibility(View.INVISIBLE);
                        holder.pbLoading.setVisibility(View.INVISIBLE);
                        break;
                }
                getVoiceLength(data, holder);
                break;
            case RECOMMEND_PACKAGE_SERVICE_SEND:
                // The card's content is a JSON payload. Empty or unparsable JSON clears the name,
                // the text and the image, so a recycled row shows no old content.
                String msgJson = data.getMsgJson();
                if (TextUtils.isEmpty(msgJson)) {
                    holder.tvRecommendName.setText(null);
                    holder.tvRecommendContent.setText(null);
                    holder.sdvRecommendImage.setImageURI("");
                } else {
                    PackageServiceDto packageServiceDto = GsonUtil.fromJson(msgJson, PackageServiceDto.class);
                    if (packageServiceDto == null) {
                        holder.tvRecommendName.setText(null);
                        holder.tvRecommendContent.setText(null);
                        holder.sdvRecommendImage.setImageURI("");
                    } else {
                        String diagramUrl = packageServiceDto.getDiagramUrl();
                        holder.tvRecommendName.setText(packageServiceDto.getPackageServiceName());
                        holder.tvRecommendContent.setText(packageServiceDto.getPackageServiceIntroduction());
                        if (TextUtils.isEmpty(diagramUrl)) {
                            holder.sdvRecommendImage.setImageURI("");
                        } else {
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setOldController(holder.sdvRecommendImage.getController())
                                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(diagramUrl))
                                            .setResizeOptions(new ResizeOptions(WIDTH_AVATAR, WIDTH_AVATAR))
                                            .build())
                                    .build();
                            holder.sdvRecommendImage.setController(controller);
                        }
                    }
                }
                setVisibilityMsgStatus(data, holder);
                break;
            case RECOMMEND_DOCTOR_SEND:
                // Doctor cards use the recommend layout with a fixed title. A circular doctor
                // avatar is used as both the placeholder and the failure image.
                holder.tvRecommendCard.setText("医生名片");
                GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) holder.sdvRecommendImage.getHierarchy();
                hierarchy.setFailureImage(R.mipmap.ic_avatar_doctor);
                hierarchy.setPlaceholderImage(R.mipmap.ic_avatar_doctor);
                hierarchy.setRoundingParams(new RoundingParams().setRoundAsCircle(true));
                msgJson = data.getMsgJson();
                if (TextUtils.isEmpty(msgJson)) {
                    holder.tvRecommendName.setText(null);
                    holder.tvRecommendContent.setText(null);
                    holder.sdvRecommendImage.setImageURI("");
                } else {
                    HospitalUserInfoMsgJson talkRecord = GsonUtil.fromJson(msgJson, HospitalUserInfoMsgJson.class);
                    if (talkRecord == null) {
                        holder.tvRecommendName.setText(null);
                        holder.tvRecommendContent.setText(null);
                        holder.sdvRecommendImage.setImageURI("");
                    } else {
                        String realName = talkRecord.getRealName();
                        String careerName = talkRecord.getCareerName();
                        String departmentName = talkRecord.getDepartmentName();

                        // Name line: the real name in normal style, then career and department in
                        // smaller grey text. The space before the career is added only when a name
                        // comes before it.
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(TextUtils.isEmpty(realName) ? "" : realName);
                        if (!TextUtils.isEmpty(careerName)) {
                            SpannableString spannableString = new SpannableString((TextUtils.isEmpty(realName) ? "" : " ") + careerName);
                            spannableString.setSpan(new ForegroundColorSpan(0xFF999999), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new RelativeSizeSpan(0.66f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.append(spannableString);
                        }
                        if (!TextUtils.isEmpty(departmentName)) {
                            SpannableString spannableString = new SpannableString(" " + departmentName);
                            spannableString.setSpan(new ForegroundColorSpan(0xFF999999), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new RelativeSizeSpan(0.66f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.append(spannableString);
                        }
                        holder.tvRecommendName.setText(stringBuilder);

                        String fans = talkRecord.getFansCount();
                        String healthConsults = talkRecord.getHealthCount();
                        String onlineConsutations = talkRecord.getOnlineConsultationVol();
                        // A count that is empty or exactly the text "0" is left out.
                        boolean noOnlineConsutations = TextUtils.isEmpty(onlineConsutations) || "0".equals(onlineConsutations);
                        boolean noHealthConsults = TextUtils.isEmpty(healthConsults) || "0".equals(healthConsults);
                        boolean noFans = TextUtils.isEmpty(fans) || "0".equals(fans);
                        // Each count that is present is written as its label, its value and a
                        // trailing space. For example, online 12, health 0 and fans 5 give "问诊量：12
                        // 粉丝：5 ".
                        stringBuilder = new SpannableStringBuilder((noOnlineConsutations ? "" : "问诊量：") + (noOnlineConsutations ? "" : onlineConsutations) + (noOnlineConsutations ? "" : " ") + (noHealthConsults ? "" : "咨询量：") + (noHealthConsults ? "" : healthConsults) + (noHealthConsults ? "" : " ") + (noFans ? "" : "粉丝：") + (noFans ? "" : fans) + (noFans ? "" : " "));
                        // Drops the final space. When every count is left out the builder is empty
                        // and the index is -1, so nothing is deleted.
                        int charSequenceLastIndex = stringBuilder.length() - 1;
                        if (charSequenceLastIndex >= 0) {
                            stringBuilder.delete(charSequenceLastIndex, charSequenceLastIndex + 1);
                        }
                        holder.tvRecommendContent.setText(stringBuilder);
                        // The avatar value is a file name appended to a fixed photo base path, not
                        // a full URL.
                        String avatar = talkRecord.getAvatarUrl();
                        if (TextUtils.isEmpty(avatar)) {
                            holder.sdvRecommendImage.setImageURI("");
                        } else {
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setOldController(holder.sdvRecommendImage.getController())
                                    .setControllerListener(new BaseControllerListener<ImageInfo>())
                                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("https://filemanage.example/hyinternet-sdfy/hospital_internet/user/photo/" + avatar))
                                            .setResizeOptions(new ResizeOptions(WIDTH_AVATAR, WIDTH_AVATAR))
                                            .build())
                                    .build();
                            holder.sdvRecommendImage.setController(controller);
                        }
                    }
                }
                setVisibilityMsgStatus(data, holder);
                break;
            case FILE_SEND:
                // The file JSON is parsed with no emptiness check first. A null result shows the
                // unknown-file icon with empty name and size.
                InternetHospitalFileMsgJson fileMsgJson = GsonUtil.fromJson(data.getMsgJson(), InternetHospitalFileMsgJson.class);
                if (fileMsgJson == null) {
                    holder.tvFileName.setText(null);
                    holder.tvFileSize.setText(null);
                    holder.ivFileType.setImageResource(R.drawable.ic_file_unknow);
                } else {
                    String fileName = fileMsgJson.getFileName();
                    holder.tvFileName.setText(fileName);
                    // The size is shown through formatFileSize; for example, 1536 bytes shows as
                    // 1.50KB.
                    holder.tvFileSize.setText(formatFileSize(fileMsgJson.getFileSize().longValue()));
                    // The suffix is everything after the last dot, compared ignoring case. For a
                    // name with no dot, lastIndexOf gives -1, so the whole name is used as the
                    // suffix.
                    String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                    if ("pdf".equalsIgnoreCase(suffix)) {
                        holder.ivFileType.setImageResource(R.drawable.ic_file_pdf);
                    } else if ("doc".equalsIgnoreCase(suffix) || "docx".equalsIgnoreCase(suffix)) {
                        holder.ivFileType.setImageResource(R.drawable.ic_file_word);
                    } else if ("xls".equalsIgnoreCase(suffix) || "xlsx".equalsIgnoreCase(suffix)) {
                        holder.ivFileType.setImageResource(R.drawable.ic_file_excel);
                    } else if ("ppt".equalsIgnoreCase(suffix) || "pptx".equalsIgnoreCase(suffix)) {
                        holder.ivFileType.setImageResource(R.drawable.ic_file_ppt);
                    } else {
                        holder.ivFileType.setImageResource(R.drawable.ic_file_unknow);
                    }
                }
                setVisibilityMsgStatus(data, holder);
                break;
            case SEND_TABLE_QUESTION_RECEIVE:
            case SEND_TABLE_QUESTION_SEND:
                // Questionnaire cards take their name and remark from the JSON and decode the
                // picture at avatar size. When the JSON is empty, only the picture is cleared.
                msgJson = data.getMsgJson();
                if (TextUtils.isEmpty(msgJson)) {
                    holder.sdvTableQuestion.setImageURI("");
                } else {
                    TableQuestionMsgJson tableQuestionMsgJson = GsonUtil.fromJson(msgJson, TableQuestionMsgJson.class);
                    holder.tvTableName.setText(tableQuestionMsgJson == null ? null : tableQuestionMsgJson.getTableName());
                    holder.tvTableRemark.setText(tableQuestionMsgJson == null ? null : tableQuestionMsgJson.getTableRemark());
                    String picFullPath = tableQuestionMsgJson == null ? null : tableQuestionMsgJson.getPicFullPath();
                    if (TextUtils.isEmpty(picFullPath)) {
                        holder.sdvTableQuestion.setImageURI("");
                    } else {
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setOldController(holder.sdvTableQuestion.getController())
                                .setControllerListener(new BaseControllerListener<ImageInfo>())
                                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(picFullPath))
                                        .setResizeOptions(new ResizeOptions(WIDTH_AVATAR, WIDTH_AVATAR))
                                        .build())
                                .build();
                        holder.sdvTableQuestion.setController(controller);
                    }
                }
                switch (direct) {
                    case SEND_TABLE_QUESTION_SEND:
                        setVisibilityMsgStatus(data, holder);
                        break;
                }
                break;
            default:
                // DEFAULT rows get a full-width container with small side margins and plain
                // message text, with no avatar.
                LinearLayout.LayoutParams emptyLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                emptyLp.leftMargin = MARGIN_SMALL;
                emptyLp.rightMargin = MARGIN_SMALL;
                holder.llSurround.setLayoutParams(emptyLp);
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.tvMsg.setText(data.getMsg());
                break;
        }
    }

    /**
     * Shared status indicator for sent bubbles: PROGRESS shows the spinner, ERROR shows the error
     * icon, and anything else hides both. Call it only for types whose holder looked up ivError
     * and pbLoading.
     */
    private void setVisibilityMsgStatus(InternetHospitalIMMsg data, ViewHolder holder) {
        CustomEnum.MsgStatus status = data.getMsgStatus();
        switch (status) {
            case PROGRESS:
                holder.ivError.setVisibility(View.INVISIBLE);
                holder.pbLoading.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                holder.ivError.setVisibility(View.VISIBLE);
                holder.pbLoading.setVisibility(View.INVISIBLE);
                break;
            case SUCCESS:
            default:
                holder.ivError.setVisibility(View.INVISIBLE);
                holder.pbLoading.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Decides whether the row at this position shows a time header, and formats it. The first row
     * shows one whenever it has a timestamp. A later row shows one when the previous message has
     * no timestamp, or when more than ten minutes separate the two. Timestamps are read as
     * yyyy-MM-dd HH:mm:ss.
     */
    private void timeStramp(InternetHospitalIMMsg data, int position, ViewHolder holder) {
        // Today and yesterday are built as date strings, so they can be compared directly with the
        // first ten characters of a timestamp.
        Calendar c = Calendar.getInstance();
        String nowDate = DateTimeUtil.getString(c.getTime(), "yyyy-MM-dd");
        c.add(Calendar.DATE, -1);
        String yesterdayDate = DateTimeUtil.getString(c.getTime(), "yyyy-MM-dd");
        String timeStramp = data.getTimeStramp();
        if (position == 0) {
            if (TextUtils.isEmpty(timeStramp)) {
                holder.tvTimeStramp.setVisibility(View.GONE);
            } else {
                // Formatting: today's messages show characters 11 to 15 (HH:mm). Yesterday's show
                // "昨天 " plus HH:mm. Older ones keep the first 16 characters, which are the date
                // plus HH:mm. A string too short for the substring is left as it is.
                String temp = timeStramp.length() > 9 ? timeStramp.substring(0, 10) : timeStramp;
                if (nowDate.equals(temp)) {
                    if (timeStramp.length() > 15) {
                        timeStramp = timeStramp.substring(11, 16);
                    }
                } else if (yesterdayDate.equals(temp)) {
                    timeStramp = "昨天 " + (timeStramp.length() > 15 ? timeStramp.substring(11, 16) : "");
                } else if (timeStramp.length() > 15) {
                    timeStramp = timeStramp.substring(0, 16);
                }
                holder.tvTimeStramp.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(timeStramp)) {
                holder.tvTimeStramp.setVisibility(View.GONE);
            } else {
                // The previous message is read straight from the list, not from any bound view.
                String lastTimeStramp = datas.get(position - 1).getTimeStramp();
                if (TextUtils.isEmpty(lastTimeStramp)) {
                    if (TextUtils.isEmpty(timeStramp)) {
                        holder.tvTimeStramp.setVisibility(View.GONE);
                    } else {
                        String temp = timeStramp.length() > 9 ? timeStramp.substring(0, 10) : timeStramp;
                        if (nowDate.equals(temp)) {
                            if (timeStramp.length() > 15) {
                                timeStramp = timeStramp.substring(11, 16);
                            }
                        } else if (yesterdayDate.equals(temp)) {
                            timeStramp = "昨天 " + (timeStramp.length() > 15 ? timeStramp.substring(11, 16) : "");
                        } else if (timeStramp.length() > 15) {
                            timeStramp = timeStramp.substring(0, 16);
                        }
                        holder.tvTimeStramp.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Both timestamps are parsed with the full pattern including seconds, so their
                    // difference is in milliseconds.
                    long lastTime = DateTimeUtil.getLong(lastTimeStramp, "yyyy-MM-dd HH:mm:ss");
                    long nowTime = DateTimeUtil.getLong(timeStramp, "yyyy-MM-dd HH:mm:ss");
                    // Ten minutes is 600000 ms. A message 9 minutes after the previous one gets no
                    // header, and one 11 minutes after gets a header.
                    if (nowTime - lastTime > 10 * 60 * 1000) {
                        String temp = timeStramp.length() > 9 ? timeStramp.substring(0, 10) : timeStramp;
                        if (nowDate.equals(temp)) {
                            if (timeStramp.length() > 15) {
                                timeStramp = timeStramp.substring(11, 16);
                            }
                        } else if (yesterdayDate.equals(temp)) {
                            timeStramp = "昨天 " + (timeStramp.length() > 15 ? timeStramp.substring(11, 16) : "");
                        } else if (timeStramp.length() > 15) {
                            timeStramp = timeStramp.substring(0, 16);
                        }
                        holder.tvTimeStramp.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTimeStramp.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The text is set even when the header is hidden; only the visibility decides what the
        // user sees.
        holder.tvTimeStramp.setText(timeStramp);
    }

    /**
     * Shows a voice message's length in seconds, such as 5". A non-zero stored length is used
     * directly. With zero, the voiceMediaPlayer state tells whether a measurement is running, has
     * finished or has failed. With no state yet, the chat SDK's stored message is asked for its
     * voice length before falling back to getDuration.
     */
    private void getVoiceLength(InternetHospitalIMMsg data, ViewHolder holder) {
        CustomEnum.MsgStatus status = data.getMsgStatus();
        int voiceLength = data.getVoiceLength();
        if (voiceLength == 0) {
            CustomEnum.MediaPlayer voiceMediaPlayer = data.getVoiceMediaPlayer();
            // While the state stays PREPARE_ASYNC, each bind starts getDuration again.
            switch (voiceMediaPlayer) {
                case PREPARE_ASYNC:
                    holder.tvLength.setVisibility(View.GONE);
                    holder.pbLoading.setVisibility(View.VISIBLE);
                    getDuration(data);
                    break;
                case ON_PREPARED:
                    // Reached when measuring has finished but the stored length is still 0, so the
                    // text reads 0".
                    holder.tvLength.setText(new StringBuilder(String.valueOf(voiceLength)).append("\""));
                    holder.tvLength.setVisibility(View.VISIBLE);
                    holder.pbLoading.setVisibility(status == CustomEnum.MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                    break;
                case ON_ERROR:
                case EXCEPTION:
                    // When measuring has failed, a load-error text takes the place of the length.
                    holder.tvLength.setText("加载异常");
                    holder.tvLength.setVisibility(View.VISIBLE);
                    holder.pbLoading.setVisibility(status == CustomEnum.MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                    break;
                default:
                    // With no state yet, the message is looked up by id in the Hyphenate chat
                    // manager.
                    EMMessage msg = HXUtil.getEMChatManager().getMessage(data.getId());
                    if (msg == null) {
                        // Each fallback marks the message PREPARE_ASYNC before measuring, so later
                        // binds take the PREPARE_ASYNC branch instead of repeating this lookup.
                        voiceMediaPlayer = CustomEnum.MediaPlayer.PREPARE_ASYNC;
                        data.setVoiceMediaPlayer(voiceMediaPlayer);
                        holder.tvLength.setVisibility(View.GONE);
                        holder.pbLoading.setVisibility(View.VISIBLE);
                        getDuration(data);
                    } else {
                        EMMessageBody emMessageBody = msg.getBody();
                        if (emMessageBody == null) {
                            voiceMediaPlayer = CustomEnum.MediaPlayer.PREPARE_ASYNC;
                            data.setVoiceMediaPlayer(voiceMediaPlayer);
                            holder.tvLength.setVisibility(View.GONE);
                            holder.pbLoading.setVisibility(View.VISIBLE);
                            getDuration(data);
                        } else {
                            if (emMessageBody instanceof EMVoiceMessageBody) {
                                int length = ((EMVoiceMessageBody) msg.getBody()).getLength();
                                // The length is stored on the message even when it is 0. A
                                // positive value skips this whole lookup on later binds.
                                data.setVoiceLength(length);
                                if (length == 0) {
                                    voiceMediaPlayer = CustomEnum.MediaPlayer.PREPARE_ASYNC;
                                    data.setVoiceMediaPlayer(voiceMediaPlayer);
                                    holder.tvLength.setVisibility(View.GONE);
                                    holder.pbLoading.setVisibility(View.VISIBLE);
                                    getDuration(data);
                                } else {
                                    holder.tvLength.setText(new StringBuilder(String.valueOf(length)).append("\""));
                                    holder.tvLength.setVisibility(View.VISIBLE);
                                    holder.pbLoading.setVisibility(status == CustomEnum.MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                                }
                            } else {
                                voiceMediaPlayer = CustomEnum.MediaPlayer.PREPARE_ASYNC;
                                data.setVoiceMediaPlayer(voiceMediaPlayer);
                                holder.tvLength.setVisibility(View.GONE);
                                holder.pbLoading.setVisibility(View.VISIBLE);
                                getDuration(data);
                            }
                        }
                    }
                    break;
            }
        } else {
            holder.tvLength.setText(new StringBuilder(String.valueOf(voiceLength)).append("\""));
            holder.tvLength.setVisibility(View.VISIBLE);
            holder.pbLoading.setVisibility(status == CustomEnum.MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
        }
        // For both voice directions, the error icon follows the send status after the length is
        // shown.
        switch (status) {
            case ERROR:
                holder.ivError.setVisibility(View.VISIBLE);
                break;
            default:
                holder.ivError.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Formats a byte count with 1024-based units and two decimals that are cut, not rounded: the
     * float's string form is padded with zeros and cut two characters after the dot. For example,
     * 1536 gives 1.5, then "1.5000", then "1.50KB". 1048576 gives "1.00MB", and 500 gives "500B".
     */
    public static String formatFileSize(long size) {
        String result = null;
        if (size >= 1073741824L) {
            float value = (float) size / 1.07374182E9F;
            int dotIndex = String.valueOf(value).indexOf(".");
            // The three padding zeros keep the cut in range when the float prints with only one
            // decimal.
            result = (String.valueOf(value) + "000").substring(0, dotIndex + 3) + "GB";
        } else if (size >= 1048576L) {
            float value = (float) size / 1048576.0F;
            int dotIndex = String.valueOf(value).indexOf(".");
            result = (String.valueOf(value) + "000").substring(0, dotIndex + 3) + "MB";
        } else if (size >= 1024L) {
            float value = (float) size / 1024.0F;
            int dotIndex = String.valueOf(value).indexOf(".");
            result = (String.valueOf(value) + "000").substring(0, dotIndex + 3) + "KB";
        } else if (size < 1024L) {
            result = Long.toString(size) + "B";
        }
        return result;
    }

    /**
     * Measures a voice clip's length on a worker thread with MediaPlayer and stores it on the
     * message. Unsent messages (PROGRESS or ERROR) are read from their local path, and sent ones
     * from their voice URL. The outcome goes into the message's voiceMediaPlayer state and length,
     * and then every row is refreshed so getVoiceLength reads the new values.
     */
    private void getDuration(InternetHospitalIMMsg data) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    // On prepare, the duration in milliseconds is stored in whole seconds (4500 ms
                    // gives 4), and then the player is released.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            CustomEnum.MediaPlayer voiceMediaPlayer = CustomEnum.MediaPlayer.ON_PREPARED;
                            data.setVoiceMediaPlayer(voiceMediaPlayer);
                            data.setVoiceLength(mp.getDuration() / 1000);
                            notifyDataSetChanged();
                            mp.release();
                        }
                    });
                    // On a player error, the message is marked ON_ERROR so getVoiceLength shows
                    // the load-error text, and the player is released.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            CustomEnum.MediaPlayer voiceMediaPlayer = CustomEnum.MediaPlayer.ON_ERROR;
                            data.setVoiceMediaPlayer(voiceMediaPlayer);
                            notifyDataSetChanged();
                            mp.release();
                            return false;
                        }
                    });
                    // A message still uploading or failed has no usable remote URL, so its local
                    // file path is measured instead.
                    CustomEnum.MsgStatus status = data.getMsgStatus();
                    switch (status) {
                        case PROGRESS:
                        case ERROR:
                            mediaPlayer.setDataSource(data.getPath());
                            break;
                        case SUCCESS:
                        default:
                            mediaPlayer.setDataSource(data.getVoiceUrl());
                            break;
                    }
                    // Prepares asynchronously; the two listeners above report the outcome.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    CustomEnum.MediaPlayer voiceMediaPlayer = CustomEnum.MediaPlayer.EXCEPTION;
                    data.setVoiceMediaPlayer(voiceMediaPlayer);
                    // This runs on a worker thread, so the refresh is posted to the main looper.
                    notifyDataSetChangedHandler();
                    mediaPlayer.release();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes every row from the UI thread by posting the shared runnable.
     */
    private void notifyDataSetChangedHandler() {
        getMainLooperHandler.post(notifyDataSetChangedRunnable);
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener == null) return;
        int viewId = v.getId();
        // Bubble taps are forwarded only for voice, package, doctor-card, file and questionnaire
        // rows. Taps on text, image, call and new-patient bubbles stop here.
        if (viewId == R.id.llBubble) {
            Object viewTag = v.getTag();
            if (viewTag == null || datas == null || datas.isEmpty()) return;
            // The tag holds the position set in onBindViewHolder. A position outside the current
            // list is dropped.
            int position = Integer.parseInt(String.valueOf(viewTag));
            if (datas.size() <= position) return;
            CustomEnum.DirectType direct = datas.get(position).getDirectType();
            if (direct == null) direct = CustomEnum.DirectType.DEFAULT;
            switch (direct) {
                case VOICE_RECEIVE:
                case VOICE_SEND:
                case RECOMMEND_PACKAGE_SERVICE_SEND:
                case RECOMMEND_DOCTOR_SEND:
                case FILE_SEND:
                case SEND_TABLE_QUESTION_RECEIVE:
                case SEND_TABLE_QUESTION_SEND:
                    mOnClickListener.onClick(v);
                    break;
            }
        } else if (viewId == R.id.ivError) {
            Object viewTag = v.getTag();
            if (viewTag == null || datas == null || datas.isEmpty()) return;
            int position = Integer.parseInt(String.valueOf(viewTag));
            if (datas.size() <= position) return;
            // The error icon is forwarded only while the message is still in ERROR status.
            CustomEnum.MsgStatus msgStatus = datas.get(position).getMsgStatus();
            switch (msgStatus) {
                case ERROR:
                    mOnClickListener.onClick(v);
                    break;
            }
        } else if (viewId == R.id.sdvImageSingle) {
            Object viewTag = v.getTag();
            if (viewTag == null || datas == null || datas.isEmpty()) return;
            int position = Integer.parseInt(String.valueOf(viewTag));
            if (datas.size() <= position) return;
            mOnClickListener.onClick(v);
        } else if (viewId == R.id.sdvImageMultiple) {
            Object viewTag = v.getTag();
            if (viewTag == null || datas == null || datas.isEmpty()) return;
            HashMap<String, Object> parentPositionMap = (HashMap<String, Object>) viewTag;
            Object parentPositionObj = parentPositionMap.get("parentPosition");
            Object childPositionObj = parentPositionMap.get("childPosition");
            if (parentPositionObj == null || childPositionObj == null) return;
            // The values are cast straight to int, so they must be stored as Integer.
            int parentPosition = (int) parentPositionObj;
            int childPosition = (int) childPositionObj;
            if (datas.size() <= parentPosition) return;
            ArrayList<String> imageUrls = datas.get(parentPosition).getImageUrls();
            if (imageUrls == null || imageUrls.isEmpty()) return;
            if (imageUrls.size() <= childPosition) return;
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof TextView) {
            ClipData clipData = ClipData.newPlainText("text", ((TextView) v).getText().toString());
            cm.setPrimaryClip(clipData);
            TipsUtil.showToast("已复制");
            return true;
        }
        return false;
    }

    /**
     * A callback that takes a position. The adapter's own click routing uses View.OnClickListener
     * instead.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the views of one row. The fields looked up depend on the view type and all others stay
     * null, so binding code must touch only views that belong to the row's type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTimeStramp;
        private View llSurround;
        private View llBubble;
        private SimpleDraweeView sdvAvatar;
        private TextView tvMsg;
        private RecyclerView rvImages;
        private TextView tvFileName;
        private TextView tvFileSize;
        private ImageView ivFileType;
        private View flSurround;
        private TextView tvTableName;
        private TextView tvTableRemark;
        private SimpleDraweeView sdvTableQuestion;
        private TextView tvRecommendCard;
        private SimpleDraweeView sdvRecommendImage;
        private TextView tvRecommendName;
        private TextView tvRecommendContent;
        private TextView tvLength;
        private SimpleDraweeView sdvImageSingle;
        private ImageView ivError;
        private ProgressBar pbLoading;

        public ViewHolder(View v, int viewType) {
            super(v);
            CustomEnum.DirectType direct = CustomEnum.DirectType.values()[viewType];
            switch (direct) {
                case HAS_NEW_PATIENT_RECEIVE:
                case HAS_NEW_PATIENT_SEND:
                case TXT_RECEIVE:
                case TXT_SEND:
                case IMAGE_RECEIVE:
                case IMAGE_SEND:
                case VIDEO_CALL_RECEIVE:
                case VIDEO_CALL_SEND:
                case AUDIO_CALL_RECEIVE:
                case AUDIO_CALL_SEND:
                case VOICE_RECEIVE:
                case VOICE_SEND:
                case RECOMMEND_PACKAGE_SERVICE_SEND:
                case RECOMMEND_DOCTOR_SEND:
                case FILE_SEND:
                case SEND_TABLE_QUESTION_RECEIVE:
                case SEND_TABLE_QUESTION_SEND:
                    // Every typed row shares an avatar, a container, a bubble and a time header.
                    sdvAvatar = (SimpleDraweeView) v.findViewById(R.id.sdvAvatar);
                    llSurround = v.findViewById(R.id.llSurround);
                    llBubble = v.findViewById(R.id.llBubble);
                    tvTimeStramp = (TextView) v.findViewById(R.id.tvTimeStramp);
                    // The avatar is a square one eighth of the screen width, pinned to the top: on
                    // the left for received rows and on the right for sent ones.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // SEND_TABLE_QUESTION_RECEIVE gets no side rule here, so its avatar keeps only
                    // the top alignment.
                    switch (direct) {
                        case HAS_NEW_PATIENT_RECEIVE:
                        case TXT_RECEIVE:
                        case IMAGE_RECEIVE:
                        case VIDEO_CALL_RECEIVE:
                        case AUDIO_CALL_RECEIVE:
                        case VOICE_RECEIVE:
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            break;
                        case HAS_NEW_PATIENT_SEND:
                        case TXT_SEND:
                        case IMAGE_SEND:
                        case VIDEO_CALL_SEND:
                        case AUDIO_CALL_SEND:
                        case VOICE_SEND:
                        case RECOMMEND_PACKAGE_SERVICE_SEND:
                        case RECOMMEND_DOCTOR_SEND:
                        case FILE_SEND:
                        case SEND_TABLE_QUESTION_SEND:
                            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            break;
                    }
                    sdvAvatar.setLayoutParams(lp);
                    break;
            }
            switch (direct) {
                case HAS_NEW_PATIENT_RECEIVE:
                case HAS_NEW_PATIENT_SEND: {
                    tvMsg = (TextView) v.findViewById(R.id.tvMsg);
                    rvImages = (RecyclerView) v.findViewById(R.id.rvImages);
                    break;
                }
                case TXT_RECEIVE:
                case TXT_SEND: {
                    tvMsg = (TextView) v.findViewById(R.id.tvMsg);
                    // Only sent text rows have a status spinner and an error icon.
                    flSurround = v.findViewById(R.id.flSurround);
                    switch (direct) {
                        case TXT_SEND:
                            ivError = (ImageView) v.findViewById(R.id.ivError);
                            pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
                            break;
                    }
                    break;
                }
                case IMAGE_RECEIVE:
                case IMAGE_SEND: {
                    sdvImageSingle = (SimpleDraweeView) v.findViewById(R.id.sdvImageSingle);
                    switch (direct) {
                        case IMAGE_SEND:
                            flSurround = v.findViewById(R.id.flSurround);
                            ivError = (ImageView) v.findViewById(R.id.ivError);
                            pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
                            break;
                    }
                    break;
                }
                case VIDEO_CALL_RECEIVE:
                case VIDEO_CALL_SEND:
                case AUDIO_CALL_RECEIVE:
                case AUDIO_CALL_SEND: {
                    tvMsg = (TextView) v.findViewById(R.id.tvMsg);
                    break;
                }
                case VOICE_RECEIVE:
                case VOICE_SEND: {
                    // Both voice directions look up the status views, which is why
                    // onBindViewHolder can set them for received voice rows too.
                    flSurround = v.findViewById(R.id.flSurround);
                    tvLength = (TextView) v.findViewById(R.id.tvLength);
                    ivError = (ImageView) v.findViewById(R.id.ivError);
                    pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
                    break;
                }
                case RECOMMEND_PACKAGE_SERVICE_SEND: {
                    sdvRecommendImage = (SimpleDraweeView) v.findViewById(R.id.sdvRecommendImage);
                    tvRecommendName = (TextView) v.findViewById(R.id.tvRecommendName);
                    tvRecommendContent = (TextView) v.findViewById(R.id.tvRecommendContent);
                    flSurround = v.findViewById(R.id.flSurround);
                    ivError = (ImageView) v.findViewById(R.id.ivError);
                    pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
                    // Card images are fixed at avatar size.
                    sdvRecommendImage.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                    break;
                }
                case RECOMMEND_DOCTOR_SEND: {
                    tvRecommendCard = (TextView) v.findViewById(R.id.tvRecommendCard);
                    sdvRecommendImage = (SimpleDraweeView) v.findViewById(R.id.sdvRecommendImage);
                    tvRecommendName = (TextView) v.findViewById(R.id.tvRecommendName);
                    tvRecommendContent = (TextView) v.findViewById(R.id.tvRecommendContent);
                    flSurround = v.findViewById(R.id.flSurround);
                    ivError = (ImageView) v.findViewById(R.id.ivError);
                    pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
                    sdvRecommendImage.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                    break;
                }
                case FILE_SEND: {
                    tvFileName = (TextView) v.findViewById(R.id.tvFileName);
                    tvFileSize = (TextView) v.findViewById(R.id.tvFileSize);
                    flSurround = v.findViewById(R.id.flSurround);
                    ivFileType = (ImageView) v.findViewById(R.id.ivFileType);
                    ivError = (ImageView) v.findViewById(R.id.ivError);
                    pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
                    break;
                }
                case SEND_TABLE_QUESTION_RECEIVE:
                case SEND_TABLE_QUESTION_SEND: {
                    sdvTableQuestion = (SimpleDraweeView) v.findViewById(R.id.sdvTableQuestion);
                    // Questionnaire pictures use the large-margin size, one sixth of the screen
                    // width.
                    sdvTableQuestion.setLayoutParams(new LinearLayout.LayoutParams(MARGIN_BIG, MARGIN_BIG));
                    tvTableName = (TextView) v.findViewById(R.id.tvTableName);
                    tvTableRemark = (TextView) v.findViewById(R.id.tvTableRemark);
                    flSurround = v.findViewById(R.id.flSurround);
                    switch (direct) {
                        case SEND_TABLE_QUESTION_SEND:
                            ivError = (ImageView) v.findViewById(R.id.ivError);
                            pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
                            break;
                    }
                    break;
                }
                // DEFAULT rows look up their own container, bubble and header, because the shared
                // block above skips them.
                default: {
                    tvTimeStramp = (TextView) v.findViewById(R.id.tvTimeStramp);
                    llSurround = v.findViewById(R.id.llSurround);
                    llBubble = v.findViewById(R.id.llBubble);
                    tvMsg = (TextView) v.findViewById(R.id.tvMsg);
                    break;
                }
            }
            // Every row's bubble reports to the adapter, and onClick then decides whether to
            // forward the click.
            llBubble.setOnClickListener(InternetHospitalChatIndexActivityAdapter.this);
        }
    }
}
