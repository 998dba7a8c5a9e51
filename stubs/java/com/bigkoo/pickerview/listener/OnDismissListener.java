// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served here): told when a picker closes, by submit, cancel or a tap outside.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
