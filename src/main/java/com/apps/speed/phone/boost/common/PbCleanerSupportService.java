/*
 * A started service that hosts the notification bar controller, the lock and app-lock managers,
 * and the optional ad cache and weather services. onCreate logs a creation event, starts whichever
 * extra services the ad SDK setup enables, creates the managers, reads the splash-interstitial
 * preferences and registers for EventBus; onDestroy tears down the lock manager, the notification
 * and the EventBus registration. Each start command rebuilds the notification a second later when
 * the feature is enabled and starts app lock, and FlagHolder events show or hide the notification.
 */
package com.apps.speed.phone.boost.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.apps.speed.phone.boost.common.model.FlagHolder;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.common.util.StringUtil;
import com.apps.speed.phone.boost.main.FeatureStateHelper;
import com.apps.speed.phone.boost.main.PbApplication;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.external.util.AdSdkSetup;
import com.zifs.erdss.internal.bean.LocationInfoBean;
import com.zifs.erdss.internal.service.AdCacheService;
import com.zifs.erdss.internal.weather.WeatherService;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PbCleanerSupportService extends Service {
    private NotificationBarController notifyBarController;
    private com.apps.speed.phone.boost.without.lock.LockManager lockManager;
    private static final String TAG = PbCleanerSupportService.class.getSimpleName();
    private long checkInterval;
    private LocationInfoBean locationInfo;

    @SuppressWarnings("deprecation")
    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < 18) {
                // Below API 18 the service enters the foreground with a null notification under id
                // 9527518; any exception is swallowed.
                startForeground(9527518, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs onCreate to have created the controller.
     */
    public void setNotificationVisible(boolean visible) {
        this.notifyBarController.updateNotification(visible);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();

        this.locationInfo = new LocationInfoBean(this);
        HashMap<String, String> createMap = new HashMap();
        createMap.put("country", this.locationInfo.getCountry());
        createMap.put("flag", PbApplication.userFlag + "");
        MobclickAgent.onEvent(this, "create_support_service_count", createMap);

        // The ad cache service starts only when the cache mode is exactly 1.
        if (AdSdkSetup.getAdCacheMode(this) == 1) {
            startService(new Intent(this, AdCacheService.class));
        }

        if (AdSdkSetup.isWeatherServiceEnabled(this)) {
            startService(new Intent(this, WeatherService.class));
        }

        this.lockManager = com.apps.speed.phone.boost.without.lock.LockManager.getInstance(this);
        // The controller keeps this service to register its receiver and post notifications.
        this.notifyBarController = NotificationBarController.getInstance(this);
        String today;

        com.apps.speed.phone.boost.without.applock.AppLockManager.getInstance().init(getApplicationContext());
        {
            //day means the last day the splash interstitial was shown
            String day  = (String)AppUtils.getPreference(this, "config", "splash_int_show_day", String.class, "");
            //today means current day
            today = AppUtils.getTodayString();
            //count means last show count
            int count = ((Integer)AppUtils.getPreference(this, "config", "splash_int_show_count", Integer.class,0)).intValue();
            boolean isNewUser = ((Boolean)AppUtils.getPreference(this, "config", "is_new_user", Boolean.class,true)).booleanValue();

            //true means the configured interval (10 seconds unless configured) has passed since the last load
            boolean isTimeInCurRound;
            // A positive interval from the ad SDK setup (asked with a default of 5) replaces the
            // 10 s default: 30 gives 30 000 ms.
            this.checkInterval = 10 * 1000;
            int defaultTime = 5;
            long intervalSeconds = AdSdkSetup.getServiceIntervalSeconds(this, defaultTime);
            if (intervalSeconds > 0L) {
                this.checkInterval = intervalSeconds * 1000L;
            }

            long loadtime = (Long) AppUtils.getPreference(this, "config", "service_int_loaded_time", Long.class, 0L);
            // A stored time of 0, meaning no load yet, makes this true at any current time.
            isTimeInCurRound = (System.currentTimeMillis() - loadtime >= this.checkInterval);

            //isToday means last show day is in today
            boolean isToday = (!StringUtil.isEmpty(day)) && (day.equals(today));
            // Counts 0, 1 and 2 are below the limit of 3.
            boolean countIsEnough = count < 3;//means show count isn't big enough
            if (isTimeInCurRound && (countIsEnough || !isToday) && !isNewUser) {
                // nothing is done here
            }
        }
        // Runs after the managers are created.
        startForegroundCompat();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reports a resume for this service context to the analytics agent.
        MobclickAgent.onResume(this);
        com.zifs.erdss.internal.screenshot.ScreenshotMonitor.getInstance().init(getApplicationContext());
    }

    public void onDestroy() {
        // Removes the foreground state and any notification set by startForegroundCompat.
        stopForeground(true);
        if (this.lockManager != null) {
            this.lockManager.destroy();
        }
        if (this.notifyBarController != null) {
            this.notifyBarController.unregister();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(FlagHolder event) {
        try {
            // true shows the notification and false hides it; any exception is logged.
            this.notifyBarController.updateNotification(event.isFlag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (FeatureStateHelper.isNotificationEnabled(this)) {
            // The Handler binds to the thread running onStartCommand. Hiding and then showing
            // forces a cancel followed by a rebuild 500 ms after the show.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNotificationVisible(false);
                    setNotificationVisible(true);
                }
            }, 1000);
        }
        com.apps.speed.phone.boost.without.applock.AppLockManager.getInstance().start();
        // The system will not restart the service after killing it unless it is started again.
        return START_NOT_STICKY;
    }
}
