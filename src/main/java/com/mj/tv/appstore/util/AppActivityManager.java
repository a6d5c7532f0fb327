/*
 * Process-wide singleton list of soft references to activities. Screens add themselves in
 * onCreate. exit() finishes each one still reachable and not already finishing, then empties the
 * list.
 */
package com.mj.tv.appstore.util;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that register in onCreate, so exit() can close them all.
 */
public class AppActivityManager {
    private static final AppActivityManager instance = new AppActivityManager();
    /**
     * Grows until exit(); entries whose activity has been collected stay until then. No lock
     * guards it, and the screens shown add to it from onCreate on the main thread.
     */
    private final List<SoftReference<Activity>> activities = new ArrayList<>();

    public static AppActivityManager getInstance() {
        return instance;
    }

    public void addActivity(SoftReference<Activity> activityRef) {
        activities.add(activityRef);
    }

    /**
     * 关闭所有已登记且仍存活的界面
     */
    public void exit() {
        for (SoftReference<Activity> activityRef : activities) {
            Activity activity = activityRef.get();
            // Skips references the collector cleared and screens already finishing, so finish() is
            // not called twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, not inside it, so the for-each iterator is not disturbed.
        activities.clear();
    }
}
