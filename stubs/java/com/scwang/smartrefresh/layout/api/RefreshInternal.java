// Stand-in for SmartRefreshLayout 1.1 (not served here): what the layout tells its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The library's onFinish also takes a success flag and returns a delay.
 */
public interface RefreshInternal {

    @NonNull
    View getView();

    /** colors[0] is the background, colors[1] (if given) the foreground. */
    void setPrimaryColors(int... colors);

    /** How far the user has pulled, as a share of the view's height (1 = far enough to start). */
    void onPulling(float percent);

    /** Refreshing or loading has started. */
    void onStartAnimator(@NonNull RefreshLayout layout);

    /** Refreshing or loading has ended. */
    void onFinish(@NonNull RefreshLayout layout);
}
