package com.apps.speed.phone.boost.without.applock;

import android.content.Context;

import com.apps.speed.phone.boost.common.util.AppUtils;

/**
 * Keeps the app lock's password and whether it has been unlocked since the lock was last armed.
 */
public class AppLockManager {

    private static final String KEY_PASSWORD = "applock_password";
    private static AppLockManager instance;

    private Context context;
    private String password;
    private boolean unlocked;

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    /**
     * Loads the stored password; null while none has been set.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        password = (String) AppUtils.getPreference(this.context, AppUtils.CONFIG, KEY_PASSWORD, String.class, null);
    }

    /**
     * Arms the lock again, so the next open of the app lock asks for the password.
     */
    public void start() {
        unlocked = false;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    /**
     * Stores a new password and marks the lock as set up.
     */
    void setPassword(Context context, String password) {
        AppUtils.putPreference(context, AppUtils.CONFIG, KEY_PASSWORD, password);
        AppUtils.putPreference(context, AppUtils.CONFIG, "applock_isfirst", false);
        init(context);
    }

    /**
     * True, and unlocked, only for the stored password.
     */
    boolean unlock(String input) {
        unlocked = password != null && password.equals(input);
        return unlocked;
    }
}
