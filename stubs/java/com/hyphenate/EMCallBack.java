// Stand-in for the Hyphenate IM SDK (not served here): the callback of a send, login or download.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
