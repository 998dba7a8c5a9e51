// Stand-in for the Hyphenate IM SDK (not served here): a plain file body.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(Uri localUri) {
        super(localUri);
    }

    public long getFileSize() {
        // The length of the local file, so 0 until that file exists. The SDK reports the size that
        // came with the message.
        return new File(getLocalUrl()).length();
    }
}
