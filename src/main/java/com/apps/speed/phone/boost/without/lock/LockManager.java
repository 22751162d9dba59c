/*
 * Lazily built singleton that starts listening for ACTION_USER_PRESENT as soon as it is
 * constructed and keeps listening until destroy. On each unlock it opens PbUnLockCleanActivity,
 * but only while FeatureStateHelper.isUnlockEnabled holds for the receiving context. Only the
 * context passed to the first getInstance call is kept; later calls ignore their argument until
 * destroy clears the instance.
 */
package com.apps.speed.phone.boost.without.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.apps.speed.phone.boost.main.FeatureStateHelper;
import com.apps.speed.phone.boost.without.unlock.PbUnLockCleanActivity;

/**
 * While PbCleanerSupportService lives, opens the unlock clean screen each time the user unlocks
 * the phone, if the unlock feature is on.
 */
public class LockManager {

    private static LockManager instance;

    /**
     * Used both to register and to unregister the receiver, so both calls go through the same
     * context.
     */
    private final Context context;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The feature flag is read on every unlock, so turning it off takes effect without
            // re-registering.
            if (FeatureStateHelper.isUnlockEnabled(context)) {
                Intent clean = new Intent(context, PbUnLockCleanActivity.class);
                // NEW_TASK is needed because the receiver's context need not be an activity.
                clean.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(clean);
            }
        }
    };

    private LockManager(Context context) {
        this.context = context;
        // The receiver is registered here, so simply creating the instance is what starts
        // listening.
        context.registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public static synchronized LockManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockManager(context);
        }
        return instance;
    }

    /**
     * Stops listening; the next getInstance listens again.
     */
    public synchronized void destroy() {
        context.unregisterReceiver(unlockReceiver);
        // Clearing the static lets the next getInstance build a fresh instance, which registers
        // the receiver again.
        instance = null;
    }
}
