/*
 * Renders a consultation chat list in a RecyclerView, one row per InternetHospitalIMMsg, with the
 * row layout chosen by the message's DirectType. The owner hands over the list with setDatas and a
 * click callback with setOnClickListener. onCreateViewHolder inflates a per-type layout, and the
 * ViewHolder looks up the views that layout has and places the avatar left for received rows and
 * right for sent ones. onBindViewHolder then sets the time header, bubble margins, text, images,
 * voice length and send status. Clicks on images, the retry icon and voice bubbles are checked
 * against the list before the same view is passed to the owner, and long-pressing text copies it.
 * Unknown voice lengths come from the chat SDK's stored message or from a MediaPlayer probe on a
 * worker thread, which writes the result into the message and redraws the list.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.constant.CustomEnum.DirectType;
import com.ant.healthbaod.constant.CustomEnum.MediaPlayer;
import com.ant.healthbaod.constant.CustomEnum.MsgStatus;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.util.hx.HXUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.util.TipsUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class InternetHospitalChatIndexActivityAdapterOld extends RecyclerView.Adapter<InternetHospitalChatIndexActivityAdapterOld.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Screen width is read once per adapter, and every size below is a fraction of it. On a
     * 1080-pixel screen the avatar is 135, the small margin 21 (integer division drops the .6) and
     * the big margin 180.
     */
    private final int WIDTH_PIXELS = AppUtil.widthPixels();
    private final int WIDTH_AVATAR = WIDTH_PIXELS /8;
    private final int MARGIN_SMALL = WIDTH_PIXELS /50;
    private final int MARGIN_BIG = WIDTH_PIXELS /6;
    private final int MARGIN_ZERO=0;
    /**
     * This is the caller's list, kept by reference, and the positions stored in view tags index
     * into it. getItemCount treats null as empty, while getItemViewType and onBindViewHolder read
     * it directly and so rely on it being set whenever the count is positive.
     */
    private ArrayList<InternetHospitalIMMsg> datas;
    /**
     * This is the owner's callback. onClick drops every click while it is null and otherwise
     * forwards only clicks whose position checks out.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * The clipboard is taken from the application context in the constructor and used only by
     * onLongClick.
     */
    private ClipboardManager cm;

    public InternetHospitalChatIndexActivityAdapterOld(){
        cm=(ClipboardManager)AppUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * The list is stored without copying and without notifying. As with any RecyclerView adapter,
     * the caller must call a notify method for the change to appear.
     */
    public void setDatas(ArrayList<InternetHospitalIMMsg> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder and ViewHolder turn it back
        // with DirectType.values()[viewType]. The round trip works because both sides use the same
        // enum order.
        return datas.get(position).getDirectType().ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with a null root, so the RecyclerView supplies default layout
        // params. Any type outside the ten listed gets the default layout.
        View view = null;
        DirectType directType = DirectType.values()[viewType];
        switch (directType) {
            case HAS_NEW_PATIENT_RECEIVE:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_has_new_patient_receive, null);
                break;
            case HAS_NEW_PATIENT_SEND:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_has_new_patient_send, null);
                break;
            case TXT_RECEIVE:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_txt_receive, null);
                break;
            case TXT_SEND:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_txt_send, null);
                break;
            case IMAGE_RECEIVE:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_image_receive, null);
                break;
            case IMAGE_SEND:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_image_send, null);
                break;
            case VIDEO_CALL_RECEIVE:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_receive, null);
                break;
            case VIDEO_CALL_SEND:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_send, null);
                break;
            case VOICE_RECEIVE:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_voice_receive, null);
                break;
            case VOICE_SEND:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_voice_send, null);
                break;
            default:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_default, null);
                break;
        }
        // The view type goes to the holder so it knows which child views this layout contains and
        // which to look up.
        ViewHolder holder = new ViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Steps run in order: the time header first, then avatar and bubble placement for the ten
        // typed rows, then content per type. Holders are recycled within a type, so the status
        // switches below set both the error icon and the spinner in every case.
        final InternetHospitalIMMsg msg = datas.get(position);
        holder.llBubble.setTag(position);//标记第几条――点击
        timeStramp(msg, position, holder);

        DirectType directType = msg.getDirectType();
        switch (directType) {
            case HAS_NEW_PATIENT_RECEIVE:
            case HAS_NEW_PATIENT_SEND:
            case TXT_RECEIVE:
            case TXT_SEND:
            case IMAGE_RECEIVE:
            case IMAGE_SEND:
            case VIDEO_CALL_RECEIVE:
            case VIDEO_CALL_SEND:
            case VOICE_RECEIVE:
            case VOICE_SEND:
                // An empty URL is passed straight to setImageURI. Otherwise a Fresco controller
                // decodes the avatar resized to a WIDTH_AVATAR square, and setOldController lets
                // the recycled view hand over its previous controller.
                String avatarUrl = msg.getAvatarUrl();
                if (TextUtils.isEmpty(avatarUrl)) {
                    holder.sdvAvatar.setImageURI(avatarUrl);
                } else {
                    PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
                    pipelineDraweeControllerBuilder.setOldController(holder.sdvAvatar.getController());
                    pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener());
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl));
                    imageRequestBuilder.setResizeOptions(new ResizeOptions(WIDTH_AVATAR, WIDTH_AVATAR));
                    pipelineDraweeControllerBuilder.setImageRequest(imageRequestBuilder.build());
                    AbstractDraweeController draweeController = pipelineDraweeControllerBuilder.build();
                    holder.sdvAvatar.setController(draweeController);
                }

                // New-patient cards stretch across the row, while every other bubble wraps its
                // content.
                RelativeLayout.LayoutParams llSurroundLp = new RelativeLayout.LayoutParams(directType == DirectType.HAS_NEW_PATIENT_RECEIVE || directType == DirectType.HAS_NEW_PATIENT_SEND ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                switch (directType) {
                    case TXT_RECEIVE:
                    case IMAGE_RECEIVE:
                    case VOICE_RECEIVE:
                    case HAS_NEW_PATIENT_RECEIVE:
                    case VIDEO_CALL_RECEIVE:
                        // Received rows sit right of the avatar with a small gap and keep
                        // MARGIN_BIG free on the far side. Text, voice and image rows then drop
                        // that far margin, and text and voice put the small gap on flSurround
                        // instead.
                        llSurroundLp.addRule(RelativeLayout.RIGHT_OF, R.id.sdvAvatar);
                        llSurroundLp.leftMargin = MARGIN_SMALL;
                        llSurroundLp.rightMargin = MARGIN_BIG;
                        switch (directType) {
                            case TXT_RECEIVE:
                            case VOICE_RECEIVE:
                                LayoutParams flSurroundLp = (LayoutParams) holder.flSurround.getLayoutParams();
                                flSurroundLp.leftMargin = MARGIN_SMALL;
                                llSurroundLp.rightMargin = MARGIN_ZERO;
                                break;
                            case IMAGE_RECEIVE:
                                llSurroundLp.rightMargin = MARGIN_ZERO;
                                break;
                        }
                        break;
                    case TXT_SEND:
                    case IMAGE_SEND:
                    case VOICE_SEND:
                    case HAS_NEW_PATIENT_SEND:
                    case VIDEO_CALL_SEND:
                        // This mirrors the received case: sent rows sit left of the avatar, and
                        // text, image and voice rows drop the big near-edge margin and move the
                        // small gap onto flSurround.
                        llSurroundLp.addRule(RelativeLayout.LEFT_OF, R.id.sdvAvatar);
                        llSurroundLp.rightMargin = MARGIN_SMALL;
                        llSurroundLp.leftMargin = MARGIN_BIG;
                        switch (directType) {
                            case TXT_SEND:
                            case IMAGE_SEND:
                            case VOICE_SEND:
                                LayoutParams flSurroundLp = (LayoutParams) holder.flSurround.getLayoutParams();
                                flSurroundLp.rightMargin = MARGIN_SMALL;
                                llSurroundLp.leftMargin = MARGIN_ZERO;
                                MsgStatus msgStatus = msg.getMsgStatus();
                                // Only a failed send arms the retry icon, and its tag records the
                                // position that onClick validates. Because a recycled icon may
                                // still hold an earlier listener, onClick checks the status again
                                // before forwarding.
                                switch (msgStatus) {
                                    case ERROR:
                                        holder.ivError.setTag(position);
                                        holder.ivError.setOnClickListener(this);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                        break;
                }
                // The params are applied only after both switches, because the anchor rule and the
                // margins depend on direction and type together.
                holder.llSurround.setLayoutParams(llSurroundLp);
                break;
        }

        LayoutParams lp;
        switch (directType) {
            case HAS_NEW_PATIENT_RECEIVE:
            case HAS_NEW_PATIENT_SEND:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                holder.tvMsg.setLayoutParams(lp);

                // A missing or empty URL list becomes a single entry, the app_name string
                // resource, so the grid below always has at least one cell.
                ArrayList<String> imageUrls = msg.getImageUrls();
                if (imageUrls == null) imageUrls = new ArrayList<>();
                if (imageUrls.size() == 0) imageUrls.add(AppUtil.getKey(R.string.app_name));

                // A fresh image adapter is built on each bind. It is told this row's position and
                // routes its clicks to this adapter's onClick, where that position is checked
                // against the list.
                final InternetHospitalIMMsgImageAdapter adapter = new InternetHospitalIMMsgImageAdapter();
                adapter.setParentPosition(position);
                adapter.setOnClickListener(this);
                adapter.setDatas(imageUrls);
                holder.rvImages.setAdapter(adapter);
                // The grid uses three columns. Both the layout manager and the adapter are
                // replaced on each bind, so nothing carries over from a recycled row.
                holder.rvImages.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 3));
                adapter.notifyDataSetChanged();

                // The patient summary is built only when ext has a businessType equal to the
                // graphic or video consultation string. In any other case tvMsg keeps whatever
                // text the view already had.
                HashMap<String, Object> ext = msg.getExt();
                if (ext != null) {
                    Object businessType = ext.get("businessType");
                    if (businessType != null) {
                        String strBusinessType = String.valueOf(businessType);
                        if (AppUtil.getKey(R.string.GRAPHIC_CONSULTATION).equals(strBusinessType) || AppUtil.getKey(R.string.VIDEO_CONSULTATION).equals(strBusinessType)) {
                            // The first line is the name, then " gender/age", " gender" or " age"
                            // depending on which are non-empty, then a space and the business
                            // type. For name N, gender G, age 30 and type T it reads "N G/30 T".
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            Object consultantName = ext.get("consultantName");
                            if (consultantName != null) {
                                String strConsultantName = String.valueOf(consultantName);
                                if (!TextUtils.isEmpty(strConsultantName)) {
                                    ssb.append(strConsultantName);
                                }
                            }
                            Object consultantGender = ext.get("consultantGender");
                            Object age = ext.get("age");
                            String strConsultantGender = null;
                            String strAge = null;
                            if (consultantGender != null) {
                                strConsultantGender = String.valueOf(consultantGender);
                            }
                            if (age != null) {
                                strAge = String.valueOf(age);
                            }
                            if (TextUtils.isEmpty(strConsultantGender)) {
                                if (!TextUtils.isEmpty(strAge)) {
                                    ssb.append(" ");
                                    ssb.append(strAge);
                                }
                            } else {
                                ssb.append(" ");
                                ssb.append(strConsultantGender);
                                if (!TextUtils.isEmpty(strAge)) {
                                    ssb.append("/");
                                    ssb.append(strAge);
                                }
                            }

                            ssb.append(" ");
                            ssb.append(strBusinessType);

                            // Each following line is a grey label (0xFF777777) followed by its
                            // value. A missing value leaves only the label.
                            SpannableString tvIllnessTimeSpannableString = new SpannableString("患病时长：");
                            tvIllnessTimeSpannableString.setSpan(new ForegroundColorSpan(0xFF777777), 0, tvIllnessTimeSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Object illnessTime = ext.get("illnessTime");
                            String strIllnessTime = null;
                            if (illnessTime != null) {
                                strIllnessTime = String.valueOf(illnessTime);
                            }
                            Object isToHospital = ext.get("isToHospital");
                            // Boolean.valueOf(String) is true only for "true" in any letter case,
                            // so any other value reads as not yet diagnosed at hospital. When the
                            // key is absent, the hospital note is left out entirely.
                            boolean bIsToHospital = false;
                            if (isToHospital != null) {
                                bIsToHospital = Boolean.valueOf(String.valueOf(isToHospital));
                            }
                            // The line reads: illness-duration label, the value, then a space and
                            // "已" (has) or "未" (has not) followed by "到院确诊" (been diagnosed at
                            // hospital), but only if isToHospital was present.
                            ssb.append("\n").append(tvIllnessTimeSpannableString).append(TextUtils.isEmpty(strIllnessTime) ? "" : strIllnessTime).append(isToHospital == null ? "" : (" " + (bIsToHospital ? "已" : "未") + "到院确诊"));

                            SpannableStringBuilder tvConsultingNeedSpannableString = new SpannableStringBuilder("咨询需求：");
                            // The span end reuses the first label's length. All three labels are
                            // five characters long, so each span covers exactly its own label.
                            tvConsultingNeedSpannableString.setSpan(new ForegroundColorSpan(0xFF777777), 0, tvIllnessTimeSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Object consultingNeed = ext.get("consultingNeed");
                            String strConsultingNeed = null;
                            if (consultingNeed != null) {
                                strConsultingNeed = String.valueOf(consultingNeed);
                            }
                            // This adds the consulting-need line, formatted the same way as the
                            // line above.
                            ssb.append("\n").append(tvConsultingNeedSpannableString).append(TextUtils.isEmpty(strConsultingNeed) ? "" : strConsultingNeed);

                            SpannableStringBuilder tvPatientConditionSpannableString = new SpannableStringBuilder("病情描述：");
                            tvPatientConditionSpannableString.setSpan(new ForegroundColorSpan(0xFF777777), 0, tvIllnessTimeSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Object patientCondition = ext.get("patientCondition");
                            String strPatientCondition = null;
                            if (patientCondition != null) {
                                strPatientCondition = String.valueOf(patientCondition);
                            }
                            // This adds the condition-description line last; the whole builder is
                            // then set on tvMsg in one call.
                            ssb.append("\n").append(tvPatientConditionSpannableString).append(TextUtils.isEmpty(strPatientCondition) ? "" : strPatientCondition);

                            holder.tvMsg.setText(ssb);
                        }
                    }
                }
                break;
            case TXT_RECEIVE:
            case TXT_SEND:
                // Text rows wrap their content. The long-press listener below lets onLongClick
                // copy the text.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                holder.tvMsg.setLayoutParams(lp);
                holder.tvMsg.setText(msg.getMsg());
                switch (directType) {
                    case TXT_SEND:
                        // Sent text shows the retry icon on ERROR, the spinner on PROGRESS, and
                        // neither for any other status.
                        switch (msg.getMsgStatus()) {
                            case ERROR:
                                holder.ivError.setVisibility(View.VISIBLE);
                                holder.pbLoading.setVisibility(View.INVISIBLE);
                                break;
                            case PROGRESS:
                                holder.ivError.setVisibility(View.INVISIBLE);
                                holder.pbLoading.setVisibility(View.VISIBLE);
                                break;
                            default:
                                holder.ivError.setVisibility(View.INVISIBLE);
                                holder.pbLoading.setVisibility(View.INVISIBLE);
                                break;
                        }
                        break;
                }
                holder.tvMsg.setOnLongClickListener(this);
                break;
            case VOICE_RECEIVE:
            case VOICE_SEND:
                switch (directType) {
                    case VOICE_SEND:
                        // For failed or pending voice sends the length label is hidden here.
                        // getVoiceLength then sets the label, spinner and error icon again from
                        // the message state, so its choices are what finally shows.
                        switch (msg.getMsgStatus()) {
                            case ERROR:
                                holder.tvLength.setVisibility(View.GONE);
                                holder.ivError.setVisibility(View.VISIBLE);
                                holder.pbLoading.setVisibility(View.INVISIBLE);
                                break;
                            case PROGRESS:
                                holder.tvLength.setVisibility(View.GONE);
                                holder.ivError.setVisibility(View.INVISIBLE);
                                holder.pbLoading.setVisibility(View.VISIBLE);
                                break;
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
                // This fills in the length label, possibly starting an asynchronous duration probe
                // that redraws the list when it finishes.
                getVoiceLength(msg, holder);
                break;
            case IMAGE_RECEIVE:
            case IMAGE_SEND:
                // With no URL, an avatar-sized placeholder is shown. With a URL, statuses other
                // than SUCCESS, PROGRESS and ERROR get the same avatar-size load, and those three
                // are sized from the stored dimensions in the switch below.
                String imageUrl = msg.getImageUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    holder.sdvImageSingle.setLayoutParams(new LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                    holder.sdvImageSingle.setImageURI(imageUrl);
                } else {
                    MsgStatus msgStatus = msg.getMsgStatus();
                    switch (msgStatus) {
                        case SUCCESS:
                        case PROGRESS:
                        case ERROR:
                            break;
                        default:
                            holder.sdvImageSingle.setLayoutParams(new LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                            holder.sdvImageSingle.setImageURI(imageUrl);
                            break;
                    }
                    // The tag holds the position that onClick checks against the list before
                    // forwarding the tap.
                    holder.sdvImageSingle.setTag(position);
                    holder.sdvImageSingle.setOnClickListener(this);
                    switch (msgStatus) {
                        case ERROR:
                            // a failed image still gets sized and loaded below
                        case SUCCESS:
                        case PROGRESS:
                            int imageWidth = msg.getImageWidth();
                            int imageHeight = msg.getImageHeight();
                            // Images at least a third of the screen wide are scaled to exactly
                            // that width, keeping the ratio with integer arithmetic. On a
                            // 1080-pixel screen a 2000×1500 image becomes 360 wide and
                            // 1080*1500/6000 = 270 high. Smaller images keep their own size.
                            if (imageWidth > 0 && imageHeight > 0) {
                                if (imageWidth >= WIDTH_PIXELS / 3) {
                                    imageHeight = WIDTH_PIXELS * imageHeight / (imageWidth * 3);
                                    imageWidth = WIDTH_PIXELS / 3;
                                }
                                // Integer division can reach zero for very wide images. For
                                // example, 3000×1 on a 1080-pixel screen gives a height of
                                // 1080/9000 = 0, which falls back to WIDTH_AVATAR.
                                if (imageWidth == 0) {
                                    imageWidth = WIDTH_AVATAR;
                                }
                                if (imageHeight == 0) {
                                    imageHeight = WIDTH_AVATAR;
                                }
                                holder.sdvImageSingle.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
                                PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
                                pipelineDraweeControllerBuilder.setOldController(holder.sdvImageSingle.getController());
                                pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener());
                                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
                                // The decode is resized to the same box the view is given, so the
                                // bitmap matches the displayed size.
                                imageRequestBuilder.setResizeOptions(new ResizeOptions(imageWidth, imageHeight));
                                pipelineDraweeControllerBuilder.setImageRequest(imageRequestBuilder.build());
                                AbstractDraweeController draweeController = pipelineDraweeControllerBuilder.build();
                                holder.sdvImageSingle.setController(draweeController);
                            } else {
                                holder.sdvImageSingle.setLayoutParams(new LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                                holder.sdvImageSingle.setImageURI(imageUrl);
                            }
                            break;
                    }
                }

                switch (directType) {
                    case IMAGE_SEND:
                        // Sent images use the same retry-icon and spinner rules as sent text.
                        switch (msg.getMsgStatus()) {
                            case ERROR:
                                holder.ivError.setVisibility(View.VISIBLE);
                                holder.pbLoading.setVisibility(View.INVISIBLE);
                                break;
                            case PROGRESS:
                                holder.ivError.setVisibility(View.INVISIBLE);
                                holder.pbLoading.setVisibility(View.VISIBLE);
                                break;
                            default:
                                holder.ivError.setVisibility(View.INVISIBLE);
                                holder.pbLoading.setVisibility(View.INVISIBLE);
                                break;
                        }
                        break;
                }
                break;
            case VIDEO_CALL_RECEIVE:
            case VIDEO_CALL_SEND:
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                holder.tvMsg.setLayoutParams(lp);

                // Only the two meeting outcomes set text. Any other extType leaves tvMsg as the
                // recycled view had it.
                String extType = msg.getExtType();
                if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(extType)) {
                    holder.tvMsg.setText("未接通");
                } else if (CustomEnum.END_VIDEO_METTING.equals(extType)) {
                    // The stored length is cast to int before multiplying by 1000, so a value of
                    // 75 reaches AppUtil.toTime as 75000.
                    holder.tvMsg.setText("聊天时长 " + AppUtil.toTime((int) msg.getVideoMettingEndTimeLen() * 1000));
                }
                break;
            default:
                // For unknown types, the bubble is inset by one avatar width on each side and
                // shows the plain message text.
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = WIDTH_AVATAR;
                lp.rightMargin = WIDTH_AVATAR;
                holder.llBubble.setLayoutParams(lp);
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                holder.tvMsg.setLayoutParams(lp);
                holder.tvMsg.setText(msg.getMsg());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before setDatas is called.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    /**
     * This sets the time header above a row. Timestamps are read as "yyyy-MM-dd HH:mm:ss": the
     * first ten characters are the date and characters 11 to 16 are HH:mm. Today shows only HH:mm,
     * yesterday shows "昨天 " (yesterday) plus HH:mm, and older days show the date and HH:mm.
     */
    private void timeStramp(InternetHospitalIMMsg msgData, int position, ViewHolder holder) {
        Calendar calendar = Calendar.getInstance();
        // Today and yesterday use the same pattern as a timestamp's first ten characters, so a
        // plain string comparison decides the day.
        String today = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DATE, -1);
        String yesterday = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        String timeStramp = msgData.getTimeStramp();
        String strTimeStramp = timeStramp;

        // The first row shows its time whenever it has one. Any non-empty timestamp is expected to
        // have at least 16 characters for the substrings.
        if (position == 0) {
            if (TextUtils.isEmpty(timeStramp)) {
                holder.tvTimeStramp.setVisibility(View.GONE);
            } else {
                String datetime = timeStramp.substring(0, 10);
                if (today.equals(datetime)) {
                    strTimeStramp = timeStramp.substring(11, 16);
                } else if (yesterday.equals(datetime)) {
                    strTimeStramp = "昨天 " + timeStramp.substring(11, 16);
                } else {
                    strTimeStramp = timeStramp.substring(0, 16);
                }
                holder.tvTimeStramp.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(timeStramp)) {
                holder.tvTimeStramp.setVisibility(View.GONE);
            } else {
                // A later row shows its time if the row above has none, or if it comes more than
                // ten minutes (600000 ms) after that row. At 9 minutes apart the header is hidden
                // and at 11 it shows; a time earlier than the row above gives a negative gap and
                // stays hidden.
                String strTimeStrampAbove = datas.get(position - 1).getTimeStramp();
                if (TextUtils.isEmpty(strTimeStrampAbove)) {
                    if (TextUtils.isEmpty(timeStramp)) {
                        holder.tvTimeStramp.setVisibility(View.GONE);
                    } else {
                        String datetime = timeStramp.substring(0, 10);
                        if (today.equals(datetime)) {
                            strTimeStramp = timeStramp.substring(11, 16);
                        } else if (yesterday.equals(datetime)) {
                            strTimeStramp = "昨天 " + timeStramp.substring(11, 16);
                        } else {
                            strTimeStramp = timeStramp.substring(0, 16);
                        }
                        holder.tvTimeStramp.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Both times are parsed with the full pattern and subtracted in milliseconds.
                    long differenceInTime = DateTimeUtil.getLong(timeStramp, "yyyy-MM-dd HH:mm:ss") - DateTimeUtil.getLong(strTimeStrampAbove, "yyyy-MM-dd HH:mm:ss");
                    if (differenceInTime > 1000 * 60 * 10) {
                        String datetime = timeStramp.substring(0, 10);
                        if (today.equals(datetime)) {
                            strTimeStramp = timeStramp.substring(11, 16);
                        } else if (yesterday.equals(datetime)) {
                            strTimeStramp = "昨天 " + timeStramp.substring(11, 16);
                        } else {
                            strTimeStramp = timeStramp.substring(0, 16);
                        }
                        holder.tvTimeStramp.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTimeStramp.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The text is set even when the header is hidden, so a recycled view always holds this
        // row's value.
        holder.tvTimeStramp.setText(strTimeStramp);
    }

    /**
     * This shows a voice length in seconds with a trailing quote mark, so 4 becomes 4". A nonzero
     * stored length is shown directly. At zero, the probe state decides: a finished probe shows
     * the stored value, a pending one shows the spinner and calls getDuration, a failed one shows
     * "加载异常" (load error), and an unprobed message is looked up in the chat SDK.
     */
    private void getVoiceLength(InternetHospitalIMMsg data, ViewHolder holder) {
        int voiceLength = data.getVoiceLength();
        MsgStatus msgStatus = data.getMsgStatus();
        if (voiceLength == 0) {
            switch (data.getVoiceMediaPlayer()) {
                case ON_PREPARED:
                    holder.tvLength.setText(voiceLength + "\"");
                    holder.tvLength.setVisibility(View.VISIBLE);
                    holder.pbLoading.setVisibility(msgStatus == MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                    break;
                case PREPARE_ASYNC:
                    holder.tvLength.setVisibility(View.GONE);
                    holder.pbLoading.setVisibility(View.VISIBLE);
                    getDuration(data);
                    break;
                case ON_ERROR:
                case EXCEPTION:
                    holder.tvLength.setText("加载异常");
                    holder.tvLength.setVisibility(View.VISIBLE);
                    holder.pbLoading.setVisibility(msgStatus == MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                    break;
                default:
                    // This looks up the SDK's own copy of the message by id. If it is missing, has
                    // no body, is not a voice body or reports length 0, the state becomes
                    // PREPARE_ASYNC and the file is probed with getDuration.
                    String msgId = data.getId();
                    EMMessage message = HXUtil.getEMChatManager().getMessage(msgId);
                    if (message == null) {
                        data.setVoiceMediaPlayer(MediaPlayer.PREPARE_ASYNC);
                        holder.tvLength.setVisibility(View.GONE);
                        holder.pbLoading.setVisibility(View.VISIBLE);
                        getDuration(data);
                        break;
                    }

                    EMMessageBody body = message.getBody();
                    if (body == null) {
                        data.setVoiceMediaPlayer(MediaPlayer.PREPARE_ASYNC);
                        holder.tvLength.setVisibility(View.GONE);
                        holder.pbLoading.setVisibility(View.VISIBLE);
                        getDuration(data);
                        break;
                    } else {
                        if (body instanceof EMVoiceMessageBody) {
                            // A nonzero SDK length is saved into the message, so later binds take
                            // the nonzero path at the top without another lookup.
                            voiceLength = ((EMVoiceMessageBody) message.getBody()).getLength();
                            data.setVoiceLength(voiceLength);
                            if (voiceLength == 0) {
                                data.setVoiceMediaPlayer(MediaPlayer.PREPARE_ASYNC);
                                holder.tvLength.setVisibility(View.GONE);
                                holder.pbLoading.setVisibility(View.VISIBLE);
                                getDuration(data);
                                break;
                            } else {
                                holder.tvLength.setText(voiceLength + "\"");
                                holder.tvLength.setVisibility(View.VISIBLE);
                                holder.pbLoading.setVisibility(msgStatus == MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                            }
                        } else {
                            data.setVoiceMediaPlayer(MediaPlayer.PREPARE_ASYNC);
                            holder.tvLength.setVisibility(View.GONE);
                            holder.pbLoading.setVisibility(View.VISIBLE);
                            getDuration(data);
                            break;
                        }
                    }

                    break;
            }
        } else {
            holder.tvLength.setText(voiceLength + "\"");
            holder.tvLength.setVisibility(View.VISIBLE);
            holder.pbLoading.setVisibility(msgStatus == MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
        }
        // The error icon follows the send status whichever branch ran above.
        switch (msgStatus) {
            case ERROR:
                holder.ivError.setVisibility(View.VISIBLE);
                break;
            default:
                holder.ivError.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * This probes a voice file's duration off the main thread by preparing a MediaPlayer
     * asynchronously from getVoiceUrl. Success stores the length in whole seconds (4700 ms becomes
     * 4) with state ON_PREPARED, a player error sets ON_ERROR, and a thrown exception sets
     * EXCEPTION. Each outcome releases the player and redraws the list, which rebinds the row
     * through getVoiceLength.
     */
    private void getDuration(final InternetHospitalIMMsg data) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final android.media.MediaPlayer mediaPlayer = new android.media.MediaPlayer();
                try {
                    mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(android.media.MediaPlayer mp) {
                            data.setVoiceMediaPlayer(MediaPlayer.ON_PREPARED);
                            // getDuration returns milliseconds, and integer division truncates to
                            // whole seconds for the label.
                            data.setVoiceLength(mp.getDuration() / 1000);
                            notifyDataSetChanged();
                            mp.release();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                            data.setVoiceMediaPlayer(MediaPlayer.ON_ERROR);
                            notifyDataSetChanged();
                            mp.release();
                            return false;
                        }
                    });
                    mediaPlayer.setDataSource(data.getVoiceUrl());
                    // prepareAsync returns at once, and the listeners above deliver the result
                    // later.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    data.setVoiceMediaPlayer(MediaPlayer.EXCEPTION);
                    // This failure path runs on the worker thread, so the redraw is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                    mediaPlayer.release();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch forwards the original view unchanged, so the owner reads the same tag this
        // adapter validated.
        if (mOnClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.sdvImageSingle:
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                // The tag is the row position set in onBindViewHolder, and the click is forwarded
                // only while that row still exists.
                int position = Integer.parseInt(String.valueOf(tag));
                if (datas.size() > position) {
                    mOnClickListener.onClick(v);
                }
                break;
            case R.id.sdvImageMultiple:
                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                // Grid cell tags are maps holding parentPosition and childPosition. Both must be
                // present, the parent row must exist, and that row must have an image at
                // childPosition.
                HashMap<String, Integer> tags = (HashMap<String, Integer>) obj;
                if (tags.get("parentPosition") == null || tags.get("childPosition") == null) {
                    return;
                }
                int parentPosition = tags.get("parentPosition");
                int childPosition = tags.get("childPosition");
                if (datas.size() > parentPosition) {
                    ArrayList<String> imageUrls = datas.get(parentPosition).getImageUrls();
                    if (imageUrls == null || imageUrls.isEmpty()) {
                        return;
                    }
                    if (imageUrls.size() > childPosition) {
                        mOnClickListener.onClick(v);
                    }
                }
                break;
            case R.id.ivError:
                Object tag1 = v.getTag();
                if (tag1 == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                int position1 = Integer.parseInt(String.valueOf(tag1));
                if (datas.size() > position1) {
                    InternetHospitalIMMsg msgData = datas.get(position1);
                    // Retry is forwarded only while the row's status is ERROR, so a tap on a row
                    // in any other status is dropped.
                    switch (msgData.getMsgStatus()) {
                        case ERROR:
                            mOnClickListener.onClick(v);
                            break;
                    }
                }
                break;
            case R.id.llBubble:
                Object tag3 = v.getTag();
                if (tag3 == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                int position3 = Integer.parseInt(String.valueOf(tag3));
                // Every row type registers bubble taps, but only voice rows are forwarded, and
                // taps on other bubbles stop here.
                if (datas.size() > position3) {
                    DirectType directType = datas.get(position3).getDirectType();
                    switch (directType) {
                        case VOICE_RECEIVE:
                        case VOICE_SEND:
                            mOnClickListener.onClick(v);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // This copies the pressed TextView's text to the clipboard as plain text labelled "text"
        // and shows "已复制" (copied). Returning true consumes the press. Only text rows register
        // this listener.
        if (v instanceof TextView) {
            String msg=((TextView)v).getText().toString();
            ClipData clipData = ClipData.newPlainText("text", msg);
            cm.setPrimaryClip(clipData);
            TipsUtil.showToast("已复制");
            return true;
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * This holds the child views of one row layout. Fields the layout lacks stay null, and
     * onBindViewHolder reads each field only for the view types that assign it here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTimeStramp;
        private SimpleDraweeView sdvAvatar;
        private View llSurround;
        private View llBubble;
        private TextView tvMsg;
        private SimpleDraweeView sdvImageSingle;
        private RecyclerView rvImages;
        private TextView tvLength;
        private View flSurround;
        private ProgressBar pbLoading;
        private ImageView ivError;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // The view type is decoded back into the enum with the same ordinal mapping as
            // getItemViewType.
            DirectType directType = DirectType.values()[viewType];
            switch (directType) {
                case HAS_NEW_PATIENT_RECEIVE:
                case HAS_NEW_PATIENT_SEND:
                case TXT_RECEIVE:
                case TXT_SEND:
                case IMAGE_RECEIVE:
                case IMAGE_SEND:
                case VIDEO_CALL_RECEIVE:
                case VIDEO_CALL_SEND:
				case VOICE_RECEIVE:
                case VOICE_SEND:
                    this.sdvAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdvAvatar);
                    this.llSurround = itemView.findViewById(R.id.llSurround);
                    this.llBubble = itemView.findViewById(R.id.llBubble);
                    this.tvTimeStramp = (TextView) itemView.findViewById(R.id.tvTimeStramp);

                    // The avatar is a WIDTH_AVATAR square pinned to the top, on the left for
                    // received rows and the right for sent ones. It is set once here because a
                    // holder's type never changes.
                    RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR);
                    avatarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    switch (directType) {
                        case TXT_RECEIVE:
                        case IMAGE_RECEIVE:
                        case VOICE_RECEIVE:
                        case HAS_NEW_PATIENT_RECEIVE:
						case VIDEO_CALL_RECEIVE:
                            avatarLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            break;
                        case TXT_SEND:
                        case IMAGE_SEND:
                        case VOICE_SEND:
                        case HAS_NEW_PATIENT_SEND:
						case VIDEO_CALL_SEND:
                            avatarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            break;
                    }
                    this.sdvAvatar.setLayoutParams(avatarLp);
                    break;
            }

            // Content views are looked up by type. Text, new-patient and video rows get tvMsg,
            // image rows the single image, voice rows the length label, and sent text, sent image
            // and both voice types the retry icon and spinner.
            switch (directType) {
                case HAS_NEW_PATIENT_RECEIVE:
                case HAS_NEW_PATIENT_SEND:
                    this.tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
                    this.rvImages = (RecyclerView) itemView.findViewById(R.id.rvImages);
                    break;
                case TXT_RECEIVE:
                case TXT_SEND:
                    this.tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
                    this.flSurround = itemView.findViewById(R.id.flSurround);
                    switch (directType) {
                        case TXT_SEND:
                            this.ivError = (ImageView) itemView.findViewById(R.id.ivError);
                            this.pbLoading = (ProgressBar) itemView.findViewById(R.id.pbLoading);
                            this.llBubble.setOnClickListener(InternetHospitalChatIndexActivityAdapterOld.this);
                            break;
                        default:
                            this.llBubble.setOnClickListener(InternetHospitalChatIndexActivityAdapterOld.this);
                            break;
                    }
                    break;
                case IMAGE_RECEIVE:
                case IMAGE_SEND:
                    this.sdvImageSingle = (SimpleDraweeView) itemView.findViewById(R.id.sdvImageSingle);
                    switch (directType) {
                        case IMAGE_SEND:
                            this.flSurround = itemView.findViewById(R.id.flSurround);
                            this.ivError = (ImageView) itemView.findViewById(R.id.ivError);
                            this.pbLoading = (ProgressBar) itemView.findViewById(R.id.pbLoading);
                            this.llBubble.setOnClickListener(InternetHospitalChatIndexActivityAdapterOld.this);
                            break;
                        default:
                            this.llBubble.setOnClickListener(InternetHospitalChatIndexActivityAdapterOld.this);
                            break;
                    }
                    break;
                case VIDEO_CALL_RECEIVE:
                case VIDEO_CALL_SEND:
                    this.tvMsg=(TextView)itemView.findViewById(R.id.tvMsg);
                    break;
                case VOICE_RECEIVE:
                case VOICE_SEND:
                    this.flSurround = itemView.findViewById(R.id.flSurround);
                    this.tvLength = (TextView) itemView.findViewById(R.id.tvLength);
                    this.ivError = (ImageView) itemView.findViewById(R.id.ivError);
                    this.pbLoading = (ProgressBar) itemView.findViewById(R.id.pbLoading);
                    break;
                default:
                    // Unknown types look up only the header, container, bubble and text, and get
                    // no avatar.
                    this.tvTimeStramp = (TextView) itemView.findViewById(R.id.tvTimeStramp);
                    this.llSurround = itemView.findViewById(R.id.llSurround);
                    this.llBubble = itemView.findViewById(R.id.llBubble);
                    this.tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
                    break;
            }
            // The bubble of every type routes taps to onClick, which forwards them only for voice
            // rows.
            this.llBubble.setOnClickListener(InternetHospitalChatIndexActivityAdapterOld.this);
        }
    }
}
