/*
 * Shows a list of internet-hospital chat messages in a RecyclerView, with one bubble layout for
 * each message direction and kind. getItemViewType turns each message's DirectType into its
 * ordinal, and onCreateViewHolder and ViewHolder turn that ordinal back into a layout and the
 * views to look up. onBindViewHolder then fills in the avatar, the bubble's side and margins, and
 * the text, images, call result or voice length. timeStramp decides whether a time header shows by
 * comparing each message with the one before it, and getVoiceLength with getDuration fills in a
 * missing voice length, stores it on the message and refreshes the list. Clicks on inner views
 * come back to this adapter, which checks the tagged position and message state before passing the
 * click to the one listener set through setOnClickListener.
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
import com.ant.healthbaod.constant.CustomEnum.DirectType;
import com.ant.healthbaod.constant.CustomEnum.MsgStatus;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.util.hx.HXUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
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

/**
 * The adapter is itself the click and long-click listener for the inner views of every row, so no
 * listener object is made per item; each row's position travels in view tags set during binding.
 */
public class InternetHospitalRectptionIndexActivityAdapter extends RecyclerView.Adapter<InternetHospitalRectptionIndexActivityAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Width in pixels from AppUtil.widthPixels(), read once per adapter; every size and margin
     * below is a fraction of it. For a width of 1080: avatar 135, small margin 21 (integer
     * division of 1080/50), big margin 180.
     */
    private final int WIDTH_PIXELS = AppUtil.widthPixels();
    /**
     * Side of the square avatar. It is also the fallback size for single images whose dimensions
     * are unknown.
     */
    private final int WIDTH_AVATAR = WIDTH_PIXELS / 8;
    /**
     * Messages in display order. Position i here is adapter position i, and timeStramp reads entry
     * i-1 to decide on the time header.
     */
    private ArrayList<InternetHospitalIMMsg> datas;
    /**
     * Gap between the avatar and the bubble on the avatar side.
     */
    private final int MARGIN_SMALL = WIDTH_PIXELS / 50;
    /**
     * Gap kept on the far side of the bubble, so a bubble never runs across the full row.
     */
    private final int MARGIN_BIG = WIDTH_PIXELS / 6;
    private final int MARGIN_ZERO = 0;
    /**
     * The only outside receiver of clicks; onClick returns at once while it is null.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Callback that takes a row position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * System clipboard, used by onLongClick to copy message text.
     */
    private ClipboardManager cm;
    /**
     * Gets the clipboard from the application context that AppUtil provides, not from any
     * Activity, so building the adapter needs no view context.
     */
    public InternetHospitalRectptionIndexActivityAdapter() {
        cm = (ClipboardManager) AppUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Sets the listener that gets the filtered clicks from onClick. The View passed on is the
     * clicked inner view, carrying its tag.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Stores the list as given and does not notify, so the caller must call a notify method
     * afterwards. Passing null makes getItemCount return 0.
     */
    public void setDatas(ArrayList<InternetHospitalIMMsg> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so DirectType's declaration order must stay the same
        // between this call and onCreateViewHolder and ViewHolder, which index DirectType.values()
        // with it. datas is not null here because getItemCount returns 0 for a null list.
        return datas.get(position).getDirectType().ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Turns the ordinal back into its enum constant. Any DirectType not listed falls to the
        // default layout, which ViewHolder handles in its own default branch.
        switch (DirectType.values()[viewType]) {
            case HAS_NEW_PATIENT_RECEIVE:// 有新的患者接收
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_has_new_patient_receive, null);
                break;
            case HAS_NEW_PATIENT_SEND:// 有新的患者发送
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_has_new_patient_send, null);
                break;
            case TXT_RECEIVE:// 文字接收
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_txt_receive, null);
                break;
            case TXT_SEND:// 文字发送
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_txt_send, null);
                break;
            case IMAGE_RECEIVE:// 图片接收
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_image_receive, null);
                break;
            case IMAGE_SEND:// 图片发送
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_image_send, null);
                break;
            case VIDEO_CALL_RECEIVE:// 视频接收
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_receive, null);
                break;
            case VIDEO_CALL_SEND:// 视频发送
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_send, null);
                break;
            case AUDIO_CALL_RECEIVE:// 语音接收
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_video_call_receive, null);
                break;
            case AUDIO_CALL_SEND:// 语音发送
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_audio_call_send, null);
                break;
            case VOICE_RECEIVE:// 声音接收
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_voice_receive, null);
                break;
            case VOICE_SEND:// 声音发送
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_voice_send, null);
                break;
            default:
                view = View.inflate(parent.getContext(), R.layout.internet_hospital_im_msg_default, null);
                break;
        }
        // viewType is passed on so the holder looks up only the views that this layout has.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binding runs in a fixed order: the row's position tag on the bubble, then the time
        // header, then the shared avatar and side layout, then the content for the message's kind.
        final InternetHospitalIMMsg data = datas.get(position);
        // The onClick handling for llBubble reads this tag back to find the message. It is reset
        // on every bind because recycled views keep their old tags.
        holder.llBubble.setTag(position);

        // Needs datas.get(position - 1) for every position above 0, so the list must not change
        // between notify and bind.
        timeStramp(data, position, holder);

        DirectType directType = data.getDirectType();
        switch (directType) {
            case HAS_NEW_PATIENT_RECEIVE:// 有新的患者接收
            case HAS_NEW_PATIENT_SEND:// 有新的患者发送
            case TXT_RECEIVE:// 文字接收
            case TXT_SEND:// 文字发送
            case IMAGE_RECEIVE:// 图片接收
            case IMAGE_SEND:// 图片发送
            case VIDEO_CALL_RECEIVE:// 视频接收
            case VIDEO_CALL_SEND:// 视频发送
            case AUDIO_CALL_RECEIVE:// 语音接收
            case AUDIO_CALL_SEND:// 语音发送
            case VOICE_RECEIVE:// 声音接收
            case VOICE_SEND:// 声音发送
                // Every kind listed shares the avatar-plus-bubble layout; other kinds skip this
                // block and get their margins in the default branch of the next switch.
                String avatarUrl = data.getAvatarUrl();
                // 头像
                if (TextUtils.isEmpty(avatarUrl)) {
                    // An empty URL goes straight to setImageURI. A non-empty URL goes through a
                    // Fresco controller that asks the decoder for an avatar-sized bitmap.
                    holder.sdvAvatar.setImageURI(avatarUrl);
                } else {
                    ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<>();
                    // setOldController lets Fresco reuse the recycled view's controller, and
                    // ResizeOptions limits decoding to WIDTH_AVATAR on each side, so a large
                    // avatar is not decoded at full size.
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.sdvAvatar.getController())
                            .setControllerListener(controllerListener)
                            .setImageRequest(
                                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl))
                                            .setResizeOptions(new ResizeOptions(WIDTH_AVATAR, WIDTH_AVATAR))
                                            .build()
                            )
                            .build();
                    holder.sdvAvatar.setController(draweeController);
                }
                // 包含视图相对视图
                RelativeLayout.LayoutParams LParams = new RelativeLayout.LayoutParams((directType == DirectType.HAS_NEW_PATIENT_RECEIVE || directType == DirectType.HAS_NEW_PATIENT_SEND) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // New-patient rows fill the width (MATCH_PARENT) and the others wrap their
                // content. Received rows sit to the right of the avatar and sent rows to its left,
                // each with MARGIN_SMALL next to the avatar and MARGIN_BIG on the far side.
                switch (directType) {
                    case HAS_NEW_PATIENT_RECEIVE:// 有新的患者接收
                    case TXT_RECEIVE:// 文字接收
                    case IMAGE_RECEIVE:// 图片接收
                    case VIDEO_CALL_RECEIVE:// 视频接收
                    case AUDIO_CALL_RECEIVE:// 语音接收
                    case VOICE_RECEIVE:// 声音接收
                        LParams.addRule(RelativeLayout.RIGHT_OF, R.id.sdvAvatar);
                        LParams.leftMargin = MARGIN_SMALL;
                        LParams.rightMargin = MARGIN_BIG;
                        // For received text and voice, the small gap moves onto the inner
                        // flSurround (its LinearLayout params are changed in place) and the outer
                        // far-side margin is cleared. Received images only clear the far-side
                        // margin.
                        switch (directType) {
                            case VOICE_RECEIVE:
                            case TXT_RECEIVE:
                                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) holder.flSurround.getLayoutParams();
                                lParams.leftMargin = MARGIN_SMALL;
                                LParams.rightMargin = MARGIN_ZERO;
                                break;
                            case IMAGE_RECEIVE:// 图片接收
                                LParams.rightMargin = MARGIN_ZERO;
                                break;
                        }
                        break;
                    case HAS_NEW_PATIENT_SEND:// 有新的患者发送
                    case TXT_SEND:// 文字发送
                    case IMAGE_SEND:// 图片发送
                    case VIDEO_CALL_SEND:// 视频发送
                    case AUDIO_CALL_SEND:// 语音发送
                    case VOICE_SEND:// 声音发送
                        LParams.addRule(RelativeLayout.LEFT_OF, R.id.sdvAvatar);
                        LParams.rightMargin = MARGIN_SMALL;
                        LParams.leftMargin = MARGIN_BIG;

                        // The same adjustment mirrored for sent text, voice and images. These
                        // three kinds are the only ones whose layouts have the retry icon that is
                        // wired up below.
                        switch (directType) {
                            case VOICE_SEND:// 声音发送
                            case TXT_SEND:// 文字发送
                            case IMAGE_SEND:// 图片发送
                                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) holder.flSurround.getLayoutParams();
                                lParams.rightMargin = MARGIN_SMALL;
                                LParams.leftMargin = MARGIN_ZERO;
                                // Only a failed send gets the position tag and click listener on
                                // ivError. onClick also checks that the message is still ERROR
                                // before passing the click on.
                                switch (data.getMsgStatus()) {
                                    case ERROR:
                                        holder.ivError.setTag(position);
                                        holder.ivError.setOnClickListener(this);
                                }
                                break;
                        }
                        break;
                }
                // The new params replace whatever the recycled view had, so the margins set above
                // are never added on top of old ones.
                holder.llSurround.setLayoutParams(LParams);
                break;
        }

        switch (directType) {
            case HAS_NEW_PATIENT_RECEIVE:// 有新的患者接收
            case HAS_NEW_PATIENT_SEND:// 有新的患者发送
                // 文字
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The patient's images go into a nested 3-column grid with its own adapter for
                // each bind. That adapter gets this row's position as parentPosition and this
                // adapter as its click listener, which ties in with the sdvImageMultiple case in
                // onClick.
                ArrayList<String> imageUrls = data.getImageUrls();
                if (imageUrls == null) {
                    imageUrls = new ArrayList<>();
                }
                // An empty or missing list is given one entry, the app name string, so the grid
                // always has at least one cell. A list that exists but is empty is changed in
                // place on the message.
                if (imageUrls.size() == 0) {
                    imageUrls.add(AppUtil.getKey(R.string.app_name));
                }
                InternetHospitalIMMsgImageAdapter adapter = new InternetHospitalIMMsgImageAdapter();
                adapter.setParentPosition(position);
                adapter.setOnClickListener(this);
                adapter.setDatas(imageUrls);
                holder.rvImages.setAdapter(adapter);
                holder.rvImages.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 3));
                adapter.notifyDataSetChanged();

                String msg = data.getMsg();
                // A grey (0xff777777, fully opaque) label is put before the description; a null or
                // empty message leaves only the label.
                SpannableString spannableString = new SpannableString("病情描述：");
                spannableString.setSpan(new ForegroundColorSpan(0xff777777), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvMsg.setText(new SpannableStringBuilder(spannableString).append(TextUtils.isEmpty(msg) ? "" : msg));
                break;
            case TXT_RECEIVE:// 文字接收
            case TXT_SEND:// 文字发送
                // 文字
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Text rows show the message text as is, and a long press copies it through
                // onLongClick.
                holder.tvMsg.setText(data.getMsg());
                switch (directType) {
                    case TXT_SEND:// 文字发送
                        // Send state for sent text: ERROR shows the retry icon, PROGRESS shows the
                        // spinner, and any other state hides both. INVISIBLE keeps their space, so
                        // the bubble does not move when the state changes.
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
                }
                holder.tvMsg.setOnLongClickListener(this);
                break;
            case IMAGE_RECEIVE:// 图片接收
            case IMAGE_SEND:// 图片发送
                // 图片
                String imageUrl = data.getImageUrl();
                // With no URL, the image view shrinks to an avatar-sized square.
                if (TextUtils.isEmpty(imageUrl)) {
                    holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                    holder.sdvImageSingle.setImageURI(imageUrl);
                } else {
                    // ERROR, SUCCESS and PROGRESS images are clickable and sized from their stored
                    // dimensions. Other states show the image at avatar size without a click
                    // listener.
                    switch (data.getMsgStatus()) {
                        case ERROR:
                        case SUCCESS:
                        case PROGRESS:
                            holder.sdvImageSingle.setTag(position);
                            holder.sdvImageSingle.setOnClickListener(this);
                            int imageWidth = data.getImageWidth();
                            int imageHeight = data.getImageHeight();
                            // Images at least a third of the screen wide are scaled to that width,
                            // keeping their aspect ratio. With a width of 1080 and an image of
                            // 720x480: maxWidth is 360, height becomes 1080*480/(3*720) = 240,
                            // width becomes 360. Narrower images keep their own size.
                            if (imageWidth > 0 && imageHeight > 0) {
                                int maxWidth = WIDTH_PIXELS / 3;
                                if (imageWidth >= maxWidth) {
                                    imageHeight = WIDTH_PIXELS * imageHeight / (3 * imageWidth);
                                    imageWidth = maxWidth;
                                }
                                // The integer scaling can round a very wide, short image's height
                                // down to 0. These checks keep each side at no less than the
                                // avatar size before the view is laid out.
                                if (imageWidth == 0) {
                                    imageWidth = WIDTH_AVATAR;
                                }
                                if (imageHeight == 0) {
                                    imageHeight = WIDTH_AVATAR;
                                }
                                holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));

                                // The request decodes at the on-screen size computed above instead
                                // of the image's full resolution.
                                ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<>();
                                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                        .setOldController(holder.sdvImageSingle.getController())
                                        .setControllerListener(controllerListener)
                                        .setImageRequest(
                                                ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                                                        .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                                                        .build()
                                        )
                                        .build();
                                holder.sdvImageSingle.setController(draweeController);
                            } else {
                                holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                                holder.sdvImageSingle.setImageURI(Uri.parse(imageUrl));
                            }
                            break;
                        default:
                            holder.sdvImageSingle.setLayoutParams(new LinearLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR));
                            holder.sdvImageSingle.setImageURI(Uri.parse(imageUrl));
                            break;
                    }
                }
                switch (directType) {
                    case IMAGE_SEND:// 图片发送
                        // Same send-state indicator rules as for sent text.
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
                }
                break;
            case VIDEO_CALL_RECEIVE:// 视频接收
            case VIDEO_CALL_SEND:// 视频发送
                // 文字
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The call result comes from the message's ext type: not answered shows "未接通", and
                // an ended call shows its length. The stored length is in seconds and is
                // multiplied by 1000 for AppUtil.toTime, so 125 becomes 125000.
                String extType = data.getExtType();
                if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(extType)) {
                    holder.tvMsg.setText("未接通");
                } else if (CustomEnum.END_VIDEO_METTING.equals(extType)) {
                    int videoMettingEndTimeLen = (int) data.getVideoMettingEndTimeLen();
                    holder.tvMsg.setText("聊天时长 " + AppUtil.toTime(videoMettingEndTimeLen * 1000));
                }
                break;
            case AUDIO_CALL_RECEIVE:// 音频接收
            case AUDIO_CALL_SEND:// 音频发送
                // 文字
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Audio calls use the same rules as video calls, with the audio constants, and
                // read their length from the same getter.
                String extType2 = data.getExtType();
                if (CustomEnum.NO_ANSWER_AUDIO_METTING.equals(extType2)) {
                    holder.tvMsg.setText("未接通");
                } else if (CustomEnum.END_AUDIO_METTING.equals(extType2)) {
                    int videoMettingEndTimeLen = (int) data.getVideoMettingEndTimeLen();
                    holder.tvMsg.setText("聊天时长 " + AppUtil.toTime(videoMettingEndTimeLen * 1000));
                }
                break;
            case VOICE_RECEIVE:// 声音接收
            case VOICE_SEND:// 声音发送
                // Sent voice hides the length label while it fails or uploads. getVoiceLength runs
                // afterwards, though, and can show the label again and reset both indicators.
                switch (directType) {
                    case VOICE_SEND:// 声音发送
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
                // Shows the cached voice length, or starts getting one; see getVoiceLength.
                getVoiceLength(data, holder);
                break;
            default:
                // Kinds with no avatar block are centred by indenting both sides by one avatar
                // width, and they show only plain text.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = WIDTH_AVATAR;
                params.rightMargin = WIDTH_AVATAR;
                holder.llSurround.setLayoutParams(params);
                // 文字
                holder.tvMsg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.tvMsg.setText(data.getMsg());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps the other callbacks from reading datas before
        // setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds only the views that the layout for its view type has. Fields for other kinds stay
     * null, and onBindViewHolder touches only the fields that match the message's kind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdvAvatar;
        private View llSurround;
        private View llBubble;
        private TextView tvTimeStramp;
        private TextView tvMsg;
        private View flSurround;
        private TextView tvLength;
        private ImageView ivError;
        private ProgressBar pbLoading;
        private SimpleDraweeView sdvImageSingle;
        private RecyclerView rvImages;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Same ordinal-to-enum mapping as in onCreateViewHolder; the two must agree.
            DirectType directType = DirectType.values()[viewType];
            switch (directType) {
                case HAS_NEW_PATIENT_RECEIVE:// 有新的患者接收
                case HAS_NEW_PATIENT_SEND:// 有新的患者发送
                case TXT_RECEIVE:// 文字接收
                case TXT_SEND:// 文字发送
                case IMAGE_RECEIVE:// 图片接收
                case IMAGE_SEND:// 图片发送
                case VIDEO_CALL_RECEIVE:// 视频接收
                case VIDEO_CALL_SEND:// 视频发送
                case AUDIO_CALL_RECEIVE:// 语音接收
                case AUDIO_CALL_SEND:// 语音发送
                case VOICE_RECEIVE:// 声音接收
                case VOICE_SEND:// 声音发送
                    // 头像
                    sdvAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sdvAvatar);
                    llSurround = itemView.findViewById(R.id.llSurround);
                    llBubble = itemView.findViewById(R.id.llBubble);
                    tvTimeStramp = (TextView) itemView.findViewById(R.id.tvTimeStramp);
                    // 头像
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDTH_AVATAR, WIDTH_AVATAR);
                    // The avatar is sized once per holder to a WIDTH_AVATAR square pinned to the
                    // top. Received rows put it on the left edge and sent rows on the right, which
                    // the bubble's RIGHT_OF or LEFT_OF rule in onBindViewHolder depends on.
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    switch (directType) {
                        case HAS_NEW_PATIENT_RECEIVE:// 有新的患者接收
                        case TXT_RECEIVE:// 文字接收
                        case IMAGE_RECEIVE:// 图片接收
                        case VIDEO_CALL_RECEIVE:// 视频接收
                        case AUDIO_CALL_RECEIVE:// 语音接收
                        case VOICE_RECEIVE:// 声音接收
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            break;
                        case HAS_NEW_PATIENT_SEND:// 有新的患者发送
                        case TXT_SEND:// 文字发送
                        case IMAGE_SEND:// 图片发送
                        case VIDEO_CALL_SEND:// 视频发送
                        case AUDIO_CALL_SEND:// 语音发送
                        case VOICE_SEND:// 声音发送
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            break;
                    }
                    sdvAvatar.setLayoutParams(params);
                    break;
            }
            switch (directType) {
                case HAS_NEW_PATIENT_RECEIVE:// 有新的患者接收
                case HAS_NEW_PATIENT_SEND:// 有新的患者发送
                    // 文字
                    tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
                    // The new-patient layout has a nested grid for the patient's images.
                    rvImages = (RecyclerView) itemView.findViewById(R.id.rvImages);
                    break;
                case TXT_RECEIVE:// 文字接收
                case TXT_SEND:// 文字发送
                    // 文字
                    tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
                    // 主要用来调整margin
                    flSurround = itemView.findViewById(R.id.flSurround);
                    // Only sent text has the retry icon and spinner, so onBindViewHolder reads
                    // them only for TXT_SEND.
                    switch (directType) {
                        case TXT_SEND:// 文字发送
                            ivError = (ImageView) itemView.findViewById(R.id.ivError);
                            pbLoading = (ProgressBar) itemView.findViewById(R.id.pbLoading);

                            llBubble.setOnClickListener(InternetHospitalRectptionIndexActivityAdapter.this);
                            break;
                        default:
                            llBubble.setOnClickListener(InternetHospitalRectptionIndexActivityAdapter.this);
                            break;
                    }
                    break;
                case IMAGE_RECEIVE:// 图片接收
                case IMAGE_SEND:// 图片发送
                    // 图片
                    sdvImageSingle = (SimpleDraweeView) itemView.findViewById(R.id.sdvImageSingle);
                    // Only sent images have flSurround, the retry icon and the spinner; received
                    // images have just the image view.
                    switch (directType) {
                        case IMAGE_SEND:// 图片发送
                            // 主要用来调整margin
                            flSurround = itemView.findViewById(R.id.flSurround);
                            ivError = (ImageView) itemView.findViewById(R.id.ivError);
                            pbLoading = (ProgressBar) itemView.findViewById(R.id.pbLoading);

                            llBubble.setOnClickListener(InternetHospitalRectptionIndexActivityAdapter.this);
                            break;
                        default:
                            llBubble.setOnClickListener(InternetHospitalRectptionIndexActivityAdapter.this);
                            break;
                    }
                    break;
                case VIDEO_CALL_RECEIVE:// 视频接收
                case VIDEO_CALL_SEND:// 视频发送
                    // 文字
                    tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
                    break;
                case AUDIO_CALL_RECEIVE:// 语音接收
                case AUDIO_CALL_SEND:// 语音发送
                    // 文字
                    tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
                    break;
                case VOICE_RECEIVE:// 声音接收
                case VOICE_SEND:// 声音发送
                    // 主要用来调整margin
                    flSurround = itemView.findViewById(R.id.flSurround);
                    // Both voice directions look up the length label and both indicators, because
                    // getVoiceLength sets them whichever the direction.
                    tvLength = (TextView) itemView.findViewById(R.id.tvLength);
                    ivError = (ImageView) itemView.findViewById(R.id.ivError);
                    pbLoading = (ProgressBar) itemView.findViewById(R.id.pbLoading);
                    break;
                default:
                    // Other kinds find the time header, bubble and text by the same ids, so
                    // timeStramp and the bubble click work for them as well.
                    tvTimeStramp = (TextView) itemView.findViewById(R.id.tvTimeStramp);
                    llSurround = itemView.findViewById(R.id.llSurround);
                    llBubble = itemView.findViewById(R.id.llBubble);
                    tvMsg = (TextView) itemView.findViewById(R.id.tvMsg);
                    break;
            }
            // Every layout must have an llBubble view, or this line fails for that view type.
            // Clicks from it are passed on only for voice messages (see onClick).
            llBubble.setOnClickListener(InternetHospitalRectptionIndexActivityAdapter.this);
        }

    }

    /**
     * Builds the time header. Expects timestamps in the form yyyy-MM-dd HH:mm:ss: characters 0 to
     * 10 give the day and 11 to 16 give HH:mm. A message from today shows "HH:mm", one from
     * yesterday shows "昨天 HH:mm", and older ones show "yyyy-MM-dd HH:mm".
     */
    private void timeStramp(InternetHospitalIMMsg data, int position, ViewHolder holder) {
        // Today and yesterday come from the device clock at each bind, so headers change after
        // midnight when the rows are bound again.
        Calendar calendar = Calendar.getInstance();
        String today = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DATE, -1);
        String yesterday = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");

        String timeStramp = data.getTimeStramp();
        // The first row always shows its time if it has one, because there is nothing before it to
        // compare with.
        if (position == 0) {
            if (TextUtils.isEmpty(timeStramp)) {
                holder.tvTimeStramp.setVisibility(View.GONE);
            } else {
                String substring = timeStramp.substring(0, 10);
                if (today.equals(substring)) {
                    timeStramp = timeStramp.substring(11, 16);
                } else if (yesterday.equals(substring)) {
                    timeStramp = "昨天 " + timeStramp.substring(11, 16);

                } else {
                    timeStramp = timeStramp.substring(0, 16);
                }
                holder.tvTimeStramp.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(timeStramp)) {
                holder.tvTimeStramp.setVisibility(View.GONE);
            } else {
                // A later row shows its time if the row before it has no time, or if it is more
                // than ten minutes later (10*60*1000 = 600000 ms). For example, 10:00:00 then
                // 10:10:01 differ by 601000 ms, so the header shows; 10:00:00 then 10:09:59 differ
                // by 599000 ms, so it stays hidden.
                String timeStramp2 = datas.get(position - 1).getTimeStramp();
                if (TextUtils.isEmpty(timeStramp2)) {
                    if (TextUtils.isEmpty(timeStramp)) {
                        holder.tvTimeStramp.setVisibility(View.GONE);
                    } else {
                        String substring = timeStramp.substring(0, 10);
                        if (today.equals(substring)) {
                            timeStramp = timeStramp.substring(11, 16);
                        } else if (yesterday.equals(substring)) {
                            timeStramp = "昨天 " + timeStramp.substring(11, 16);
                        } else {
                            timeStramp = timeStramp.substring(0, 16);
                        }
                        holder.tvTimeStramp.setVisibility(View.VISIBLE);
                    }
                } else {
                    long n1 = DateTimeUtil.getLong(timeStramp, "yyyy-MM-dd HH:mm:ss");
                    long n2 = DateTimeUtil.getLong(timeStramp2, "yyyy-MM-dd HH:mm:ss");
                    if (n1 - n2 > 10 * 60 * 1000) {
                        String substring = timeStramp.substring(0, 10);
                        if (today.equals(substring)) {
                            timeStramp = timeStramp.substring(11, 16);
                        } else if (yesterday.equals(substring)) {
                            timeStramp = "昨天 " + timeStramp.substring(11, 16);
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
        // Text is set even when the header is hidden; a hidden header keeps the full, unformatted
        // timestamp.
        holder.tvTimeStramp.setText(timeStramp);
    }

    /**
     * Shows a voice message's length in seconds as N". A non-zero stored length is shown straight
     * away. A zero length is resolved using the message's media-player state, which getDuration
     * updates in the background.
     */
    private void getVoiceLength(InternetHospitalIMMsg data, ViewHolder holder) {
        MsgStatus msgStatus = data.getMsgStatus();
        int voiceLength = data.getVoiceLength();

        if (voiceLength == 0) {
            // ON_PREPARED with a zero length means the probe finished but the clip was shorter
            // than a second (for example 800 ms / 1000 = 0), so it shows 0". PREPARE_ASYNC keeps
            // the spinner and starts a probe. ON_ERROR and EXCEPTION show "加载异常".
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
                default:// 第一次加载
                    // On first load, the chat SDK's stored copy of the message is looked up by id.
                    // Its voice body's length is used if it is non-zero, and it is cached on the
                    // message so later binds take the quick non-zero branch.
                    EMMessage message = HXUtil.getEMChatManager().getMessage(data.getId());
                    if (message == null) {
                        // If there is no SDK message, no body, a body that is not voice, or a zero
                        // length, the state becomes PREPARE_ASYNC and the length is measured by
                        // playing the clip.
                        data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.PREPARE_ASYNC);
                        holder.tvLength.setVisibility(View.GONE);
                        holder.pbLoading.setVisibility(View.VISIBLE);
                        getDuration(data);
                        break;
                    }

                    EMMessageBody body = message.getBody();
                    if (body == null) {
                        data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.PREPARE_ASYNC);
                        holder.tvLength.setVisibility(View.GONE);
                        holder.pbLoading.setVisibility(View.VISIBLE);
                        getDuration(data);
                        break;
                    }

                    if (body instanceof EMVoiceMessageBody) {
                        int length = ((EMVoiceMessageBody) message.getBody()).getLength();
                        data.setVoiceLength(length);
                        if (length == 0) {
                            data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.PREPARE_ASYNC);
                            holder.tvLength.setVisibility(View.GONE);
                            holder.pbLoading.setVisibility(View.VISIBLE);
                            getDuration(data);
                            break;
                        }
                        holder.tvLength.setText(length + "\"");
                        holder.tvLength.setVisibility(View.VISIBLE);
                        holder.pbLoading.setVisibility(msgStatus == MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.PREPARE_ASYNC);
                        holder.tvLength.setVisibility(View.GONE);
                        holder.pbLoading.setVisibility(View.VISIBLE);
                        getDuration(data);
                        break;
                    }
                    break;
            }
        } else {
            holder.tvLength.setText(voiceLength + "\"");
            holder.tvLength.setVisibility(View.VISIBLE);
            holder.pbLoading.setVisibility(msgStatus == MsgStatus.PROGRESS ? View.VISIBLE : View.INVISIBLE);
        }
        // The retry icon depends only on the send status, after the branches above have set the
        // label and spinner.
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
     * Gets a clip's length on a worker thread from ThreadUtil by preparing a MediaPlayer. The
     * result is written onto the message as a seconds count and a media-player state, and then the
     * whole list is refreshed, so the next bind shows it through getVoiceLength.
     */
    private void getDuration(final InternetHospitalIMMsg data) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Stores the state before the length so the rebind that
                            // notifyDataSetChanged starts sees both. mp.getDuration() is in
                            // milliseconds; 3500 becomes 3.
                            data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.ON_PREPARED);
                            data.setVoiceLength(mp.getDuration() / 1000);
                            notifyDataSetChanged();
                            mp.release();
                        }
                    });
                    mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // A playback error is recorded as ON_ERROR, which getVoiceLength shows
                            // as a load failure. Returning false lets MediaPlayer also go on to
                            // its completion handling.
                            data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.ON_ERROR);
                            notifyDataSetChanged();
                            mp.release();
                            return false;
                        }
                    });
                    // Messages that failed or are still uploading are read from their local file
                    // path, and all others from their remote voice URL.
                    switch (data.getMsgStatus()) {
                        case ERROR:
                        case PROGRESS:
                            mp.setDataSource(data.getPath());
                            break;
                        default:
                            mp.setDataSource(data.getVoiceUrl());
                            break;
                    }
                    mp.prepareAsync();
                } catch (Exception e) {
                    data.setVoiceMediaPlayer(CustomEnum.MediaPlayer.EXCEPTION);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                    mp.release();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // Any TextView with this listener gets its whole text copied as plain text under the label
        // "text", and a "已复制" toast is shown. Returning true consumes the long press, so no click
        // follows it.
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            ClipData clipData = ClipData.newPlainText("text", textView.getText().toString());
            cm.setPrimaryClip(clipData);
            TipsUtil.showToast("已复制");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (mOnClickListener == null) {
            return;
        }
        // Sends each click on by the id of the view clicked, and forwards it only when its tag
        // points to a message that is still in the list.
        switch (view.getId()) {
            case R.id.llBubble:
                Object tagLlBubble = view.getTag();
                if (tagLlBubble == null) {
                    return;
                }
                if (datas != null && !datas.isEmpty()) {
                    // The tag is the Integer set in onBindViewHolder and is parsed back through
                    // its string form. Bubble clicks are passed on only for voice messages, and
                    // other kinds are ignored here.
                    int position = Integer.parseInt(String.valueOf(tagLlBubble));
                    if (datas.size() > position) {
                        switch (datas.get(position).getDirectType()) {
                            case VOICE_RECEIVE:// 语音接收
                            case VOICE_SEND:// 语音发送
                                mOnClickListener.onClick(view);
                                break;
                        }
                    }
                }
                break;
            case R.id.ivError:
                Object tagIvError = view.getTag();
                if (tagIvError == null) {
                    return;
                }
                if (datas != null && !datas.isEmpty()) {
                    // The retry icon passes the click on only while the message is still in the
                    // ERROR state, so a tap after the status has changed does nothing.
                    int position = Integer.parseInt(String.valueOf(tagIvError));
                    if (datas.size() > position) {
                        switch (datas.get(position).getMsgStatus()) {
                            case ERROR:
                                mOnClickListener.onClick(view);
                                break;
                        }
                    }
                }
                break;
            case R.id.sdvImageSingle:
                Object tagSdvImages = view.getTag();
                if (tagSdvImages == null) {
                    return;
                }
                if (datas != null && !datas.isEmpty()) {
                    // A single image passes the click on whenever its tagged position is still in
                    // range; its status was checked when the listener was set during binding.
                    int position = Integer.parseInt(String.valueOf(tagSdvImages));
                    if (datas.size() > position) {
                        mOnClickListener.onClick(view);
                    }
                }
                break;
            case R.id.sdvImageMultiple:
                Object tagSdvImageSingle = view.getTag();
                if (tagSdvImageSingle == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }

                // A nested grid cell's tag is read as a HashMap that must hold both
                // "parentPosition" (the message row) and "childPosition" (the image index). The
                // click is passed on only if both are present and both indexes are in range.
                HashMap<String, Integer> tagHashMap = (HashMap<String, Integer>) tagSdvImageSingle;
                if (tagHashMap.get("parentPosition") == null || tagHashMap.get("childPosition") == null) {
                    return;
                }

                int parentPosition = tagHashMap.get("parentPosition");
                int childPosition = tagHashMap.get("childPosition");

                if (datas.size() > parentPosition) {
                    ArrayList<String> imageUrls = datas.get(parentPosition).getImageUrls();
                    if (imageUrls == null || imageUrls.isEmpty()) {
                        return;
                    }
                    if (imageUrls.size() > childPosition) {
                        mOnClickListener.onClick(view);
                    }
                }
                break;
        }
    }
}
