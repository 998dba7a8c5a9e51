// Stand-in for the Hyphenate IM SDK (not served here): a body carrying a file, with its local path and its remote URL.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    private final String localUrl;
    private String remoteUrl;
    private final String fileName;

    protected EMFileMessageBody(Uri localUri) {
        localUrl = "file".equals(localUri.getScheme()) ? localUri.getPath() : localUri.toString();
        fileName = new File(localUrl).getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /**
     * Stays null after a send here, as nothing is uploaded. The SDK sets it once the file is
     * uploaded.
     */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
