package com.apps.speed.phone.boost.without.lock.manager;

import android.app.Activity;
import android.content.Intent;

import com.apps.speed.phone.boost.common.PbCleanerSupportService;

/**
 * Makes sure PbCleanerSupportService, which owns the lock-screen listener and the notification
 * bar, runs once a feature that needs it has been turned on.
 */
public class AppLockManager {

    private static AppLockManager instance;

    private Activity activity;

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    public void start(Activity activity) {
        this.activity = activity;
        activity.startService(new Intent(activity, PbCleanerSupportService.class));
    }

    /**
     * Lets go of the activity given to start.
     */
    public void release() {
        activity = null;
    }
}
