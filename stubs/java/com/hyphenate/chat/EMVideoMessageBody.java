// Stand-in for the Hyphenate IM SDK (not served here): a video body (the app only tells it apart from the other bodies).
package com.hyphenate.chat;

import android.net.Uri;

public class EMVideoMessageBody extends EMFileMessageBody {

    public EMVideoMessageBody(Uri localUri) {
        super(localUri);
    }
}
