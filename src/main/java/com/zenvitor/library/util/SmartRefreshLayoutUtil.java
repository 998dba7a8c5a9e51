/*
 * Registers app-wide defaults for SmartRefreshLayout: a classic header with a custom time format
 * and app colours, and a ball-pulse footer. The creators are static library settings, so init has
 * to run before any layouts that should pick them up are built.
 */
package com.zenvitor.library.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;

import com.zenvitor.library.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshLayoutUtil {

    public static void init() {
        // This lets AppCompat load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The last-update time is shown through CustomSimpleDateFormat with the pattern
                // "更新于 %s". The header's primary and accent colours come from the app's resources.
                return new ClassicsHeader(context).setTimeFormat(new CustomSimpleDateFormat("更新于 %s"))
                        .setPrimaryColorId(R.color.app_background).setAccentColorId(R.color.AppTheme);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Each time a footer is created, this also sets the layout's primary colours,
                // theme first and then background, on the layout that receives it.
                layout.setPrimaryColorsId(R.color.AppTheme, R.color.app_background);//全局设置主题颜色
                return new BallPulseFooter(context);
            }
        });
    }
}
