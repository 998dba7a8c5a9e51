/*
 * Carries one chat message, with fields for text, images, voice, a video-meeting length and
 * consultation ids, and lets it pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor are a pair that must write and read the same fields in the same order,
 * since a Parcel stores only values and not names. Enum fields travel as ordinals with -1 for
 * null, the ext map goes through Java serialization, and the boolean is packed into a byte.
 * CREATOR is the entry point the framework uses to rebuild instances from a Parcel.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

import com.ant.healthbaod.constant.CustomEnum;

import java.util.ArrayList;
import java.util.HashMap;

public class InternetHospitalIMMsg implements Parcelable {
    private int imageWidth;
    private int imageHeight;
    private int voiceLength;
    private long videoMettingEndTimeLen;
    //会话id
    private String id;
    //发送消息内容
    private String msg;
    private String from;
    private String to;
    //聊天头像
    private String avatarUrl;
    //聊天模式
    private String chatType;
    //消息类型
    private String extType;
    private String style;
    private String timeStramp;
    private String eventTypeName;
    private String status;
    //会诊的单号
    private String internetDiagnosisSheetId;
    private String outpatientRecordId;
    //网络图片路径
    private String imageUrl;
    private String path;
    private String sendDict;
    //语音路径
    private String voiceUrl;
    private String jumpUrl;
    /**
     * The three enum fields below are parceled by ordinal, so their meaning across a Parcel
     * depends on the declaration order of the constants in CustomEnum.
     */
    private CustomEnum.DirectType directType;
    private CustomEnum.MediaPlayer voiceMediaPlayer;
    private CustomEnum.MsgStatus msgStatus;
    private String msgJson;
    private String thumbnailLocalUri;
    /**
     * Written with writeStringList and rebuilt with createStringArrayList, so the receiving side
     * gets a new ArrayList rather than the sender's instance.
     */
    private ArrayList<String> imageUrls; //多张图片
    private boolean sendOriginalImage;
    /**
     * Sent through writeSerializable, so every value put in this map must itself be Serializable,
     * or writing the Parcel fails with a RuntimeException.
     */
    private HashMap<String, Object> ext;

    /**
     * Leaves every field at its default (null, 0 or false) for code that builds a message through
     * the setters. The Parcel constructor below is the separate path for unparceling.
     */
    public InternetHospitalIMMsg() {
    }


    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    public CustomEnum.DirectType getDirectType() {
        return directType;
    }

    public void setDirectType(CustomEnum.DirectType directType) {
        this.directType = directType;
    }

    public CustomEnum.MediaPlayer getVoiceMediaPlayer() {
        return voiceMediaPlayer;
    }

    public void setVoiceMediaPlayer(CustomEnum.MediaPlayer voiceMediaPlayer) {
        this.voiceMediaPlayer = voiceMediaPlayer;
    }

    public CustomEnum.MsgStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(CustomEnum.MsgStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public long getVideoMettingEndTimeLen() {
        return videoMettingEndTimeLen;
    }

    public void setVideoMettingEndTimeLen(long videoMettingEndTimeLen) {
        this.videoMettingEndTimeLen = videoMettingEndTimeLen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTimeStramp() {
        return timeStramp;
    }

    public void setTimeStramp(String timeStramp) {
        this.timeStramp = timeStramp;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInternetDiagnosisSheetId() {
        return internetDiagnosisSheetId;
    }

    public void setInternetDiagnosisSheetId(String internetDiagnosisSheetId) {
        this.internetDiagnosisSheetId = internetDiagnosisSheetId;
    }

    public String getOutpatientRecordId() {
        return outpatientRecordId;
    }

    public void setOutpatientRecordId(String outpatientRecordId) {
        this.outpatientRecordId = outpatientRecordId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSendDict() {
        return sendDict;
    }

    public void setSendDict(String sendDict) {
        this.sendDict = sendDict;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getMsgJson() {
        return msgJson;
    }

    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }

    public String getThumbnailLocalUri() {
        return thumbnailLocalUri;
    }

    public void setThumbnailLocalUri(String thumbnailLocalUri) {
        this.thumbnailLocalUri = thumbnailLocalUri;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Returns the stored map itself, so changes made through it are seen by this message and by
     * any later writeToParcel call.
     */
    public HashMap<String, Object> getExt() {
        return ext;
    }

    public void setExt(HashMap<String, Object> ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is encoded as -1 and any other value as its ordinal. For example, a constant
        // declared second is written as 1 and read back as values()[1].
        dest.writeInt(this.directType == null ? -1 : this.directType.ordinal());
        dest.writeInt(this.voiceMediaPlayer == null ? -1 : this.voiceMediaPlayer.ordinal());
        dest.writeInt(this.msgStatus == null ? -1 : this.msgStatus.ordinal());
        // Primitives follow the enums. The long takes its own writeLong slot, so the matching read
        // must be readLong, not readInt.
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.imageHeight);
        dest.writeInt(this.voiceLength);
        dest.writeLong(this.videoMettingEndTimeLen);
        // writeString accepts null and readString returns it as null, so unset string fields
        // survive the round trip unchanged.
        dest.writeString(this.id);
        dest.writeString(this.msg);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.chatType);
        dest.writeString(this.extType);
        dest.writeString(this.style);
        dest.writeString(this.timeStramp);
        dest.writeString(this.eventTypeName);
        dest.writeString(this.status);
        dest.writeString(this.internetDiagnosisSheetId);
        dest.writeString(this.outpatientRecordId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.path);
        dest.writeString(this.sendDict);
        dest.writeString(this.voiceUrl);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.msgJson);
        dest.writeString(this.thumbnailLocalUri);
        dest.writeStringList(this.imageUrls);
        dest.writeSerializable(this.ext);
        // Stored as a byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.sendOriginalImage ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel step for step, so it only works on a Parcel produced by that method
     * with the same field order.
     */
    protected InternetHospitalIMMsg(Parcel in) {
        int tmpDirectType = in.readInt();
        // -1 restores null. Any other value indexes values() directly, so a number outside the
        // enum's range throws ArrayIndexOutOfBoundsException rather than being ignored.
        this.directType = tmpDirectType == -1 ? null : CustomEnum.DirectType.values()[tmpDirectType];
        int tmpVoiceMediaPlayer = in.readInt();
        this.voiceMediaPlayer = tmpVoiceMediaPlayer == -1 ? null : CustomEnum.MediaPlayer.values()[tmpVoiceMediaPlayer];
        int tmpMsgStatus = in.readInt();
        this.msgStatus = tmpMsgStatus == -1 ? null : CustomEnum.MsgStatus.values()[tmpMsgStatus];
        this.imageWidth = in.readInt();
        this.imageHeight = in.readInt();
        this.voiceLength = in.readInt();
        this.videoMettingEndTimeLen = in.readLong();
        this.id = in.readString();
        this.msg = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.avatarUrl = in.readString();
        this.chatType = in.readString();
        this.extType = in.readString();
        this.style = in.readString();
        this.timeStramp = in.readString();
        this.eventTypeName = in.readString();
        this.status = in.readString();
        this.internetDiagnosisSheetId = in.readString();
        this.outpatientRecordId = in.readString();
        this.imageUrl = in.readString();
        this.path = in.readString();
        this.sendDict = in.readString();
        this.voiceUrl = in.readString();
        this.jumpUrl = in.readString();
        this.msgJson = in.readString();
        this.thumbnailLocalUri = in.readString();
        this.imageUrls = in.createStringArrayList();
        // Unchecked cast of whatever readSerializable returns; a map that was null when written
        // comes back as null.
        this.ext = (HashMap<String, Object>) in.readSerializable();
        // Any non-zero byte is read as true, matching the 1 or 0 written by writeToParcel.
        this.sendOriginalImage = in.readByte() != 0;
    }

    /**
     * The static field must be named CREATOR for the framework to find it when rebuilding this
     * class from a Parcel, for instance out of an Intent extra.
     */
    public static final Creator<InternetHospitalIMMsg> CREATOR = new Creator<InternetHospitalIMMsg>() {
        @Override
        public InternetHospitalIMMsg createFromParcel(Parcel source) {
            return new InternetHospitalIMMsg(source);
        }

        @Override
        public InternetHospitalIMMsg[] newArray(int size) {
            return new InternetHospitalIMMsg[size];
        }
    };
}
