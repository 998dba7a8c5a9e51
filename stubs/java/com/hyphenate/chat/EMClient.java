// Stand-in for the Hyphenate IM SDK (not served here): the client; login accepts the account it is given and keeps the session in memory.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private EMOptions options = new EMOptions();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.options = options;
    }

    EMOptions getOptions() {
        return options;
    }

    public void setDebugMode(boolean debugMode) {
        // The stand-in writes no SDK log, so there is nothing to switch.
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(101, "invalid user name or password");
            return;
        }
        // A new account starts with no conversations; signing in again as the same one keeps them.
        if (!username.equals(currentUser)) chatManager.clear();
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        // True whenever a user is logged in, since there is no connection to lose, unlike the SDK,
        // where it follows the server connection.
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
