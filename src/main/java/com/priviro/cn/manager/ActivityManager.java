/*
 * Singleton that tracks every Activity from creation to destruction through the application's
 * lifecycle callbacks, so that all but a chosen set can be finished at once. init must be called
 * with the Application first; activities created before that are never in the list.
 * finishAllActivities always does its work on the main thread and reposts itself when called from
 * any other thread.
 */
package com.priviro.cn.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : Activity 管理类，记录所有存活的 Activity
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();

    /** 存活的 Activity */
    private final List<Activity> mActivities = new ArrayList<>();
    /**
     * Main-thread handler that moves finishAllActivities off other threads, so the list is only
     * touched on the main thread, where lifecycle callbacks also run.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 销毁除 keep 以外的所有 Activity（任意线程可调用）
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> finishAllActivities(keep));
            return;
        }
        List<Class<? extends Activity>> keepList = Arrays.asList(keep);
        // Iterates over a copy so that removals through onActivityDestroyed cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Matching is by exact class, so subclasses of a kept class are still finished;
            // activities already finishing are skipped.
            if (!keepList.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
