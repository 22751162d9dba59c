/*
 * A long-running started service that owns the junk-cleaning modules and a package label cache,
 * and trades events with screens over EventBus. onCreate registers a package receiver and
 * EventBus, then starts separate threads. One thread fills packageLabels and sets ready, another
 * creates the whitelist manager, cache scanner, battery monitor and stats bean, and a third
 * creates statusProvider. Fields filled by these threads stay null until their thread finishes, so
 * getJunkPackages, loadPackageSet and getScanner need the matching thread done first. onStart
 * raises the service to the foreground with notification 10001.
 */
package com.apps.speed.phone.boost.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.model.IntHolder;
import com.apps.speed.phone.boost.common.model.LocalServiceCreatedEvent;
import com.apps.speed.phone.boost.common.model.Placeholder;
import com.apps.speed.phone.boost.common.model.ReservedHolderO;
import com.apps.speed.phone.boost.common.model.ReservedHolderP;
import com.apps.speed.phone.boost.common.model.ReservedHolderY;
import com.apps.speed.phone.boost.common.util.AppInfoLoader;
import com.apps.speed.phone.boost.common.util.JunkScanner;
import com.apps.speed.phone.boost.inside.junk.model.JunkCleanReminderEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkListQueryEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkListReadyEvent;
import com.apps.speed.phone.boost.inside.junk.model.ScanClipboardEvent;
import com.apps.speed.phone.boost.inside.junk.whitelist.AppInitializer;
import com.apps.speed.phone.boost.inside.junk.whitelist.BatteryMonitor;
import com.apps.speed.phone.boost.inside.junk.whitelist.JunkCleaner;
import com.apps.speed.phone.boost.inside.junk.whitelist.JunkWhitelistManager;
import com.apps.speed.phone.boost.inside.pb.bean.BoostStatsBean;
import com.apps.speed.phone.boost.main.PbApplication;
import com.apps.speed.phone.boost.receiver.PbAlarmReceiver;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PbCleanerLocalService extends Service {
    private PbApplication app;
    private Thread loaderThread;
    private Timer timer;
    private Thread moduleThread;
    private JunkWhitelistManager junkManager;
    private CleanerPackageReceiver packageReceiver;
    /**
     * Static, released and set to null in onDestroy.
     */
    public static BatteryMonitor batteryMonitor;
    public JunkCleaner cacheScanner;
    /**
     * Maps package names to app labels; PackageCacheLoadTask replaces it with a synchronized map,
     * and CleanerPackageReceiver adds and removes entries.
     */
    public Map packageLabels;
    public AppInitializer statusProvider;
    /**
     * A copy-on-write set, so callers iterating the returned set see a snapshot while
     * loadPackageSet adds to it.
     */
    public Set cachedPackages;
    /**
     * False from onCreate until packageLabels is assigned; CleanerPackageReceiver ignores events
     * while it is false.
     */
    public boolean ready;
    private BoostStatsBean statsBean;
    private AppInfoLoader appInfoLoader;

    /**
     * Needs ModuleInitTask to have run, since junkManager is null until then.
     */
    public Set<String> getJunkPackages() {
        return this.junkManager.getNotIgnoredSet();
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * A null statusProvider counts as not running, so this is safe to call before SupportInitTask
     * has finished; getScanner has no such guard.
     */
    public boolean isSupportRunning() {
        return this.statusProvider == null ? false : this.statusProvider.isInitialized();
    }

    public Set getPackageSet() {
        return loadPackageSet();
    }

    /**
     * Adds the current whitelist to cachedPackages and returns that same shared set. It is cleared
     * first only while the junk result time is 0, so otherwise entries build up and are never
     * removed. Duplicates collapse because it is a set.
     */
    public Set loadPackageSet() {
        List<String> packageList = this.junkManager.getPackageWhitelist();
        if (((PbApplication) getApplication()).getJunkResultTime() == 0 && this.cachedPackages != null) {
            this.cachedPackages.clear();
        }
        for (final String packageName : packageList) {
            this.cachedPackages.add(packageName);
        }
        return this.cachedPackages;
    }

    public JunkScanner getScanner() {
        return this.statusProvider.getScanner();
    }

    public Map getPackageLabels() {
        return this.packageLabels;
    }

    /**
     * The service is only started, never bound, so binding gets no interface.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();

        this.appInfoLoader = new AppInfoLoader(this);
        this.packageReceiver = new CleanerPackageReceiver();
        // The receiver gets its service reference before registration, so from the first event it
        // depends only on ready.
        this.packageReceiver.service = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(this.packageReceiver, intentFilter);

        app = (PbApplication) getApplication();
        app.setFlag(true);

        // Created before the threads start, so loadPackageSet never adds to a null set once
        // onCreate has returned.
        this.cachedPackages = new CopyOnWriteArraySet();
        ready = false;
        // Registered before the tasks start, so the reminder that JunkCleaner posts while it is
        // created reaches this service.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The three init threads run side by side with no ordering or joins between them.
        new Thread(new PackageCacheLoadTask()).start();
        moduleThread = new Thread(new ModuleInitTask());
        moduleThread.start();
        loaderThread = new Thread(new SupportInitTask(this));
        loaderThread.start();

        // IdleRunnable's run is empty.
        new Thread(new IdleRunnable(this)).start();

        // Resets is_torch_on each time the service is created; commit writes synchronously.
        this.app.getPreferences().edit().putBoolean("is_torch_on", false).commit();

        // Posted right after the threads start, so subscribers may get it before any module
        // exists.
        EventBus.getDefault().post(new LocalServiceCreatedEvent());
    }

    public void onDestroy() {
        // Each module is released only if its init thread got as far as creating it.
        if (this.statsBean != null) {
            this.statsBean.release();
        }
        if (this.junkManager != null) {
            this.junkManager.unregister();
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (batteryMonitor != null) {
            batteryMonitor.release();
            batteryMonitor = null;
        }
        unregisterReceiver(this.packageReceiver);
    }

    /**
     * This handler and the next three do nothing when their events arrive.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Placeholder event) {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ReservedHolderY event) {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ReservedHolderO event) {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ReservedHolderP event) {

    }

    /**
     * Answered only once ModuleInitTask has started statsBean, its last module, so the memory scan
     * hears the junk screen's StartScanEvent; the junk screen asks again until then.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkListQueryEvent event) {
        if (this.statsBean != null && EventBus.getDefault().isRegistered(this.statsBean)) {
            EventBus.getDefault().post(new JunkListReadyEvent());
        }
    }

    /**
     * IntHolder(1) makes the junk screen read the clipboard itself.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanClipboardEvent event) {
        EventBus.getDefault().post(new IntHolder(1));
    }

    /**
     * JunkCleaner asks for a reminder when the last junk clean is older than three days or
     * unknown; PbAlarmReceiver shows it.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkCleanReminderEvent event) {
        // An explicit broadcast, delivered only to PbAlarmReceiver.
        sendBroadcast(new Intent(this, PbAlarmReceiver.class));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The default onStartCommand calls this deprecated callback, so each start re-registers
        // with EventBus if needed and re-enters the foreground.
        super.onStart(intent, startId);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CharSequence from = "Foreground Service";
        CharSequence message = "Foreground Service Started.";

        Notification notification = new Notification(R.drawable.courgar_shield_icon_trans,
                message, System.currentTimeMillis());

        // Below API 16, setLatestEventInfo is called by reflection; a failure is only logged, and
        // the bare notification is still used.
        if (Build.VERSION.SDK_INT < 16) {
            Class<?> notificationClass = notification.getClass(); //We need to get the class to use reflection
            try {//We need to get access to method to set the attributes:
                Method method = notificationClass.getDeclaredMethod("setLatestEventInfo",
                        new Class[]{Context.class, CharSequence.class,
                                CharSequence.class, PendingIntent.class});
                method.invoke(notification, new Object[]{getApplicationContext(), from, message, null});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            notification = builder.setAutoCancel(true).setContentTitle(from).setContentText(message).
                    setContentIntent(null).setSmallIcon(R.drawable.courgar_shield_icon_trans)
                    .setWhen(System.currentTimeMillis()).
                            build();
        }
        // Id 10001 differs from the notification bar's 10002, so both can be shown together.
        startForeground(10001, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app = (PbApplication) getApplication();
        // The system's flags are replaced with 1; the default implementation still calls onStart
        // and returns its sticky mode, so the system may restart the service after killing it.
        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * Builds the label map on its own thread with its own AppInfoLoader; ready goes false for the
     * duration, so the receiver ignores package events meanwhile.
     */
    class PackageCacheLoadTask implements Runnable {
        public final void run() {
            ready = false;
            AppInfoLoader appInfoLoader = new AppInfoLoader(PbCleanerLocalService.this);
            packageLabels = Collections.synchronizedMap(appInfoLoader.loadAppLabels());
            ready = true;
        }
    }

    class ModuleInitTask implements Runnable {
        /**
         * Fields are assigned one at a time, so other threads may see junkManager set while
         * statsBean is still null.
         */
        public final void run() {

            junkManager = JunkWhitelistManager.getInstance(PbCleanerLocalService.this);
            junkManager.register();
            cacheScanner = JunkCleaner.getInstance(PbCleanerLocalService.this);
            batteryMonitor = BatteryMonitor.getInstance(PbCleanerLocalService.this);
            statsBean = BoostStatsBean.getInstance(PbCleanerLocalService.this);
            statsBean.start();
        }
    }

    class SupportInitTask implements Runnable {
        public PbCleanerLocalService service;

        SupportInitTask(PbCleanerLocalService service) {
            this.service = service;
        }

        public final void run() {
            // statusProvider stays null until this returns.
            this.service.statusProvider = AppInitializer.getInstance(this.service);
        }
    }

    class IdleRunnable implements Runnable {
        public PbCleanerLocalService service;

        IdleRunnable(PbCleanerLocalService service) {
            this.service = service;
        }

        public final void run() {
        }
    }
}
