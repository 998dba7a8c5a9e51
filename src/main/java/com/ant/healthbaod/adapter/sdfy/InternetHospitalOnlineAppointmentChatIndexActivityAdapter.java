/*
 * Binds a list of internet-hospital chat messages into a RecyclerView and picks one row layout for
 * each message's kind and direction. getItemViewType encodes the message's DirectType as its
 * ordinal. onCreateViewHolder and ViewHolder decode it to inflate a layout and look up only the
 * views that layout holds. onBindViewHolder then fills in the time header, avatar, bubble
 * placement, text, images, call results, voice length and send status. Unknown voice lengths are
 * measured by getDuration, which writes into the shared message objects and refreshes the list.
 * Clicks are checked against the current list before they reach one outer listener, and long
 * presses on text copy it to the clipboard.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.util.hx.HXUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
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

public class InternetHospitalOnlineAppointmentChatIndexActivityAdapter extends RecyclerView.Adapter<InternetHospitalOnlineAppointmentChatIndexActivityAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Screen width in pixels, read once when the adapter is constructed; every size below is a
     * fraction of it. On a 1080-pixel screen WIDTH_AVATAR is 135, MARGIN_SMALL is 21 (1080 / 50
     * rounded down) and MARGIN_BIG is 180.
     */
    private final int WIDTH_PIXELS = AppUtil.widthPixels();
    private final int WIDTH_AVATAR = WIDTH_PIXELS / 8;

    /**
     * Bubble placement margins. The small one sits between avatar and bubble, and the big one
     * keeps the bubble's far side off the screen edge. Zero replaces the big one for received
     * text, voice and image rows and for sent text, image and voice rows.
     */
    private final int MARGIN_SMALL = WIDTH_PIXELS / 50;
    private final int MARGIN_BIG = WIDTH_PIXELS / 6;
    private final int MARGIN_ZERO = 0;

    /**
     * Messages being shown, held by reference; getDuration writes voice state back into these
     * elements. getItemCount treats null as empty, but getItemViewType, onBindViewHolder and
     * timeStramp index into it directly once rows exist.
     */
    private ArrayList<InternetHospitalIMMsg> datas;
    /**
     * Outer listener that receives only the clicks onClick lets through; while it is null, onClick
     * returns at once and every click is dropped.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller has to trigger the
     * refresh for the RecyclerView to redraw.
     */
    public void setDatas(ArrayList<InternetHospitalIMMsg> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the message's DirectType, which onCreateViewHolder and
        // ViewHolder turn back into the enum with values()[viewType]. Both sides read the same
        // enum, so a row always gets the layout and view lookups of its own type.
        return datas.get(position).getDirectType().ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Each of the twelve chat types gets its own layout resource; any other DirectType value
        // inflates the default layout.
        switch (CustomEnum.DirectType.values()[viewType]) {
            case HAS_NEW_PATIENT_RECEIVE:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_has_new_patient_receive, null);
                break;
            case HAS_NEW_PATIENT_SEND:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_has_new_patient_send, null);
                break;
            case TXT_RECEIVE:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_txt_receive, null);
                break;
            case TXT_SEND:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_txt_send, null);
                break;
            case IMAGE_RECEIVE:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_image_receive, null);
                break;
            case IMAGE_SEND:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_image_send, null);
                break;
            case VIDEO_CALL_RECEIVE:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_receive, null);
                break;
            case VIDEO_CALL_SEND:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_send, null);
                break;
            case AUDIO_CALL_RECEIVE:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_receive, null);
                break;
            case AUDIO_CALL_SEND:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_audio_call_send, null);
                break;
            case VOICE_RECEIVE:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_voice_receive, null);
                break;

            case VOICE_SEND:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_voice_send, null);
                break;
            default:
                itemView = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_default, null);
                break;
        }
        // The view type is passed on so the holder looks up only the views this particular layout
        // contains.
        ViewHolder viewHolder = new ViewHolder(itemView, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InternetHospitalIMMsg data = datas.get(position);
        // The adapter position is stored as the bubble's tag so onClick can find the message
        // again. It is rewritten on every bind because recycled holders move between positions.
        holder.llBubble.setTag(position);
        // timeStramp also reads the previous message's stamp, so whether this row shows a header
        // depends on its neighbour above.
        timeStramp(data, position, holder);
        CustomEnum.DirectType directType = data.getDirectType();
        switch (directType) {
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
                //头像
                String avatarUrl = data.getAvatarUrl();
                // With an empty avatar URL the value goes straight to setImageURI without a
                // resized request. Otherwise Fresco decodes at WIDTH_AVATAR square (135 by 135 on
                // a 1080-pixel screen), and setOldController lets it reuse the controller already
                // on the recycled view.
                if (TextUtils.isEmpty(avatarUrl)) {
                    holder.sdvAvatar.setImageURI(avatarUrl);
                } else {
                    PipelineDraweeControllerBuilder avatarBuilder = Fresco.newDraweeControllerBuilder();
                    DraweeController avatarController = avatarBuilder
                            .setOldController(holder.sdvAvatar.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>())
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl))
                                    .setResizeOptions(new ResizeOptions(WIDTH_AVATAR, WIDTH_AVATAR))
                                    .build())
                            .build();
                    holder.sdvAvatar.setController(avatarController);
                }
                //头像是否靠左
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        directType == CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE // 占满
                                ||
                                directType == CustomEnum.DirectType.HAS_NEW_PATIENT_SEND // 占满
                                ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // Received rows place llSurround to the right of the avatar and sent rows to its
                // left. The params object is new on every bind, so no rule or margin from a
                // previously bound type survives recycling. Patient-case rows get MATCH_PARENT
                // width so their card spans the row.
                switch (directType) {
                    case HAS_NEW_PATIENT_RECEIVE:
                    case TXT_RECEIVE:
                    case IMAGE_RECEIVE:
                    case VIDEO_CALL_RECEIVE:
                    case AUDIO_CALL_RECEIVE:
                    case VOICE_RECEIVE:
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.sdvAvatar);
                        layoutParams.leftMargin = MARGIN_SMALL;
                        layoutParams.rightMargin = MARGIN_BIG;
                        // For received text and voice, the small gap moves onto flSurround and the
                        // outer right margin drops to zero; image rows only drop the right margin.
                        // The cast requires flSurround to sit inside a LinearLayout. IMAGE_RECEIVE
                        // never touches flSurround because its holder never looks it up.
                        switch (directType) {
                            case TXT_RECEIVE:
                            case VOICE_RECEIVE:
                                ((LinearLayout.LayoutParams) holder.flSurround.getLayoutParams()).leftMargin = MARGIN_SMALL;
                                layoutParams.rightMargin = MARGIN_ZERO;
                                break;
                            case IMAGE_RECEIVE:
                                layoutParams.rightMargin = MARGIN_ZERO;
                                break;
                            default:
                                break;
                        }

                        break;
                    case HAS_NEW_PATIENT_SEND:
                    case TXT_SEND:
                    case IMAGE_SEND:
                    case VIDEO_CALL_SEND:
                    case AUDIO_CALL_SEND:
                    case VOICE_SEND:
                        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.sdvAvatar);
                        layoutParams.rightMargin = MARGIN_SMALL;
                        layoutParams.leftMargin = MARGIN_BIG;
                        // Mirror of the received case. Only a failed send gets ivError tagged with
                        // its position and wired to onClick, and onClick then checks again that
                        // the message is still in ERROR.
                        switch (directType) {
                            case TXT_SEND:
                            case IMAGE_SEND:
                            case VOICE_SEND:
                                ((LinearLayout.LayoutParams) holder.flSurround.getLayoutParams()).rightMargin = MARGIN_SMALL;
                                layoutParams.leftMargin = MARGIN_ZERO;
                                switch (data.getMsgStatus()) {
                                    case ERROR:
                                        holder.ivError.setTag(position);
                                        holder.ivError.setOnClickListener(this);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    default:
                        break;
                }
                // Applied last, once the side rule and both margins are final.
                holder.llSurround.setLayoutParams(layoutParams);
                break;
        }
        // Second pass fills the bubble's content by type. Only the default branch overrides
        // llSurround's params, because the first pass skipped those types.
        switch (directType) {
            case HAS_NEW_PATIENT_RECEIVE:
            case HAS_NEW_PATIENT_SEND:

                // Patient-case text stretches to full width, unlike the wrap-content text of
                // ordinary messages.
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ArrayList<String> imageUrls = data.getImageUrls();
                if (imageUrls == null) {
                    imageUrls = new ArrayList<>();
                }
                // With no image URLs, a single entry holding the app-name string is added, so the
                // grid shows one cell instead of none.
                if (imageUrls.size() == 0) {
                    imageUrls.add(AppUtil.getKey(R.string.app_name));
                }
                // A fresh child adapter is built on each bind and given the parent row position.
                // This adapter is handed to it as click listener, which is where the
                // sdvImageMultiple branch of onClick is handled.
                InternetHospitalIMMsgImageAdapter adapter = new InternetHospitalIMMsgImageAdapter();
                adapter.setParentPosition(position);
                adapter.setOnClickListener(this);
                adapter.setDatas(imageUrls);
                holder.rvImages.setAdapter(adapter);
                // Three-column grid, set on every bind alongside the new child adapter.
                holder.rvImages.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 3));
                adapter.notifyDataSetChanged();

                String disease = data.getMsg();
                // The label "病情描述：" (condition description) is tinted opaque grey 0xff777777
                // across its whole length. It is followed by the description, or by nothing when
                // the description is empty.
                SpannableString ssDisease = new SpannableString("病情描述：");
                ssDisease.setSpan(new ForegroundColorSpan(0xff777777), 0, ssDisease.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvMsg.setText(new SpannableStringBuilder()
                        .append(ssDisease)
                        .append(TextUtils.isEmpty(disease) ? "" : disease)
                );
                break;
            case TXT_RECEIVE:
            case TXT_SEND:
                // Wrap content so a short message gets a small bubble instead of a full-width one.
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                holder.tvMsg.setText(data.getMsg());
                switch (directType) {
                    case TXT_SEND:
                        // Send status drives the indicator pair: ERROR shows ivError, PROGRESS
                        // shows pbLoading, and any other status hides both. Both are set on every
                        // pass because a recycled holder may still show the previous row's state.
                        switch (data.getMsgStatus()) {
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
                    default:
                        break;
                }
                // A long press on the message text goes to onLongClick, which copies the text to
                // the clipboard.
                holder.tvMsg.setOnLongClickListener(this);
                break;
            case IMAGE_RECEIVE:
            case IMAGE_SEND:
                String imageUrl = data.getImageUrl();
                // No image URL: the view gets an avatar-sized square, and no tag or click listener
                // is set on this bind.
                if (TextUtils.isEmpty(imageUrl)) {
                    holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                    holder.sdvImageSingle.setImageURI(imageUrl);
                } else {
                    // Only these three statuses make the image clickable through its position tag;
                    // any other status gets a plain avatar-sized square with no click listener.
                    switch (data.getMsgStatus()) {
                        case ERROR:
                        case PROGRESS:
                        case SUCCESS:
                            holder.sdvImageSingle.setTag(position);
                            holder.sdvImageSingle.setOnClickListener(this);
                            int imageWidth = data.getImageWidth();
                            int imageHeight = data.getImageHeight();
                            // Known dimensions are capped at a third of the screen width, keeping
                            // the aspect ratio. On a 1080-pixel screen, a 720 by 480 image becomes
                            // 360 wide and 1080 * 480 / (720 * 3) = 240 high. A 200 by 100 image
                            // stays 200 by 100.
                            if (imageWidth > 0 && imageHeight > 0) {
                                int width_pixels_third = WIDTH_PIXELS / 3;
                                if (imageWidth >= width_pixels_third) {
                                    imageHeight = WIDTH_PIXELS * imageHeight / (imageWidth * 3);
                                    imageWidth = width_pixels_third;
                                }
                                // Scaling can round a side down to zero, for example a 2000 by 1
                                // image gives 1080 * 1 / 6000 = 0. Such a side falls back to
                                // WIDTH_AVATAR.
                                imageWidth = imageWidth == 0 ? WIDTH_AVATAR : imageWidth;
                                imageHeight = imageHeight == 0 ? WIDTH_AVATAR : imageHeight;
                                holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
                                // Fresco is asked to decode at the same box the view is given, so
                                // a large image is not decoded at full size; the old controller is
                                // reused as with the avatar.
                                PipelineDraweeControllerBuilder imageBuilder = Fresco.newDraweeControllerBuilder();
                                DraweeController imageController = imageBuilder
                                        .setOldController(holder.sdvImageSingle.getController())
                                        .setControllerListener(new BaseControllerListener<ImageInfo>())
                                        .setImageRequest(ImageRequestBuilder
                                                .newBuilderWithSource(Uri.parse(imageUrl))
                                                .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                                                .build())
                                        .build();
                                holder.sdvImageSingle.setController(imageController);
                            } else {
                                // Dimensions missing or not positive: fall back to an avatar-sized
                                // square and let setImageURI load the URL unresized.
                                holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                                holder.sdvImageSingle.setImageURI(imageUrl);
                            }
                            break;
                        default:
                            holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                            holder.sdvImageSingle.setImageURI(imageUrl);
                            break;
                    }
                }
                // Same status-to-indicator mapping as for text sends; received images have no
                // indicators looked up, so nothing is touched for them.
                switch (directType) {
                    case IMAGE_SEND:
                        switch (data.getMsgStatus()) {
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
                    default:
                        break;
                }
                break;
            case VIDEO_CALL_RECEIVE:
            case VIDEO_CALL_SEND:
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The ext type tells an unanswered call from an ended one. Unanswered shows "未接通"
                // (not connected). Ended shows "聊天时长" (chat duration) plus the stored length
                // multiplied by 1000 before AppUtil.toTime, so the length is read as seconds; for
                // example 75 becomes 75000. Any other ext type leaves the text unchanged.
                String videoType = data.getExtType();
                if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(videoType)) {
                    holder.tvMsg.setText("未接通");
                } else if (CustomEnum.END_VIDEO_METTING.equals(videoType)) {
                    long videoMettingEndTimeLen = data.getVideoMettingEndTimeLen();
                    holder.tvMsg.setText("聊天时长 " + AppUtil.toTime((int) videoMettingEndTimeLen * 1000));
                }
                break;
            case AUDIO_CALL_RECEIVE:
            case AUDIO_CALL_SEND:
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Audio calls follow the same two cases using the audio constants. Their length
                // comes from the same getVideoMettingEndTimeLen getter used for video calls.
                String audioType = data.getExtType();
                if (CustomEnum.NO_ANSWER_AUDIO_METTING.equals(audioType)) {
                    holder.tvMsg.setText("未接通");
                } else if (CustomEnum.END_AUDIO_METTING.equals(audioType)) {
                    long audioMettingEndTimeLen = data.getVideoMettingEndTimeLen();
                    holder.tvMsg.setText("聊天时长 " + AppUtil.toTime((int) audioMettingEndTimeLen * 1000));
                }
                break;
            case VOICE_RECEIVE:
            case VOICE_SEND:

                // For voice sends, ERROR and PROGRESS first hide the length label; received voice
                // starts with both indicators hidden. getVoiceLength runs afterwards and settles
                // the final state of the length label, the spinner and ivError, so it must stay
                // after this switch.
                switch (directType) {
                    case VOICE_SEND:
                        switch (data.getMsgStatus()) {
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
                getVoiceLength(data, holder);
                break;
            default:
                // Any other type is drawn as a full-width row with WIDTH_AVATAR margins on both
                // sides (135 pixels each on a 1080-pixel screen) and its message text.
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.leftMargin = WIDTH_AVATAR;
                layoutParams1.rightMargin = WIDTH_AVATAR;
                holder.llSurround.setLayoutParams(layoutParams1);
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.tvMsg.setText(data.getMsg());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView never calls bind before setDatas.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Shows a time header when the row is first, when the previous row has no stamp, or when more
     * than ten minutes (1000 * 60 * 10 = 600000 ms) passed since the previous stamp. A 9-minute
     * gap hides it, an 11-minute gap shows it, and exactly ten minutes still hides it. A row with
     * no stamp never shows a header.
     */
    private void timeStramp(InternetHospitalIMMsg data, int position, ViewHolder holder) {
        // Today's and yesterday's dates are formatted like the stamp's first ten characters, so a
        // plain string comparison picks the label.
        Calendar calendar = Calendar.getInstance();
        String now = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DATE, -1);
        String yesterday = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        // The stamp must follow "yyyy-MM-dd HH:mm:ss", or at least be 16 characters long.
        // Characters 0 to 10 are the date and 11 to 16 the hour and minute; a shorter non-empty
        // stamp makes substring throw.
        String timeStramp = data.getTimeStramp();
        if (position == 0) {
            if (TextUtils.isEmpty(timeStramp)) {
                holder.tvTimeStramp.setVisibility(View.GONE);
            } else {
                String date;
                date = timeStramp.substring(0, 10);
                // Label rule: today shows only HH:mm, yesterday shows "昨天 " (yesterday) plus
                // HH:mm, and anything older shows "yyyy-MM-dd HH:mm" with the seconds dropped.
                if (now.equals(date)) {
                    timeStramp = timeStramp.substring(11, 16);
                } else if (yesterday.equals(date)) {
                    timeStramp = new StringBuilder("昨天 ").append(timeStramp.substring(11, 16)).toString();
                } else {
                    timeStramp = timeStramp.substring(0, 16);
                }
                holder.tvTimeStramp.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(timeStramp)) {
                holder.tvTimeStramp.setVisibility(View.GONE);
            } else {
                // Safe to read position - 1 here because this branch handles only positions above
                // zero.
                String previousTimeStramp = datas.get(position - 1).getTimeStramp();
                if (TextUtils.isEmpty(previousTimeStramp)) {
                    if (TextUtils.isEmpty(timeStramp)) {
                        holder.tvTimeStramp.setVisibility(View.GONE);
                    } else {
                        String date;
                        date = timeStramp.substring(0, 10);
                        if (now.equals(date)) {
                            timeStramp = timeStramp.substring(11, 16);
                        } else if (yesterday.equals(date)) {
                            timeStramp = new StringBuilder("昨天 ").append(timeStramp.substring(11, 16)).toString();
                        } else {
                            timeStramp = timeStramp.substring(0, 16);
                        }
                        holder.tvTimeStramp.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Both stamps are parsed with the full pattern, so the difference is in
                    // milliseconds and compared against ten minutes.
                    if (DateTimeUtil.getLong(timeStramp, "yyyy-MM-dd HH:mm:ss") - DateTimeUtil.getLong(previousTimeStramp, "yyyy-MM-dd HH:mm:ss") > 1000 * 60 * 10) {
                        String date;
                        date = timeStramp.substring(0, 10);
                        if (now.equals(date)) {
                            timeStramp = timeStramp.substring(11, 16);
                        } else if (yesterday.equals(date)) {
                            timeStramp = new StringBuilder("昨天 ").append(timeStramp.substring(11, 16)).toString();
                        } else {
                            timeStramp = timeStramp.substring(0, 16);
                        }
                        holder.tvTimeStramp.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTimeStramp.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The text is set even when the header is hidden; in that case it holds the unshortened
        // stamp or the empty value.
        holder.tvTimeStramp.setText(timeStramp);
    }

    /**
     * Shows the voice length as whole seconds followed by a double-quote mark, for example 12
     * shows as 12". It tries, in order, the length cached on the message, the state of an earlier
     * measurement, the voice body of the Hyphenate message with the same id, and finally a new
     * measurement through getDuration.
     */
    private void getVoiceLength(InternetHospitalIMMsg data, ViewHolder holder) {
        CustomEnum.MsgStatus msgStatus = data.getMsgStatus();
        int cacheVoiceLength = data.getVoiceLength();
        // Zero means the length is not known yet; any other value is shown directly by the final
        // else branch.
        if (cacheVoiceLength == 0) {
            CustomEnum.MediaPlayer voiceMediaPlayer = data.getVoiceMediaPlayer();
            switch (voiceMediaPlayer) {
                // A failed measurement shows "加载异常" (load error). No new measurement starts from
                // this state, so the text stays until the state on the message changes.
                case ON_ERROR:
                case EXCEPTION:
                    holder.tvLength.setText("加载异常");
                    holder.tvLength.setVisibility(View.VISIBLE);
                    holder.pbLoading.setVisibility(msgStatus == CustomEnum.MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                    break;
                // A measurement is already marked as running, so the spinner shows and getDuration
                // is called again from this bind.
                case PREPARE_ASYNC:
                    holder.tvLength.setVisibility(View.GONE);
                    holder.pbLoading.setVisibility(View.VISIBLE);
                    getDuration(data);
                    break;
                // Reaching ON_PREPARED with a zero cached length means the measured clip was under
                // one second, because getDuration stores whole seconds. For example 800 ms / 1000
                // = 0, which shows as 0".
                case ON_PREPARED:
                    holder.tvLength.setText(String.valueOf(cacheVoiceLength) + "\"");
                    holder.tvLength.setVisibility(View.VISIBLE);
                    holder.pbLoading.setVisibility(msgStatus == CustomEnum.MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                    break;
                default:
                    // Nothing measured yet. A positive body length is cached on the message so
                    // later binds skip this lookup. In every other case the state is set to
                    // PREPARE_ASYNC before getDuration, so a rebind during measurement lands in
                    // the PREPARE_ASYNC branch instead of here.
                    EMMessage message = HXUtil.getEMChatManager().getMessage(data.getId());
                    if (message == null) {
                        data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.PREPARE_ASYNC);
                        holder.tvLength.setVisibility(View.GONE);
                        holder.pbLoading.setVisibility(View.VISIBLE);
                        getDuration(data);
                    } else {
                        EMMessageBody emMessageBody = message.getBody();
                        if (emMessageBody == null) {
                            data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.PREPARE_ASYNC);
                            holder.tvLength.setVisibility(View.GONE);
                            holder.pbLoading.setVisibility(View.VISIBLE);
                            getDuration(data);
                        } else if (emMessageBody instanceof EMVoiceMessageBody) {
                            int length = ((EMVoiceMessageBody) message.getBody()).getLength();
                            data.setVoiceLength(length);
                            if (length == 0) {
                                data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.PREPARE_ASYNC);
                                holder.tvLength.setVisibility(View.GONE);
                                holder.pbLoading.setVisibility(View.VISIBLE);
                                getDuration(data);
                            } else {
                                holder.tvLength.setText(String.valueOf(length) + "\"");
                                holder.tvLength.setVisibility(View.VISIBLE);
                                holder.pbLoading.setVisibility(msgStatus == CustomEnum.MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                            }
                        } else {
                            data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.PREPARE_ASYNC);
                            holder.tvLength.setVisibility(View.GONE);
                            holder.pbLoading.setVisibility(View.VISIBLE);
                            getDuration(data);
                        }
                    }
                    break;
            }
        } else {
            holder.tvLength.setText(String.valueOf(cacheVoiceLength) + "\"");
            holder.tvLength.setVisibility(View.VISIBLE);
            holder.pbLoading.setVisibility(msgStatus == CustomEnum.MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
        }
        // ivError always follows the message status at the end, for both directions, overriding
        // whatever the earlier branches left.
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
     * Measures a voice clip's duration by preparing a MediaPlayer inside a task passed to
     * ThreadUtil.execute, without playing it. Every outcome writes a new state into data and calls
     * notifyDataSetChanged, so the next bind reads the result through getVoiceLength.
     */
    private void getDuration(InternetHospitalIMMsg data) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // getDuration reports milliseconds; integer division stores whole
                            // seconds, so 3500 becomes 3. The player is released once the length
                            // has been read.
                            data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.ON_PREPARED);
                            data.setVoiceLength(mp.getDuration() / 1000);
                            notifyDataSetChanged();
                            mp.release();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // ON_ERROR makes getVoiceLength show the load-error text on the next
                            // bind; the player is released here as well.
                            data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.ON_ERROR);
                            notifyDataSetChanged();
                            mp.release();
                            return false;
                        }
                    });

                    // Failed or in-progress sends read the local file path, while all other
                    // statuses read the remote voice URL.
                    switch (data.getMsgStatus()) {
                        case ERROR:
                        case PROGRESS:
                            mediaPlayer.setDataSource(data.getPath());
                            break;
                        default:
                            mediaPlayer.setDataSource(data.getVoiceUrl());
                            break;
                    }
                    // prepareAsync returns at once; one of the two listeners above receives the
                    // result later.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // If setDataSource or prepareAsync throws, the EXCEPTION state and refresh are
                    // posted to the main looper, and the player is released right away.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.EXCEPTION);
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
        if (mOnClickListener == null) {
            return;
        }
        switch (v.getId()) {
            // Bubble taps are forwarded only for voice messages; taps on any other bubble are
            // dropped here.
            case R.id.llBubble: {
                Object tag = v.getTag();
                if (tag == null || datas == null || datas.isEmpty()) {
                    return;
                }
                // The tag is the position set in onBindViewHolder; String.valueOf followed by
                // parseInt turns it back into an int. The size check drops clicks whose position
                // now lies past the end of a list that has shrunk since bind.
                int position = Integer.parseInt(String.valueOf(tag));
                if (datas.size() > position) {
                    InternetHospitalIMMsg data = datas.get(position);
                    switch (data.getDirectType()) {
                        case VOICE_RECEIVE:
                        case VOICE_SEND:
                            mOnClickListener.onClick(v);
                            break;
                        default:
                            break;
                    }
                }
            }
            break;
            // ivError is forwarded only while the message is still in ERROR. A row tagged while
            // failed whose status has changed since then is ignored.
            case R.id.ivError: {
                Object tag = v.getTag();
                if (tag == null || datas == null || datas.isEmpty()) {
                    return;
                }
                int position = Integer.parseInt(String.valueOf(tag));
                if (datas.size() > position) {
                    InternetHospitalIMMsg data = datas.get(position);
                    switch (data.getMsgStatus()) {
                        case ERROR:
                            mOnClickListener.onClick(v);
                            break;
                        default:
                            break;
                    }
                }
            }
            break;
            case R.id.sdvImageMultiple:
                //子图片点击
                Object child = v.getTag();
                if (child == null || datas == null || datas.isEmpty()) {
                    return;
                }
                // The tag must be a HashMap with Integer entries under "parentPosition" and
                // "childPosition", or the cast fails. A missing entry drops the click, and it is
                // forwarded only when both indexes fall inside the current lists.
                HashMap<String, Integer> indexs = (HashMap<String, Integer>) child;
                if (indexs.get("parentPosition") == null || indexs.get("childPosition") == null) {
                    return;
                }
                int parentPosition = indexs.get("parentPosition");
                int childPosition = indexs.get("childPosition");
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
            case R.id.sdvImageSingle:
                //图片
                Object imageUrl = v.getTag();
                if (imageUrl == null || datas == null || datas.isEmpty()) {
                    return;
                }
                // Forwarded whenever the tagged position lies inside the list; the message type is
                // not checked again here.
                int imagePosition = Integer.parseInt(String.valueOf(imageUrl));
                if (datas.size() > imagePosition) {
                    mOnClickListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fields are filled only for types whose layout contains them and stay null otherwise.
     * onBindViewHolder must touch only the views looked up for the same type, for example ivError
     * exists only for TXT_SEND, IMAGE_SEND and both voice types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTimeStramp;
        private SimpleDraweeView sdvAvatar;
        private View llSurround;
        private View llBubble;
        private View flSurround;
        private TextView tvMsg;
        private RecyclerView rvImages;
        private SimpleDraweeView sdvImageSingle;
        private TextView tvLength;
        private ImageView ivError;
        private ProgressBar pbLoading;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // All twelve chat types share the avatar, llSurround, llBubble and tvTimeStramp views;
            // the default layout finds its own copies in the second switch.
            switch (CustomEnum.DirectType.values()[viewType]) {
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
                    sdvAvatar = itemView.findViewById(R.id.sdvAvatar);
                    llSurround = itemView.findViewById(R.id.llSurround);
                    llBubble = itemView.findViewById(R.id.llBubble);
                    tvTimeStramp = itemView.findViewById(R.id.tvTimeStramp);

                    // The avatar is a WIDTH_AVATAR square pinned to the top, on the left for
                    // received types and on the right for sent ones. It is set once here because a
                    // holder keeps its view type for life.
                    RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR);
                    avatarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    switch (CustomEnum.DirectType.values()[viewType]) {
                        case HAS_NEW_PATIENT_RECEIVE:
                        case TXT_RECEIVE:
                        case IMAGE_RECEIVE:
                        case VIDEO_CALL_RECEIVE:
                        case AUDIO_CALL_RECEIVE:
                        case VOICE_RECEIVE:
                            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            break;
                        case HAS_NEW_PATIENT_SEND:
                        case TXT_SEND:
                        case IMAGE_SEND:
                        case VIDEO_CALL_SEND:
                        case AUDIO_CALL_SEND:
                        case VOICE_SEND:
                            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            break;
                        default:
                            break;
                    }
                    sdvAvatar.setLayoutParams(avatarParams);
                    break;
                default:
                    break;
            }
            // Second switch picks the views specific to each type. IMAGE_RECEIVE looks up only
            // sdvImageSingle, so its bind never touches flSurround or the indicators.
            switch (CustomEnum.DirectType.values()[viewType]) {
                case HAS_NEW_PATIENT_RECEIVE:
                case HAS_NEW_PATIENT_SEND:
                    tvMsg = itemView.findViewById(R.id.tvMsg);
                    rvImages = itemView.findViewById(R.id.rvImages);
                    break;
                case TXT_RECEIVE:
                case TXT_SEND:
                    tvMsg = itemView.findViewById(R.id.tvMsg);
                    switch (CustomEnum.DirectType.values()[viewType]) {
                        case TXT_RECEIVE:
                            flSurround = itemView.findViewById(R.id.flSurround);
                            break;
                        case TXT_SEND:
                            flSurround = itemView.findViewById(R.id.flSurround);
                            ivError = itemView.findViewById(R.id.ivError);
                            pbLoading = itemView.findViewById(R.id.pbLoading);
                            break;
                        default:
                            break;
                    }
                    break;
                case IMAGE_RECEIVE:
                case IMAGE_SEND:
                    sdvImageSingle = itemView.findViewById(R.id.sdvImageSingle);
                    switch (CustomEnum.DirectType.values()[viewType]) {
                        case IMAGE_RECEIVE:
                            break;
                        case IMAGE_SEND:
                            flSurround = itemView.findViewById(R.id.flSurround);
                            ivError = itemView.findViewById(R.id.ivError);
                            pbLoading = itemView.findViewById(R.id.pbLoading);
                            break;
                        default:
                            break;
                    }
                    break;
                case VIDEO_CALL_RECEIVE:
                case VIDEO_CALL_SEND:
                    tvMsg = itemView.findViewById(R.id.tvMsg);
                    break;
                case AUDIO_CALL_RECEIVE:
                case AUDIO_CALL_SEND:
                    tvMsg = itemView.findViewById(R.id.tvMsg);
                    break;
                case VOICE_RECEIVE:
                case VOICE_SEND:
                    // Both voice directions look up ivError and pbLoading, so bind can hide them
                    // on received rows as well as sent ones.
                    flSurround = itemView.findViewById(R.id.flSurround);
                    tvLength = itemView.findViewById(R.id.tvLength);
                    ivError = itemView.findViewById(R.id.ivError);
                    pbLoading = itemView.findViewById(R.id.pbLoading);
                    break;
                default:
                    // Types outside the twelve chat kinds find the common views here, because the
                    // first switch skipped them.
                    tvTimeStramp = itemView.findViewById(R.id.tvTimeStramp);
                    llSurround = itemView.findViewById(R.id.llSurround);
                    llBubble = itemView.findViewById(R.id.llBubble);
                    tvMsg = itemView.findViewById(R.id.tvMsg);
                    break;
            }
            // Every holder routes bubble taps to the adapter's onClick, so every inflated layout
            // must contain llBubble or this line throws.
            llBubble.setOnClickListener(InternetHospitalOnlineAppointmentChatIndexActivityAdapter.this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only TextViews are handled; in this adapter that means tvMsg of text rows. The text is
        // copied as plain text labelled "text", a toast says "已复制" (copied), and returning true
        // consumes the long press.
        if (v instanceof TextView) {
            cm.setPrimaryClip(ClipData.newPlainText("text", ((TextView) v).getText().toString()));
            TipsUtil.showToast("已复制");
            return true;
        }
        return false;
    }

    /**
     * The clipboard service is fetched once from the application context. Field initializers run
     * when the adapter is constructed, even though this one is declared after the methods.
     */
    private ClipboardManager cm = (ClipboardManager) AppUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
}
