// Stand-in for EaseUI (not served here): makes the Spannable a chat text is shown with (the app ships no emoji set to put in).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Adds no emoji image spans, unlike EaseUI.
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
