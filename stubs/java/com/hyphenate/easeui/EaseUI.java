// Stand-in for EaseUI (not served here): sets up the IM client and holds the new-message notifier and the settings provider.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    /** The user's settings EaseUI reads. */
    public interface EaseSettingsProvider {

        boolean isSpeakerOpened();
    }

    private static final EaseUI instance = new EaseUI();

    private boolean sdkInited;
    private EaseNotifier notifier;
    // Nothing in the app replaces it, so voice always plays on the speaker.
    private final EaseSettingsProvider settingsProvider = new EaseSettingsProvider() {
        @Override
        public boolean isSpeakerOpened() {
            return true;
        }
    };

    public static EaseUI getInstance() {
        return instance;
    }

    /** Sets up the IM client once; true on the first call. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (sdkInited) return false;
        EMClient.getInstance().init(context, options);
        notifier = new EaseNotifier(context.getApplicationContext());
        sdkInited = true;
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setSound(boolean sound) {
        notifier.setSound(sound);
    }

    public void setVibration(boolean vibration) {
        notifier.setVibration(vibration);
    }
}
