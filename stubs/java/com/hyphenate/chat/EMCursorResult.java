// Stand-in for the Hyphenate IM SDK (not served here): one page of fetched history.
package com.hyphenate.chat;

import java.util.List;

/**
 * Has no getCursor, unlike the SDK's result. Callers page by message id instead.
 */
public class EMCursorResult<T> {

    private final List<T> data;

    EMCursorResult(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }
}
