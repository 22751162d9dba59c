/*
 * Lists installed packages, split into a user tab and a system tab. onCreate wires the views,
 * creates the adapter, registers a removal receiver and then calls loadApps. loadApps shows a
 * spinner, scans packages on a background thread, and on the UI thread fills the adapter with user
 * apps and closes the spinner. Each package's size arrives later through the hidden
 * getPackageSizeInfo, called by reflection, whose callback writes into the shared AppInfo. Tab
 * clicks swap the adapter's contents, and the receiver drops uninstalled packages from all three
 * lists. The "from" extra decides ad loading and release and where back goes.
 */
package com.apps.speed.phone.boost.appmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.internal.ad.load.callback.AdLoadCallback;
import com.zifs.erdss.internal.bean.LocationInfoBean;
import com.zifs.erdss.internal.service.AdCacheService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PbAppManagerActivity extends StatisticsActivity implements
        View.OnClickListener {

    private ListView listView;
    private TextView userAppTab;
    private TextView systemAppTab;
    private AppListAdapter adapter;
    /**
     * These two lists are filled on the scan thread and read on the UI thread. They are created in
     * onCreate before loadApps starts.
     */
    private List<AppInfo> userApps;
    private List<AppInfo> systemApps;
    private ProgressDialog loadingDialog;
    private PackageRemovedReceiver packageRemovedReceiver;
    /**
     * Looked up by reflection on each scan; it stays null if the lookup fails.
     */
    private Method packageSizeMethod;
    private View userAppView;
    private View systemAppView;
    /**
     * 启动来源
     */
    private String fromSource;


    /**
     * The spinner is shown on the UI thread first; the scan and any exception it throws stay on a
     * new background thread.
     */
    private void loadApps() {
        //初始化对话框
        showLoadingDialog();
        //初始化结束

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    try {
                        queryPackages();
                    } catch (Exception e) {
                        // A failed scan still shows what it found and closes the spinner.
                    }
                    // Adapter and view work is posted back to the UI thread, where the list and
                    // dialog must be touched.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // The activity may finish while the scan runs; in that case nothing is
                            // loaded or bound.
                            if (isFinishing()) {
                                return;
                            }
                            if (!TextUtils.equals(fromSource, "lock")
                                    && !TextUtils.equals(fromSource, "toolbar"))
                                loadAd();
                            if (listView == null || adapter == null)
                                return;
                            adapter.clearApps();
                            // Always opens on the user tab, matching the indicator visibility set
                            // in onCreate.
                            adapter.addApps(userApps);
                            adapter.notifyDataSetInvalidated();
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                // Cleared so onDestroy does not try to dismiss it again.
                                loadingDialog = null;
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();

    }

    private void loadAd() {
        // Uses the same id 12 as the preload in onCreate and the release in onDestroy; the finish
        // callback does nothing.
        AdCacheService.load(12, getApplicationContext(), new AdLoadCallback() {
            @Override
            public void onFinish() {

            }
        });
    }


    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getResources().getString(
                R.string.progress_loading));
        // Not cancelable, so it closes only when the scan's UI runnable or onDestroy dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(false);
        // A dialog is not shown on a finishing activity, whose window is going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Runs on the scan thread. It clears both lists first, so a repeat scan does not duplicate
     * entries.
     */
    private void queryPackages() {
        userApps.clear();
        systemApps.clear();
        PackageManager packageManager = getPackageManager();
        // Flags 0 asks for basic package info only; the label and icon come from applicationInfo.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        try {
            packageSizeMethod = getPackageManager().getClass().getMethod(
                    "getPackageSizeInfo",
                    new Class[]{String.class, IPackageStatsObserver.class});
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }

        String selfPackage = getApplicationContext().getPackageName();

        for (PackageInfo packageInfo : packageInfos) {

            final String packageName = packageInfo.packageName;
            // The app's own package is left out of both tabs.
            if (TextUtils.equals(selfPackage, packageName))
                continue;
            final AppInfo appInfo = new AppInfo();
            appInfo.setIcon(packageInfo.applicationInfo
                    .loadIcon(packageManager));
            int flags = packageInfo.applicationInfo.flags;
            appInfo.setUid(packageInfo.applicationInfo.uid);
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setOnSdCard(true);
            } else {
                appInfo.setOnSdCard(false);
            }
            appInfo.setLabel(packageInfo.applicationInfo.loadLabel(
                    packageManager).toString());

            appInfo.setPackageName(packageName);
            appInfo.setVersionName(packageInfo.versionName);

            // The callback may fire on another thread after the list is already shown. The size is
            // cache + code + data; for example, 512 KB + 2 MB + 1 MB = 3,670,016 bytes, shown as
            // "3.5 MB".
            IPackageStatsObserver.Stub observer = new IPackageStatsObserver.Stub() {
                /**
                 * 包大小统计完成的回调
                 */
                @Override
                public void onGetStatsCompleted(PackageStats pStats,
                                                boolean succeeded) {

                    synchronized (appInfo) {
                        appInfo.setSize(pStats.cacheSize + pStats.codeSize
                                + pStats.dataSize);
                    }
                }
            };
            // Any invoke failure is swallowed, including a null method after a failed lookup. That
            // package's size then stays 0.
            try {
                packageSizeMethod.invoke(getPackageManager(),
                        new Object[]{packageName, observer});
            } catch (Exception e1) {
            }

            // Routes each package to a tab list by FLAG_SYSTEM, the same test used above.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
                systemApps.add(appInfo);
            } else {
                appInfo.setUserApp(true);
                userApps.add(appInfo);
            }
        }
    }

    /**
     * Drops an uninstalled package from both tabs' lists and the list the adapter currently shows.
     * The removal that an update sends before reinstalling is ignored.
     */
    public class PackageRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // The data string has the form "package:<name>", for example
                // "package:com.example.app".
                String uriStr = intent.getDataString();
                if (TextUtils.isEmpty(uriStr)) {
                    return;
                }
                // With no adapter yet, the tab lists are left untouched as well.
                if (adapter == null)
                    return;

                if (uriStr.contains(":")) {
                    // Keeps only the text after the first colon, so "package:com.example.app"
                    // becomes "com.example.app".
                    uriStr = uriStr.substring(uriStr.indexOf(":") + 1);
                }
                // The adapter holds its own list, separate from the tab lists, so it is trimmed as
                // well as both tab lists.
                adapter.removeByPackageName(uriStr);
                // Uses iterator removal so every match is deleted without a
                // ConcurrentModificationException.
                for (List<AppInfo> apps : Arrays.asList(userApps, systemApps)) {
                    for (Iterator<AppInfo> it = apps.iterator(); it.hasNext(); ) {
                        if (TextUtils.equals(it.next().getPackageName(), uriStr)) {
                            it.remove();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void registerPackageReceiver() {

        packageRemovedReceiver = new PackageRemovedReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter with no data scheme would not
        // match them.
        filter.addDataScheme("package");
        // Registered here in onCreate and unregistered in onDestroy.
        registerReceiver(packageRemovedReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        // Paired with the release of the same id in onDestroy.
        AdCacheService.preload(12);
        fromSource = getIntent().getStringExtra("from");

        // The lists must exist before loadApps starts, because queryPackages clears them on the
        // scan thread.
        userApps = new ArrayList<>();
        systemApps = new ArrayList<>();
        userAppView = findViewById(R.id.view1);
        userAppView.setVisibility(View.VISIBLE);
        systemAppView = findViewById(R.id.view2);
        systemAppView.setVisibility(View.INVISIBLE);
        listView = (ListView) findViewById(R.id.user_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        userAppTab = (TextView) findViewById(R.id.user_app);
        systemAppTab = (TextView) findViewById(R.id.system_app);
        userAppTab.setOnClickListener(this);
        systemAppTab.setOnClickListener(this);
        findViewById(R.id.user_back).setOnClickListener(this);

        LocationInfoBean tLocationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> tDataMap = new HashMap<>();
        tDataMap.put("country",
                tLocationInfoBean.getCountry());
        MobclickAgent.onEvent(this,
                "entry_appmanager_activity_count",
                tDataMap);

        // The adapter and receiver are set up before loadApps, so the scan's UI runnable finds the
        // adapter non-null.
        adapter = new AppListAdapter(this);

        listView.setAdapter(adapter);
        registerPackageReceiver();

        loadApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (packageRemovedReceiver != null) {
            unregisterReceiver(packageRemovedReceiver);
            // Nulled so the receiver is never unregistered twice.
            packageRemovedReceiver = null;
        }

        // Dismisses the spinner if the activity closes while the scan is still running.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Same condition as the loadAd call after the scan; for "lock" or "toolbar" the id is not
        // released here.
        if (!TextUtils.equals(fromSource, "lock")
                && !TextUtils.equals(fromSource, "toolbar"))
            AdCacheService.release(12);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_back:
                onBackPressed();
                break;
            case R.id.user_app:
                // Each tab switch refills the adapter from the stored tab list without rescanning;
                // the indicator views show which tab is active.
                userAppView.setVisibility(View.VISIBLE);
                systemAppView.setVisibility(View.INVISIBLE);
                if (adapter == null)
                    return;
                adapter.clearApps();
                adapter.addApps(userApps);
                adapter.notifyDataSetInvalidated();
                break;
            case R.id.system_app:
                userAppView.setVisibility(View.INVISIBLE);
                systemAppView.setVisibility(View.VISIBLE);
                if (adapter == null)
                    return;
                adapter.clearApps();
                adapter.addApps(systemApps);
                adapter.notifyDataSetInvalidated();
                break;
        }
    }

    /**
     * 系统返回键，点击事件
     */
    @Override
    public void onBackPressed() {
        // When opened from "toolbar" or "lock", back brings MainActivity to the front with
        // CLEAR_TOP and a "from" of "onback" and loads the ad, then finishes as usual.
        if ("toolbar".equals(fromSource) || "lock".equals(fromSource)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
            loadAd();
        }
        super.onBackPressed();
    }



}
