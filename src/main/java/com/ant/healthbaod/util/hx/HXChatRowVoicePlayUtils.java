/*
 * Plays voice chat messages through a single MediaPlayer shared by all instances and animates the
 * owning instance's icon. Playback state is static: isPlaying, playMsgId and currentPlayListener,
 * the instance that started the current clip. This lets a tap on another row stop the current clip
 * first, and a second tap on the same message stop it. playOrStop decides whether to play, wait or
 * re-download. playVoice sets speaker or earpiece routing and starts asynchronous preparation,
 * while showAnimation and stopPlayVoice swap the icon. A message is either an SDK EMMessage or,
 * when null, a bare id, URL and direction.
 */
package com.ant.healthbaod.util.hx;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.zenvitor.library.util.AppUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.util.EMLog;

import java.io.File;

/**
 * @描述 播放语音工具
 */

public class HXChatRowVoicePlayUtils implements View.OnClickListener {

    private static final String TAG = "VoicePlayClickListener";
    private EMMessage.ChatType chatType;
    ImageView voiceIconView;

    private AnimationDrawable voiceAnimation = null;
    /**
     * Static so only one clip plays across all rows; playVoice releases and replaces it on every
     * call.
     */
    static MediaPlayer mediaPlayer = null;
    /**
     * Becomes true only in onPrepared, so a clip that is still preparing counts as not playing; it
     * returns to false in stopPlayVoice.
     */
    public static boolean isPlaying = false;
    /**
     * Id of the clip being played or prepared; compared in playOrStop to make a repeated tap a
     * stop.
     */
    public static String playMsgId;
    private RecyclerView.Adapter adapter;

    public HXChatRowVoicePlayUtils(ImageView v, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        voiceIconView = v;
    }

    /**
     * Does nothing; playback is started through playOrStop.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 播放语音
     *
     * @param message   消息
     * @param msgId     本地没有消息id
     * @param mVoiceUrl 本地没有语音地址
     * @param type      语音方向
     */
    public void playOrStop(EMMessage message, String msgId, String mVoiceUrl, CustomEnum.DirectType type) {
        // For SDK messages the message's own id replaces the passed msgId, which matters only when
        // message is null.
        if (message != null) {
            msgId = message.getMsgId();
        }
        String st = AppUtil.getContext().getResources().getString(R.string.Is_download_voice_click_later);
        // If the same id is playing, it is stopped and the method returns, which makes the tap a
        // toggle. If a different id is playing, it is stopped through its owning instance so that
        // instance's icon resets, and the new clip then starts.
        if (isPlaying) {
            if (playMsgId != null && playMsgId.equals(msgId)) {
                currentPlayListener.stopPlayVoice(message, type);
                return;
            }
            currentPlayListener.stopPlayVoice(message, type);
        }
        // Without an SDK message there is no download status to check, so the given URL is played
        // directly.
        if (message == null) {
            playVoice(message, mVoiceUrl, msgId, type);
        } else {
            // 播放语音
            if (message.direct() == EMMessage.Direct.SEND) {
                // Sent messages play from their local file with no status check.
                playVoice(message, mVoiceUrl, msgId, type);
            } else {
                if (message.status() == EMMessage.Status.SUCCESS) {
                    playVoice(message, mVoiceUrl, msgId, type);
                } else if (message.status() == EMMessage.Status.INPROGRESS) {
                    Toast.makeText(AppUtil.getContext(), st, Toast.LENGTH_SHORT).show();
                } else if (message.status() == EMMessage.Status.FAIL) {
                    Toast.makeText(AppUtil.getContext(), st, Toast.LENGTH_SHORT).show();
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            EMClient.getInstance().chatManager().downloadAttachment(message);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            adapter.notifyDataSetChanged();
                        }
                    }.execute();
                }
            }
        }
    }

    /**
     * 播放语音
     *
     * @param message
     * @param mVoiceUrl
     * @param msgId
     */
    private void playVoice(EMMessage message, String mVoiceUrl, String msgId, final CustomEnum.DirectType directType) {
        // Source is the SDK message's local file path, otherwise mVoiceUrl, which may be a network
        // address; it must not be null.
        String voice = mVoiceUrl;
        if (message != null) {
            msgId = message.getMsgId();
            voice = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
        }
        // Only /storage paths are checked for existence; any other source goes straight to
        // MediaPlayer.
        if (voice.startsWith("/storage") && !new File(voice).exists()) {
            EMLog.e(TAG, "file not exist");
            return;
        }
        // Set before preparation, so a tap on the same message while it prepares is not treated as
        // a stop, because isPlaying is still false.
        playMsgId = msgId;
        final AudioManager audioManager = (AudioManager) AppUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The previous player is released before the shared field is replaced, even if it was
        // still preparing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // The EaseUI speaker setting picks the route: loudspeaker with the ring stream, or the
        // earpiece through in-call mode and the voice-call stream.
        if (EaseUI.getInstance().getSettingsProvider().isSpeakerOpened()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);//这个应该是设置音量播放类型的
        } else {
            audioManager.setSpeakerphoneOn(false);//关闭扬声器
            audioManager.setMode(AudioManager.MODE_IN_CALL);//把声音设定成Earpiece（听筒）出来，设定为正在通话中
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            //播放
            mediaPlayer.setDataSource(voice);
            // Playback does not begin here; it starts in onPrepared once asynchronous preparation
            // finishes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPlaying = true;
                    // Recording this instance lets a later tap on any row stop this clip and reset
                    // this icon.
                    currentPlayListener = HXChatRowVoicePlayUtils.this;
                    mp.start();
                    showAnimation(message, directType);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released and cleared here, so the following stopPlayVoice
                    // finds it null and skips its own stop and release before resetting the icon
                    // and state.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    if (isPlaying) {
                        stopPlayVoice(message, directType);
                    }
                }

            });

        } catch (Exception e) {
            // Setup errors are only logged; the icon and isPlaying stay unchanged, but playMsgId
            // has already been set.
            EMLog.e(TAG, e.getLocalizedMessage());
        }
    }

    //show the voice playing animation
    private void showAnimation(EMMessage message, CustomEnum.DirectType directType) {
        if (message != null) {
            // 播放动画
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                voiceIconView.setImageResource(R.anim.voice_from_icon);
            } else {
                voiceIconView.setImageResource(R.anim.voice_to_icon);
            }
        } else {
            // 播放动画
            if (directType == CustomEnum.DirectType.VOICE_RECEIVE) {
                voiceIconView.setImageResource(R.anim.voice_from_icon);
            } else {
                voiceIconView.setImageResource(R.anim.voice_to_icon);
            }
        }

        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    /**
     * stop play voice
     */
    private void stopPlayVoice(EMMessage message, CustomEnum.DirectType directType) {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        // 停止动画
        if (message != null) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                voiceIconView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
            } else {
                voiceIconView.setImageResource(R.drawable.ease_chatto_voice_playing);
            }
        } else {
            if (directType == CustomEnum.DirectType.VOICE_RECEIVE) {
                voiceIconView.setImageResource(R.drawable.ease_chatfrom_voice_playing);
            } else {
                voiceIconView.setImageResource(R.drawable.ease_chatto_voice_playing);
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();

        }
        isPlaying = false;
        playMsgId = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Instance that last reached onPrepared; playOrStop on any instance reads it while isPlaying
     * is true.
     */
    public static HXChatRowVoicePlayUtils currentPlayListener = null;
}
