// Stand-in for EaseUI (not served here): alerts the user to a new message with the notification sound and a vibration, each as set.
package com.hyphenate.easeui.model;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {

    private static final long[] VIBRATION_PATTERN = new long[]{0, 180, 80, 120};

    private final Context appContext;
    private boolean sound = true;
    private boolean vibration = true;

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    /**
     * Only sounds and vibrates, with no status-bar notification posted, unlike EaseUI's notifier.
     */
    public void onNewMsg(EMMessage message) {
        if (vibration) {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(VIBRATION_PATTERN, -1);
        }
        if (sound) {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) ringtone.play();
        }
    }
}
