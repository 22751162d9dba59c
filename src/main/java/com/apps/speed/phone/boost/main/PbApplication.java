/*
 * Sets up process-wide state when the app starts. onCreate stores the instance and application
 * context in static fields and resets appReady and runningProcesses. It then starts the analytics
 * and ad SDKs, records the first start time once and starts PbCleanerSupportService. Other code
 * reads these static fields and calls getInstance, getAppContext, getPreferences and trackScreen,
 * which rely on onCreate having run first. The analytics tracker is built lazily under the
 * instance lock.
 */
package com.apps.speed.phone.boost.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.apps.speed.phone.boost.common.bean.RunningProcessBean;
import com.apps.speed.phone.boost.common.model.RefreshEvent;
import com.apps.speed.phone.boost.common.util.AppInitializer;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.common.util.CacheItem;
import com.apps.speed.phone.boost.common.PbCleanerSupportService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.external.util.AdSdkSetup;
import com.zifs.erdss.external.core.AdInitializer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PbApplication extends Application {

    /**
     * Holds the same application context as appContext; both are set in onCreate.
     */
    public static Context appCtx;

    public static PbApplication instance;

    public static String channel;

    public static Context appContext;

    /**
     * Reset to false on every process start in onCreate.
     */
    public static boolean appReady;

    /**
     * Set to null in onCreate, so readers must handle null until it is filled.
     */
    public static ArrayList<RunningProcessBean> runningProcesses;

    public static String currentPage;

    public static int launchCount;

    public static int userFlag;

    /**
     * Battery readings: the level that BatteryMonitor estimates, the last scaled temperature it
     * applied and the raw temperature of the last battery broadcast.
     */
    public static int batteryLevel;

    public static int lastTemperature;

    public static int batteryTemperature;

    private Map<String, List<CacheItem>> packageCaches;

    private HashSet pendingSet;

    private Set cachedSet;

    private boolean settingsChanged;

    public static int appState;

    /**
     * Posts a new RefreshEvent on the default EventBus. Only subscribers registered at that moment
     * receive it.
     */
    public static void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    public static int retryCount = 0;

    /**
     * Returns null until onCreate has run.
     */
    public static PbApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The calls are wrapped so that a NoClassDefFoundError from the analytics library is printed
     * and start-up continues instead of crashing.
     */
    private void initUmengAnalytics() {
        try {
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }

    }

    private long junkResultTime;

    public long getJunkResultTime() {
        return junkResultTime;
    }

    public void setJunkResultTime(long junkResultTime) {
        this.junkResultTime = junkResultTime;
    }

    /**
     * Sends one screen view named screenName. When getTracker returns null, nothing is sent. It is
     * synchronized on the instance like getTracker, so setScreenName and send from two threads do
     * not interleave.
     */
    public synchronized void trackScreen(String screenName) {
        Tracker t = getTracker();
        if (t != null) {
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void updateJunkResult(List junkItems) {

    }

    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Returns the install time in milliseconds from the package manager, or 0 if the package
     * lookup throws.
     */
    public long getFirstInstallTime() {
        long firstInstallTime = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    public void setSettingsChanged(boolean settingsChanged) {
        this.settingsChanged = settingsChanged;
    }

    private long lastRefreshTime = 0;
    private long lastScanTime = 0;
    private long delayMillis = 3000;

    /**
     * The file name is the package name plus ".preferences", so every caller gets the same private
     * file. It goes through appContext, so calling it before onCreate throws a
     * NullPointerException.
     */
    public SharedPreferences getPreferences() {
        return getSharedPreferences(getAppContext().getPackageName() + ".preferences", MODE_PRIVATE);
    }

    public Map<String, List<CacheItem>> getPackageCaches() {
        return packageCaches;
    }

    public void setPackageCaches(Map<String, List<CacheItem>> packageCaches) {
        this.packageCaches = packageCaches;
    }

    public void setCurrentPage(String page) {
        currentPage = page;
    }

    public void clearCurrentPage() {
        currentPage = null;
    }

    /**
     * Created on first request, so this never returns null.
     */
    public HashSet getPendingSet() {
        if (pendingSet == null) {
            pendingSet = new HashSet();
        }
        return pendingSet;
    }

    public Set getCachedSet() {
        return cachedSet;
    }

    private Tracker tracker;

    /**
     * Created on first use and reused after that. When AppUtils.isTrackingAvailable is false,
     * tracker stays null, this returns null, and the check runs again on the next call.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            if (AppUtils.isTrackingAvailable()) {
                final GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
                ga.setLocalDispatchPeriod(30 * 60); // 半个小时 seconds
                tracker = ga.newTracker("YOUR_TRACKING_ID");
                tracker.enableAdvertisingIdCollection(true);
                tracker.enableAutoActivityTracking(true);
                tracker.enableExceptionReporting(true);
            }
        }
        return tracker;
    }

    /**
     * instance, appContext and appCtx are set before the SDK calls below, which use
     * appContext.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        appCtx = getApplicationContext();
        // Kept as text via String.valueOf for code that reads channel as a string.
        channel = String.valueOf(AdSdkSetup.getChannel(getApplicationContext()));

        appReady = false;
        runningProcesses = null;

        initUmengAnalytics();
        AppInitializer.init(this);
        getTracker();
        FacebookSdk.sdkInitialize(appContext, AdSdkSetup.getChannel(appContext));
        AppEventsLogger.activateApp(appContext);
        AdInitializer.initialize(this);
        // The first start time is written only when the stored value is 0, so later launches keep
        // the first recorded time.
        long time = AdSdkSetup.getFirstStartTime(appContext);
        if (time == 0) {
            time = System.currentTimeMillis();
            AdSdkSetup.setFirstStartTime(appContext, time);
        }
        // Started on every process start, with the application context.
        Intent intent = new Intent(appContext, PbCleanerSupportService.class);
        startService(intent);
    }

    /**
     * Only asks the runtime for a garbage collection; it releases nothing the app holds.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }


}
