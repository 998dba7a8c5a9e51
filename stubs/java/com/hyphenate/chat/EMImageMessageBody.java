// Stand-in for the Hyphenate IM SDK (not served here): an image body, with the URL of its thumbnail.
package com.hyphenate.chat;

import android.net.Uri;

public class EMImageMessageBody extends EMFileMessageBody {

    private String thumbnailUrl;

    public EMImageMessageBody(Uri localUri) {
        super(localUri);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
