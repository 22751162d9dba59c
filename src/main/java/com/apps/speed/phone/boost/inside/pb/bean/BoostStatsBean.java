package com.apps.speed.phone.boost.inside.pb.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.text.TextUtils;

import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.bean.RunningProcessBean;
import com.apps.speed.phone.boost.common.model.BeanHolder;
import com.apps.speed.phone.boost.common.model.IntValue;
import com.apps.speed.phone.boost.common.model.ProcessGroup;
import com.apps.speed.phone.boost.common.util.AppInfoLoader;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.inside.junk.model.ServiceCheckEvent;
import com.apps.speed.phone.boost.inside.junk.model.ServiceReadyEvent;
import com.apps.speed.phone.boost.inside.junk.model.StartScanEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The service side of the memory boost: it tells the boost screen when the service is ready, lists
 * the running apps on StartScanEvent and stops the packages of every ProcessGroup of kind 1 or 3.
 * PbCleanerLocalService starts it once its modules are set up and releases it in onDestroy.
 */
public class BoostStatsBean {
    private static BoostStatsBean instance;
    private final PbCleanerLocalService service;
    private final ActivityManager activityManager;
    private final AppInfoLoader appInfoLoader;

    private BoostStatsBean(PbCleanerLocalService service) {
        this.service = service;
        this.activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        this.appInfoLoader = new AppInfoLoader(service);
    }

    /**
     * The service is used only on the first call after a release; until then the same instance is
     * returned.
     */
    public static synchronized BoostStatsBean getInstance(PbCleanerLocalService service) {
        if (instance == null) {
            instance = new BoostStatsBean(service);
        }
        return instance;
    }

    /**
     * This app's own package, which the boost never lists or stops.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public void start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stops listening and drops the shared instance, so a recreated service gets a new one.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        synchronized (BoostStatsBean.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Unanswered while the service is still loading; the boost screen keeps asking.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ServiceCheckEvent event) {
        if (service.isReady()) {
            EventBus.getDefault().post(new ServiceReadyEvent());
        }
    }

    /**
     * Posts one BeanHolder per package of each running process (this app left out), then
     * IntValue(2) to end the list. A process that hosts several packages reports its whole memory
     * for each of them. It runs first and on the posting thread, so its items reach the main
     * thread before any end of a JunkCleaner category, and the junk screen counts them.
     */
    @Subscribe(priority = 1)
    public void onEventAsync(StartScanEvent event) {
        String ownPackage = getPackageName(service);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process without a package list names no app to show.
                if (process.pkgList == null) {
                    continue;
                }
                Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                int pss = memoryInfos[0].getTotalPss();
                for (String packageName : process.pkgList) {
                    if (packageName.equals(ownPackage)) {
                        continue;
                    }
                    PbMessage message = new PbMessage();
                    message.setPackageName(packageName);
                    message.setProcessName(process.processName);
                    message.setLabel(getLabel(packageName));
                    message.setMemory(pss);
                    message.setSize(pss * 1024L);
                    message.setWhitelisted(appInfoLoader.isWhitelisted(packageName));
                    message.setSystem(isSystemApp(packageName));
                    EventBus.getDefault().post(new BeanHolder(message));
                }
            }
        }
        EventBus.getDefault().post(new IntValue(2));
    }

    /**
     * Kind 1 carries the beans the boost screen selected, kind 3 the package names JunkCleaner
     * cleans; other kinds name no package and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessGroup event) {
        if (event.getKind() == 1) {
            for (RunningProcessBean process : event.getProcesses()) {
                activityManager.killBackgroundProcesses(process.appPackage);
            }
        } else if (event.getKind() == 3) {
            for (String packageName : event.getNames()) {
                activityManager.killBackgroundProcesses(packageName);
            }
        }
    }

    /**
     * The label the service cached for the package, else the one PackageManager gives.
     */
    private String getLabel(String packageName) {
        Map labels = service.getPackageLabels();
        Object label = labels == null ? null : labels.get(packageName);
        if (label != null && !TextUtils.isEmpty(label.toString())) {
            return label.toString();
        }
        return AppUtils.getAppLabel(service, packageName);
    }

    private boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = service.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
