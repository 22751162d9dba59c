// Stand-in for the outside ad SDK's ad cache service and slot methods. Ads are not rebuilt:
// slots show nothing. preload/release only track slot ids, show leaves the container empty,
// and load reports onFinish at once since no ad will come.
package com.zifs.erdss.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.zifs.erdss.internal.ad.load.callback.AdLoadCallback;

import java.util.HashSet;
import java.util.Set;

public class AdCacheService extends Service {

    /** Slot ids preloaded and not yet released. */
    static final Set<Integer> PRELOADED_SLOTS = new HashSet<Integer>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void preload(int slot) {
        synchronized (PRELOADED_SLOTS) {
            PRELOADED_SLOTS.add(slot);
        }
    }

    /** Shows nothing: the container is left as it is. */
    public static void show(int slot, ViewGroup container) {
    }

    public static void release(int slot) {
        synchronized (PRELOADED_SLOTS) {
            PRELOADED_SLOTS.remove(slot);
        }
    }

    public static void load(int slot, Context context, AdLoadCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
