/*
 * Keeps an ongoing notification with shortcut buttons for the app's screens and listens for
 * battery, countdown and close broadcasts that refresh or remove it. getInstance creates one
 * controller from the support service; its constructor registers the receiver and schedules the
 * first build. Every refresh goes through the handler's message 1, posted with a 500 ms delay,
 * which rebuilds only while the notification feature is enabled and the API level is above 14. The
 * close button sends a broadcast that this same receiver handles: it cancels the notification,
 * logs an analytics event keyed by country and turns the notification setting off.
 */
package com.apps.speed.phone.boost.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.appmanager.PbAppManagerActivity;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.inside.junk.PbJunkCleanActivity;
import com.apps.speed.phone.boost.inside.pb.PbBoostActivity;
import com.apps.speed.phone.boost.main.FeatureStateHelper;
import com.apps.speed.phone.boost.main.MainActivity;
import com.apps.speed.phone.boost.main.PbApplication;
import com.apps.speed.phone.boost.main.PbStartActivity;
import com.apps.speed.phone.boost.without.applock.PasswordSetActivity;
import com.apps.speed.phone.boost.without.applock.PbPasswordVerifyActivity;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.external.util.AdSdkSetup;
import com.zifs.erdss.internal.bean.LocationInfoBean;

import java.util.HashMap;
import java.util.Map;

public class NotificationBarController {
    private int temperature;
    /**
     * Reset to 15 by stop_trickle_action and overwritten by the countdown_extra of
     * update_countdown_action.
     */
    private int trickleCountdown = 15;
    private int batteryPercent;
    /**
     * Held in volts; it stays 3.9 until the first battery broadcast arrives.
     */
    private double voltage = 3.9D;
    private boolean charging = false;
    private boolean pluggedIn = false;
    /**
     * Never changed here, so every build passes a when time of 0 to the builder.
     */
    private long notificationTime = 0L;
    /**
     * Set once by getInstance and never cleared, not even by unregister, so later getInstance
     * calls return the object bound to the first service.
     */
    private static NotificationBarController instance = null;
    private PbCleanerSupportService service;
    private PbApplication app;

    /**
     * "close_notifyation" is matched first by name; every other registered action goes through the
     * switch below.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "close_notifyation")) {
                if (instance != null) {
                    instance.cancelNotification();
                    LocationInfoBean locationInfo = new LocationInfoBean(PbApplication.appContext);
                    Map<String, String> createMap = new HashMap<String, String>();
                    //    (1).关闭通知栏的人数以国家为维度
                    createMap.put("country", locationInfo.getCountry());
                    MobclickAgent.onEvent(PbApplication.appContext, "notifybar_close_notification_count", createMap);
                }
                // Runs even when instance is null, so the setting is always switched off on close.
                AdSdkSetup.setNotificationOn(context, false);
            } else {
                switch (action) {
                    case Intent.ACTION_BATTERY_CHANGED:
                        // The raw reading is copied to PbApplication.batteryTemperature before
                        // scaling, so that field keeps the unscaled value.
                        temperature = intent.getIntExtra("temperature", 0);
                        PbApplication.batteryTemperature = temperature;
                        // Readings of 0 or below are left as they are; 315 loops once to 31, and
                        // 3150 loops twice to 31.
                        if (temperature > 0) {
                            // scale the raw reading down to degrees
                            while (temperature > 100) {
                                temperature /= 10;
                            }
                        }
                        int level = intent.getIntExtra("level", 100);
                        int scale = intent.getIntExtra("scale", 0);
                        // Integer percentage: level 45 with scale 50 gives 4500 / 50 = 90.
                        batteryPercent = (level * 100 / scale);

                        int voltageOri = intent.getIntExtra("voltage", 0);
                        double voltage;
                        // The raw voltage is sorted by size: below 10 is taken as volts, 10 to 999
                        // as hundredths, and 1000 or more as millivolts; 4123 gives 4.123 and 412
                        // gives 4.12.
                        if (voltageOri < 1000) {
                            if (voltageOri < 10) {
                                voltage = (voltageOri / 1.0);
                            } else {
                                voltage = (voltageOri / 100.0);
                            }

                        } else {
                            voltage = ((voltageOri / 1000.0));
                        }
                        // The local variable shadows the field, so the field is assigned through
                        // the outer-class reference.
                        NotificationBarController.this.voltage = voltage;
                        int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                        // Both charging and full count as charging; every other status clears the
                        // flag.
                        switch (status) {
                            case BatteryManager.BATTERY_STATUS_CHARGING:
                                charging = true;
                                break;
                            case BatteryManager.BATTERY_STATUS_FULL:
                                charging = true;
                                break;
                            default:
                                charging = false;
                                break;
                        }
                        // pluggedIn changes only while charging, so after unplugging it keeps its
                        // last value.
                        if (charging) {
                            // A missing plug extra defaults to AC, which sets pluggedIn.
                            int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
                            switch (plugType) {
                                case BatteryManager.BATTERY_PLUGGED_AC:
                                    pluggedIn = true;
                                    break;
                                case BatteryManager.BATTERY_PLUGGED_USB:
                                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                                    pluggedIn = false;
                                    break;
                                default:
                                    pluggedIn = false;
                                    break;
                            }
                        }
                        // Messages are not merged, so several broadcasts within the delay each
                        // trigger their own rebuild.
                        handler.sendEmptyMessageDelayed(1, 500);
                        break;
                    case "stop_trickle_action":
                        trickleCountdown = 15;
                        handler.sendEmptyMessageDelayed(1, 500);
                        break;

                    case "update_countdown_action":
                        trickleCountdown = intent.getIntExtra("countdown_extra", 0);

                        handler.sendEmptyMessageDelayed(1, 500);
                        break;
                    // This action is registered but has no effect here.
                    case "com.notifications.intent.action.ButtonClick":
                        break;
                }
            }
        }
    };

    /**
     * Message 1 rebuilds the notification, but only while the notification bar is enabled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    // Checked again on delivery, because messages posted before the feature was
                    // turned off still arrive.
                    if (FeatureStateHelper.isNotificationEnabled(PbApplication.appContext)) {
                        showNotificationIfAllowed();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Field initializers run before this body, so the handler binds to the looper of the thread
     * calling getInstance. Below API 11 the controller is created but never registers for
     * broadcasts or schedules a build.
     */
    private NotificationBarController(PbCleanerSupportService service) {
        this.service = service;
        this.app = ((PbApplication) service.getApplication());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("com.notifications.intent.action.ButtonClick");
        filter.addAction("stop_trickle_action");
        filter.addAction("update_countdown_action");
        filter.addAction("close_notifyation");
        if(Build.VERSION.SDK_INT >= 11){
            this.service.registerReceiver(this.batteryReceiver, filter);
            if (FeatureStateHelper.isNotificationEnabled(this.service)) {
                this.handler.sendEmptyMessageDelayed(1, 500L);
            }
        }
    }

    /**
     * Any later call ignores its argument and returns the first controller.
     */
    public static NotificationBarController getInstance(PbCleanerSupportService service) {
        if (instance != null) {
            return instance;
        }
        instance = new NotificationBarController(service);
        return instance;
    }

    @SuppressWarnings("deprecation")
    private void showNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.service);
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setWhen(this.notificationTime);
        RemoteViews remoteViews = new RemoteViews(this.service.getPackageName(),
                R.layout.notification_bar);
        remoteViews.setImageViewResource(R.id.imageView, R.drawable.logo);
        remoteViews.setTextViewText(R.id.optimize_text, this.service.getResources()
                .getString(R.string.main_text_rubbish_clean_button));

        Intent mainPressActivity = new Intent(this.service, PbStartActivity.class);
        // NEW_TASK lets the activity start from a service context, and CLEAR_TASK clears the task
        // it lands in.
        mainPressActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainPressActivity.putExtra("from", "toolbar");
        mainPressActivity.putExtra("to", MainActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.liner_main, PendingIntent.getActivity
                (this.service, 1, mainPressActivity, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent memoryBoostIntent = new Intent(this.service, PbStartActivity.class);
        memoryBoostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        memoryBoostIntent.putExtra("from", "toolbar");
        memoryBoostIntent.putExtra("to", PbBoostActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.liner_memory_boost, PendingIntent.getActivity
                (this.service, 2, memoryBoostIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent appManagerIntent = new Intent(this.service, PbStartActivity.class);
        appManagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appManagerIntent.putExtra("from", "toolbar");
        appManagerIntent.putExtra("to", PbAppManagerActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.liner_app_manage, PendingIntent.getActivity
                (this.service, 3, appManagerIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent quickCleanIntent = new Intent(this.service, PbStartActivity.class);
        quickCleanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        quickCleanIntent.putExtra("from", "toolbar");
        quickCleanIntent.putExtra("to", PbJunkCleanActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.liner_rubbish_clean, PendingIntent.getActivity
                (this.service, 5, quickCleanIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent appLockIntent = new Intent(this.service, PbStartActivity.class);
        appLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appLockIntent.putExtra("from", "toolbar");

        // An implicit broadcast, picked up by batteryReceiver, which is registered for this
        // action.
        Intent closeIntent = new Intent("close_notifyation");
        remoteViews.setOnClickPendingIntent(R.id.fl_close, PendingIntent.getBroadcast(this.service,
                6, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The lock shortcut leads to password setup until applock_isfirst turns false, then to
        // verification; it is read on every rebuild, so the next refresh follows the change.
        boolean isAppLockFirst = AppUtils.getBoolean(this.service, "applock_isfirst", true);
        if (isAppLockFirst) {
            appLockIntent.putExtra("to", PasswordSetActivity.class.getSimpleName());
        } else {
            appLockIntent.putExtra("to", PbPasswordVerifyActivity.class.getSimpleName());
        }
        remoteViews.setOnClickPendingIntent(R.id.liner_app_lock, PendingIntent.getActivity
                (this.service, 4, appLockIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        mBuilder.setContent(remoteViews);
        mBuilder.setSmallIcon(R.drawable.logo);

        Notification notification = mBuilder.build();
        // Assigning the flags outright drops whatever the builder set and leaves only the ongoing
        // flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).notify
                (10002, notification);
    }

    /**
     * Uses the same id, 10002, as showNotification.
     */
    public void cancelNotification() {
        ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel
                (10002);
    }

    /**
     * Hiding cancels at once; showing only schedules a rebuild through message 1, on API 11 and
     * above.
     */
    public void updateNotification(boolean visible) {
        if (!visible) {
            cancelNotification();
        } else if (Build.VERSION.SDK_INT > 10) {
            this.handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    public void showNotificationIfAllowed() {
        // Below API 15 nothing is shown, and any exception while building is logged and swallowed.
        if (Build.VERSION.SDK_INT > 14) {
            try {
                showNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any error from unregistering, such as when the receiver was never registered below API 11,
     * is ignored; the singleton stays set.
     */
    public void unregister() {
        cancelNotification();
        try {
            this.service.unregisterReceiver(this.batteryReceiver);
        } catch (Exception e) {

        }
    }
}
