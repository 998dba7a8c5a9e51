// Stand-in for the Hyphenate IM SDK (not served here): a location body (the app only tells it apart from the other bodies).
package com.hyphenate.chat;

public class EMLocationMessageBody extends EMMessageBody {
}
