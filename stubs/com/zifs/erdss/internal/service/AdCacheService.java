// Stand-in for the outside ad SDK's ad cache service and slot methods. Ads are not rebuilt:
// slots show nothing. preload and release do nothing, show leaves the container empty, and load
// reports onFinish at once since no ad will come.
package com.zifs.erdss.internal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.zifs.erdss.internal.ad.load.callback.AdLoadCallback;

public class AdCacheService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void preload(int slot) {
    }

    /** Shows nothing: the container is left as it is. */
    public static void show(int slot, ViewGroup container) {
    }

    public static void release(int slot) {
    }

    public static void load(int slot, Context context, AdLoadCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
