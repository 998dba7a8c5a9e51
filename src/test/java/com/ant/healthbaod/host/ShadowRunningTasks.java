/*
 * Robolectric shadow that fills ActivityManager.getRunningTasks from the activities currently
 * resumed, one task per activity with that activity as its top. This gives code that checks which
 * screen is in front a real answer. The list follows the order the lifecycle registry gives and
 * stops at maxNum.
 */
package com.ant.healthbaod.host;

import android.app.Activity;
import android.app.ActivityManager;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's task list: its top activity is the one in front (resumed), as BaseActivity reads it
 * before opening the login screen. Robolectric alone reports no tasks.
 */
@Implements(ActivityManager.class)
public class ShadowRunningTasks extends ShadowActivityManager {

    @Implementation
    @Override
    protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // Only RESUMED activities count, so one that is paused or stopped behind another never
        // appears as a top activity.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = activity.getComponentName();
            tasks.add(task);
            // The cap is checked after adding, so a maxNum of zero or less never matches and every
            // resumed activity is listed.
            if (tasks.size() == maxNum) break;
        }
        return tasks;
    }
}
