// Stand-in for SmartRefreshLayout 1.1 (not served here): the layout as its listeners and creators see it.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    /**
     * Resolves the colour ids and hands them to the header and footer: background first, then
     * the foreground (text, balls).
     */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);
}
