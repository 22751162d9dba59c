/*
 * Runs a junk scan and turns its results into a grouped list that the user can clean. onCreate
 * builds five empty groups in junkItems and registers for EventBus and a package-removed receiver.
 * It then either opens the finish screen, when a clean ran within five minutes and all five saved
 * flags are set, or calls applyScanStates, whose thread polls the service until both ready events
 * arrive and then posts StartScanEvent. Scan results arrive as EventBus events and are forwarded
 * to UiHandler as numbered messages, while IntHolder events mark each of five sources done.
 * finishScan reorders the cache group and stores the list in the application object, and
 * CleanFinishEvent opens the next screen.
 */
package com.apps.speed.phone.boost.inside.junk;

import android.animation.ValueAnimator;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.common.model.BeanHolder;
import com.apps.speed.phone.boost.common.model.IntHolder;
import com.apps.speed.phone.boost.common.model.JunkItemHolder;
import com.apps.speed.phone.boost.common.model.LabelHolder;
import com.apps.speed.phone.boost.common.bean.RunningProcessBean;
import com.apps.speed.phone.boost.common.util.AppInfoLoader;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.common.util.CleanerPrefs;
import com.apps.speed.phone.boost.common.view.JunkCircleCleanView;
import com.apps.speed.phone.boost.inside.junk.model.BaseJunk;
import com.apps.speed.phone.boost.inside.junk.model.CleanQueryEvent;
import com.apps.speed.phone.boost.inside.junk.model.CleanReadyEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkChildItem;
import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;
import com.apps.speed.phone.boost.inside.junk.model.JunkListQueryEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkListReadyEvent;
import com.apps.speed.phone.boost.inside.junk.model.JunkSize;
import com.apps.speed.phone.boost.inside.junk.model.JunkStats;
import com.apps.speed.phone.boost.inside.junk.model.MergingJunkGroup;
import com.apps.speed.phone.boost.inside.junk.model.ScanClipboardEvent;
import com.apps.speed.phone.boost.inside.junk.model.ScanFinishedEvent;
import com.apps.speed.phone.boost.inside.junk.model.ScanTimeoutEvent;
import com.apps.speed.phone.boost.inside.junk.model.StartScanEvent;
import com.apps.speed.phone.boost.main.MainActivity;
import com.apps.speed.phone.boost.main.PbApplication;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.internal.bean.LocationInfoBean;
import com.zifs.erdss.internal.service.AdCacheService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PbJunkCleanActivity extends StatisticsActivity implements
        View.OnClickListener {

    private boolean cleanSkipped;
    private boolean cleanCancelled;
    /**
     * Byte count shown by updateSizeText; this class only reads it and never writes it.
     */
    public long junkBytes;
    private PbApplication app;
    private static final String TAG = PbJunkCleanActivity.class.getSimpleName();
    /**
     * Result list fragment, created in initViews and handed the same junkItems list again in
     * finishScan.
     */
    private JCResultFragment resultFragment;
    private TextView junkSizeText;
    private TextView unitText;
    /**
     * Static so that the static postCleanFinish can read it; each onCreate overwrites it from the
     * isFromStart extra.
     */
    private static boolean fromStart;
    private String fromSource;

    private LocationInfoBean locationInfo;
    private LinearLayout resultBox;
    private RelativeLayout sizeLayout;
    private LinearLayout scanResultLayout;
    private LinearLayout titleLayout;
    private LinearLayout bottomLayout;

    private JunkCircleCleanView cleanCircleView;
    private ProgressBar scanProgress;
    private ValueAnimator progressAnimator;

    private ViewGroup adContainer;
    private View clearButton;
    /**
     * These five done flags are static, so they outlive the activity; applyScanStates sets all
     * five before each scan and the IntHolder handler sets them as sources finish.
     */
    public static boolean clipboardDone;
    public static boolean cacheScanDone;
    public static boolean apkScanDone;
    public static boolean residualScanDone;
    public static boolean adScanDone;
    /**
     * Event handlers pass their results to the UI through this handler as numbered messages, and
     * onDestroy clears its queue.
     */
    private UiHandler uiHandler;
    private PackageRemovedReceiver packageReceiver;
    private int deviceInfoSource;
    private int warningSource;
    private int toMainSource;
    /**
     * Set by the JunkListReadyEvent and CleanReadyEvent handlers; the polling thread in
     * applyScanStates waits until both are true.
     */
    private boolean junkListReady;
    private boolean cleanReady;

    /**
     * Set in onDestroy; the polling thread checks it on each turn and returns without posting
     * StartScanEvent.
     */
    private boolean stopped;
    private boolean finishing;

    public static List<String> pathsOne = new ArrayList<String>();
    public static List<String> pathsTwo = new ArrayList<String>();
    public static List<String> pathsThree = new ArrayList<String>();

    /**
     * Null until the first JunkItemHolder event arrives, then true.
     */
    private Boolean processEventSeen;
    /**
     * Holds the process list of the most recent type 2 JunkItemHolder item.
     */
    private List processList;

    /**
     * Both colors are read once, when the class loads, so the application context must already
     * exist at that point.
     */
    private static final int mainColor = android.graphics.Color
            .parseColor(PbApplication
                    .getAppContext()
                    .getString(R.string.main_color));

    private static final int scanBgColor = PbApplication.getAppContext().getResources().getColor(R.color.scan_bg);

    private AppInfoLoader appInfoLoader;

    /**
     * A single shared list: both fragments receive this same instance, and finishScan stores it in
     * the application object.
     */
    ArrayList<BaseJunk> junkItems = new ArrayList<BaseJunk>();
    private Boolean adShown = false;
    private Boolean adReceived = false;
    public boolean cleanFinished = false;

    private BroadcastReceiver placeholderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Turns a running process into a child item that starts checked and uses the process memory as
     * its size.
     */
    public static JunkChildItem buildProcessJunk(RunningProcessBean process) {
        JunkChildItem item = new JunkChildItem();
        item.isChecked = true;
        item.packageName = process.getPackageName();
        item.label = process.label;
        item.size = process.getMemory();
        return item;
    }

    /**
     * Records whether a clean is running. JCResultFragment calls it with false once every checked
     * item has been posted to JunkCleaner; that ends the clean and leads to the cleaning screen.
     */
    public static void setCleaning(boolean cleaning) {
        JunkCleanState.cleaned = !cleaning;
        if (!cleaning) {
            postCleanFinish(false);
        }
    }

    /**
     * With justCleaned true, the CleanFinishEvent handler opens PbCleanFinishActivity; with false,
     * it opens PbJunkCleaningActivity. The static fromStart travels in the event.
     */
    public static void postCleanFinish(boolean justCleaned) {
        EventBus.getDefault().post(new CleanFinishEvent(PbCleanFinishActivity.class, justCleaned, fromStart));
    }

    /**
     * The index order does not follow the result groups: 0 is cacheScanDone, 1 is residualScanDone,
     * 2 is apkScanDone, 3 is adScanDone and 4 is clipboardDone. A non-null array needs at least five
     * entries. Null means nothing is done yet.
     */
    private void applyScanStates(boolean[] flags){
        // Example: {true, false, false, false, true} marks cache and clipboard done, so the
        // clipboard is not read again and completion waits only on APKs, residual files and ad
        // cache.
        if(flags != null){
            if(flags[0]){
                cacheScanDone = true;
            }else{
                cacheScanDone = false;
            }
            if(flags[1]){
                residualScanDone = true;
            }else{
                residualScanDone = false;
            }
            if(flags[2]){
                apkScanDone = true;
            }else{
                apkScanDone = false;
            }
            if(flags[3]){
                adScanDone = true;
            }else{
                adScanDone = false;
            }
            if(flags[4]){
                clipboardDone=true;
            }else{
                clipboardDone=false;
            }
        }else{
            clipboardDone = false;
            cacheScanDone = false;
            apkScanDone = false;
            residualScanDone = false;
            adScanDone = false;
        }
        // Clears the stored scan result, its time and its flag before a new scan begins.
        app.updateJunkResult(null);
        app.setJunkResultTime(0);
        CleanerPrefs.junkResultSaved = false;

        // Keeps asking the service until both the junk list and the cleaner report ready, then starts the scan
        new Thread(new Runnable() {
            public void run() {
                // The queries are posted again every 200 ms until both JunkListReadyEvent and
                // CleanReadyEvent have set their flags, so a service that is not ready yet is
                // asked again. Setting stopped ends the loop without starting the scan.
                while (!junkListReady || !cleanReady) {
                    if (stopped) {
                        return;
                    }
                    // The first query goes out only after a 200 ms sleep, and startService is
                    // repeated on every turn along with the two queries.
                    SystemClock.sleep(200);
                    startService(new Intent(PbJunkCleanActivity.this, PbCleanerLocalService.class));
                    EventBus.getDefault().post(new JunkListQueryEvent());
                    EventBus.getDefault().post(new CleanQueryEvent());
                }
                // StartScanEvent goes out only after both ready events have arrived, and the
                // clipboard scan is requested only when it is not already marked done.
                EventBus.getDefault().post(new StartScanEvent());
                if (!clipboardDone) {
                    EventBus.getDefault().post(new ScanClipboardEvent());
                }
            }
        }).start();
        // After 15 s the scan is ended whatever the flags say: ScanTimeoutEvent is posted and
        // message 6 is sent, even if some sources never reported.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new ScanTimeoutEvent());
                notifyScanDone();
            }
        }, 15000);
    }

    // Whether the path lies in the Android/data folder of a package with known caches
    private boolean isCachedAppDir(String path){
        boolean isCachedApp = false;
        try{
            // Each storage root is tried and the loop does not stop at a match; if an exception
            // occurs, the method returns whatever was found so far.
            List<String> sdcardList = appInfoLoader.getStoragePaths();
            String cleanPathPre = null;
            int cleanPathLen = 0;
            for(String sdcard : sdcardList){
                cleanPathPre = sdcard + "/Android/data/";
                cleanPathLen = cleanPathPre.length();
                // Paths under a different root, or equal to the prefix itself, are skipped for
                // this root.
                if(!path.startsWith(cleanPathPre) || path.length() <= cleanPathLen){
                    continue;
                }
                String leftPath = path.substring(cleanPathLen);
                // Keeps only the first folder name after the prefix. For example, root
                // /storage/emulated/0 and path
                // /storage/emulated/0/Android/data/com.example.app/cache leave com.example.app as
                // the key looked up below.
                if(leftPath.indexOf("/") != -1){
                    leftPath = leftPath.substring(0, leftPath.indexOf("/"));
                }
                if(app.getPackageCaches().containsKey(leftPath)){
                    isCachedApp = true;
                }
            }
            return isCachedApp;
        }catch(Exception e){
            return isCachedApp;
        }

    }

    /**
     * The JunkSize subscriber in this class formats the size into the two text views.
     */
    public static void postJunkSize(long junkSize) {
        EventBus.getDefault().post(new JunkSize(junkSize));
    }

    private void initViews() {
        resultBox = (LinearLayout) findViewById(R.id.jc_result_box);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setOnClickListener(this);

        FragmentManager fragmentManager = getFragmentManager();

        // The scanning panel shows each group's running size.
        JCScanFragment scanFragment = new JCScanFragment();
        scanFragment.setJunkGroups(junkItems);
        // Fragment transactions are skipped once the activity is finishing.
        if (!isFinishing()) {
            fragmentManager.beginTransaction()
                    .replace(R.id.jc_scan_container, scanFragment).commit();
        }

        resultFragment = new JCResultFragment();
        resultFragment.setData(junkItems, fromSource);
        // A fresh fragment is not yet added; finishScan repeats this check, so the fragment is
        // added only once.
        if (!resultFragment.isAdded() && (!isFinishing())) {
            fragmentManager.beginTransaction()
                    .replace(R.id.content, resultFragment).commit();
        }

        junkSizeText = (TextView) findViewById(R.id.junk_size_text);
        unitText = (TextView) findViewById(R.id.unit);
        sizeLayout = (RelativeLayout) findViewById(R.id.rl_junkscan_size);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        scanResultLayout = (LinearLayout) findViewById(R.id.ll_junk_clean_scanresult);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_clean_bottom);
        cleanCircleView = (JunkCircleCleanView) findViewById(R.id.clean_circleview);
        scanProgress = (ProgressBar) findViewById(R.id.jc_scan);

        // The bar moves from 0 to 80 over 10 s. finishScan cancels the animation and jumps to 100,
        // so the bar waits at 80 until the scan ends.
        progressAnimator = ValueAnimator.ofInt(0, 80);
        progressAnimator.setDuration(10000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                scanProgress.setProgress(value);
            }
        });

        progressAnimator.start();

        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);
    }

    /**
     * The groups are added in a fixed order, and finishScan relies on it: index 0 is cache, then
     * APKs, residual files, ad cache and memory.
     */
    private void buildJunkGroups() {
        junkItems.clear();
        long duration = System.currentTimeMillis() - app.getJunkResultTime();

        // Marks the result as not yet cleaned; setCleaning changes this flag later.
        JunkCleanState.cleaned = false;

        MergingJunkGroup cacheGroup = new MergingJunkGroup();
        JunkStats cacheStats = new JunkStats();
        cacheStats.titleResId = R.string.cache_junk;
        cacheStats.totalSize = 0;
        cacheGroup.setData(cacheStats);
        cacheGroup.setChecked(true);
        cacheGroup.restore();
        junkItems.add(cacheGroup);

        MergingJunkGroup apkGroup = new MergingJunkGroup();
        JunkStats apkStats = new JunkStats();
        apkStats.titleResId = R.string.obsolete_apks;
        apkStats.totalSize = 0;
        apkGroup.setData(apkStats);
        apkGroup.setChecked(true);
        apkGroup.restore();
        junkItems.add(apkGroup);

        MergingJunkGroup residualGroup = new MergingJunkGroup();
        JunkStats residualStats = new JunkStats();
        residualStats.titleResId = R.string.redisual_junk_files;
        residualStats.totalSize = 0;
        residualGroup.setData(residualStats);
        residualGroup.setChecked(true);
        residualGroup.restore();
        junkItems.add(residualGroup);

        MergingJunkGroup adGroup = new MergingJunkGroup();
        JunkStats adStats = new JunkStats();
        adStats.titleResId = R.string.ad_cache;
        adStats.totalSize = 0;
        adGroup.setData(adStats);
        adGroup.setChecked(true);
        adGroup.restore();
        junkItems.add(adGroup);

        MergingJunkGroup memoryGroup = new MergingJunkGroup();
        JunkStats memoryStats = new JunkStats();
        memoryStats.titleResId = R.string.memory_boost;
        memoryStats.totalSize = 0;
        memoryGroup.setData(memoryStats);
        memoryGroup.setChecked(true);
        // Unlike the other four groups, the memory group calls close() rather than restore().
        memoryGroup.close();
        junkItems.add(memoryGroup);
    }

    private void notifyScanDone() {
        // Reached from two paths, the IntHolder handler once all five sources are done and the 15
        // s timer in applyScanStates, so it can be sent twice for one scan.
        uiHandler.sendEmptyMessage(6);
    }

    private String readClipboard() {
        String text = "";
        try {
            // API levels below 11 have only android.text.ClipboardManager; later levels use
            // android.content.ClipboardManager.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    text = String.valueOf(clipboard.getText());
                    if (text == null) {
                        text = "";
                    }
                }
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (clipboard != null && clipboard.hasText()) {
                    text = String.valueOf(clipboard.getText());
                    if (text == null) {
                        text = "";
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any failure leaves the empty string. The result is trimmed, so clipboard text made only
        // of whitespace becomes empty and the IntHolder handler skips it.
        return text.trim();
    }

    void finishScan() {
        // Shows the clear controls. The button's visibility change is posted to its own message
        // queue rather than applied at once.
        bottomLayout.setVisibility(View.VISIBLE);
        clearButton = findViewById(R.id.junk_clear_bottom_button);
        clearButton.post(new Runnable() {
            @Override
            public void run() {
                clearButton.setVisibility(View.VISIBLE);
            }
        });

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // Cancelling the animator first stops it from overwriting the 100 with a lower value.
        scanProgress.setProgress(100);

        // The scanning panel stays up for another 500 ms with the bar at 100, then it is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.rl_scanning).setVisibility(View.GONE);
            }
        }, 500);

        try {
            EventBus.getDefault().post(new ScanFinishedEvent());
            // The result fragment gets the list again and is added here if initViews did not add
            // it.
            resultFragment.setData(junkItems, fromSource);
            FragmentManager fragmentManager = getFragmentManager();
            if (!resultFragment.isAdded() && (!isFinishing())) {
                fragmentManager.beginTransaction()
                        .replace(R.id.content, resultFragment).commit();
            }

            try {
                // Regroups the cache group's children by cacheType: types 1 and 7 first, then 41,
                // then 0, then every other type, and within one type the scan order is kept.
                // Example: children of types 0, 7, 5, 1 and 41 end up as 1 and 7 (in map iteration
                // order), 41, 0, 5.
                Map<Integer, List<BaseJunk>> allChildMap = new HashMap<Integer, List<BaseJunk>>();
                // On an empty list, get(0) throws before clearChildren runs, and the catch below
                // leaves the group untouched.
                if (junkItems != null && junkItems.get(0) != null) {
                    List<BaseJunk> tempChildList = ((MergingJunkGroup) junkItems
                            .get(0)).getAllChildren();
                    if (tempChildList != null) {
                        for (final BaseJunk junk : tempChildList) {
                            if (allChildMap
                                    .keySet()
                                    .contains(
                                            ((JunkEntry) junk.getData()).cacheType)) {
                                allChildMap
                                        .get(((JunkEntry) junk
                                                .getData()).cacheType)
                                        .add(junk);
                            } else {
                                allChildMap
                                        .put(((JunkEntry) junk
                                                        .getData()).cacheType,
                                                new ArrayList<BaseJunk>() {
                                                    {
                                                        this.add(junk);
                                                    }
                                                }
                                        );
                            }

                        }
                    }
                }

                // Totals are captured before clearChildren and written back after the refill, so
                // the group keeps the sizes it had after the scan.
                long origSize = ((MergingJunkGroup) junkItems
                        .get(0)).getTotalSize();
                Long origChecked = ((MergingJunkGroup) junkItems
                        .get(0)).getCheckedSize();

                ((MergingJunkGroup) junkItems.get(0)).clearChildren();

                for (Integer key : allChildMap.keySet()) {
                    if (key != 1 && key != 7) {
                        continue;
                    }
                    ((MergingJunkGroup) junkItems.get(0)).getAllChildren().addAll(allChildMap.get(key));
                }

                for (Integer key : allChildMap.keySet()) {
                    if (key == 41) {
                        ((MergingJunkGroup) junkItems.get(0)).getAllChildren().addAll(allChildMap.get(key));
                    }

                }

                for (Integer key : allChildMap.keySet()) {
                    if (key == 0) {
                        ((MergingJunkGroup) junkItems.get(0)).getAllChildren().addAll(allChildMap.get(key));
                    }

                }

                for (Integer key : allChildMap.keySet()) {
                    if (key != 0 && key != 1 && key != 41 && key != 7) {
                        ((MergingJunkGroup) junkItems
                                .get(0)).getAllChildren().addAll(
                                allChildMap.get(key));
                    }
                }

                ((JunkStats) ((MergingJunkGroup) junkItems
                        .get(0)).getData()).totalSize = origSize;
                ((JunkStats) ((MergingJunkGroup) junkItems
                        .get(0)).getData()).selectedSize = origChecked;

                ((MergingJunkGroup) junkItems.get(0)).restore();
                ((MergingJunkGroup) junkItems.get(0)).loaded = true;
            } catch (Exception e) {
            }

            // Unless skipped, a cancelled scan clears the stored result. Otherwise the list is
            // stored with the current time and junkResultSaved is set, which makes the BeanHolder
            // handler ignore later ad events.
            if (!cleanSkipped) {
                if (cleanCancelled) {
                    app.updateJunkResult(null);
                    app.setJunkResultTime(0);
                } else {
                    app.updateJunkResult(junkItems);
                    app.setJunkResultTime(System.currentTimeMillis());
                    CleanerPrefs.junkResultSaved = true;
                }
            }

        } catch (Exception e) {
        }
    }

    public void sendSizeUpdate(long s) {
        // Message 1 carries the size as a boxed Long in obj.
        Message msg = Message.obtain(null, 1);
        msg.obj = s;
        uiHandler.sendMessage(msg);
    }

    protected void refreshResult() {
        if (resultFragment != null) {
            // Passes the clean on to the result fragment; both clear controls call this method.
            resultFragment.postCleanEvent();
        }
    }

    public void updateSizeText() {
        // Thresholds are powers of 1024 and the shift truncates: 1,610,612,736 bytes (1.5 × 2^30)
        // shows as 1 GB, and 1,536 bytes shows as 1 KB.
        if (junkBytes >= 1073741824L) {
            junkSizeText.setText("" + (junkBytes >> 30));
            unitText.setText("GB");
        } else if (junkBytes >= 1048576L) {
            junkSizeText.setText("" + (junkBytes >> 20));
            unitText.setText("MB");
        } else if (junkBytes >= 1024L) {
            junkSizeText.setText("" + (junkBytes >> 10));
            unitText.setText("KB");
        } else {
            junkSizeText.setText("" + junkBytes);
            unitText.setText("B");
        }
    }

    @Override
    public void onBackPressed() {

        // For these three sources, MainActivity is started with CLEAR_TOP and from=onback before
        // this screen finishes; any other source only finishes.
        if ("toolbar".equals(fromSource) || "lock".equals(fromSource) || "deskop".equals(fromSource)) {
            Intent intent = new Intent(this,
                    MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                // Same routing as onBackPressed; changes to one should be made to the other.
                if ("toolbar".equals(fromSource) || "lock".equals(fromSource)  || "deskop".equals(fromSource)) {
                    Intent intent = new Intent(this,
                            MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "onback");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.junk_clear_bottom_button:
            case R.id.ll_clean_bottom:
                refreshResult();

                HashMap<String, String> cleanParam = new HashMap<String, String>();
                // locationInfo is created in onCreate, so it exists before any click can arrive.
                cleanParam.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(this,
                        "click_jc_btn_count", cleanParam);

                // The tapped view ignores clicks for 3 s, so repeated taps in that time do not
                // call refreshResult again.
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 3000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clear);

        // Paired with show(28, ...) in onResume and release(28) in onDestroy.
        AdCacheService.preload(28);

        fromSource = getIntent().getStringExtra("from");

        // Stored in the static field that postCleanFinish reads.
        fromStart = getIntent()
                .getBooleanExtra("isFromStart", false);

        locationInfo = new LocationInfoBean(this);

        app = (PbApplication) getApplication();

        uiHandler = new UiHandler(this);

        deviceInfoSource = getIntent().getIntExtra("fromDeviceInfo", 0);
        warningSource = getIntent().getIntExtra("fromWarning", 0);
        toMainSource = getIntent().getIntExtra("tomain", 0);

        // buildJunkGroups must run before initViews, which hands junkItems to both fragments, and
        // appInfoLoader must exist before a type 5 item reaches isCachedAppDir.
        buildJunkGroups();
        appInfoLoader = new AppInfoLoader(this);

        // Registration comes before applyScanStates starts the polling thread, so the ready events
        // and scan results have a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkgFilter.addDataScheme("package");

        packageReceiver = new PackageRemovedReceiver(this);
        registerReceiver(packageReceiver, pkgFilter);

        // Only the toolbar entry records the current time under notify_optimize_tip_time.
        if ("toolbar".equals(fromSource)) {
            AppUtils
                    .putPreference(this, "config",
                            "notify_optimize_tip_time",
                            Long.valueOf(System.currentTimeMillis()));
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this,
                "entry_jc_activity_count", map);

        initViews();

        long timeLast = AppUtils.getLastCleanTime(this);
        long timeGap = System.currentTimeMillis() - timeLast;

        // 300000 ms is 5 minutes. Within that time of the last clean, a saved previous selection is
        // reused. When all five flags are set, the scan is skipped and the finish screen opens.
        if(timeGap < 300000 && JCResultFragment.flags != null){
            int checkedNum = 0;
            // Example: five true flags count 5 and skip the scan; {true, true, false, true, true}
            // counts 4, so the scan runs with APKs as the only source not yet done.
            for(int i = 0; i < JCResultFragment.flags.length; i++){
                if(JCResultFragment.flags[i]){
                    checkedNum++;
                }
            }
            if(checkedNum == 5){
                // The CleanFinishEvent handler then opens PbCleanFinishActivity, and in this case
                // the scan service is not started.
                postCleanFinish(true);
                finish();
            }else{
                startService(new Intent(
                        this,
                        PbCleanerLocalService.class));
                applyScanStates(JCResultFragment.flags);
            }
        }else{
            // Outside the window, or with no saved selection, the old selection is dropped and
            // every source is scanned again.
            JCResultFragment.flags = null;
            startService(new Intent(
                    this,
                    PbCleanerLocalService.class));
            applyScanStates(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling thread in applyScanStates if it is still waiting for the ready events.
        stopped = true;
        // Pending UiHandler messages are dropped so none reach a destroyed activity.
        // packageReceiver and the EventBus registration were made in onCreate and are undone here.
        uiHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(packageReceiver);
        EventBus.getDefault().unregister(this);
        AdCacheService.release(28);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelHolder holder) {
        // The label is forwarded as message 5 unless finishing is set.
        if (finishing) {
            return;
        }
        String label = holder.getLabel();
        Message msg = Message.obtain(null, 5);
        msg.obj = label;
        uiHandler.sendMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder holder) {
        // Each value marks one source done: 1 clipboard, 2 cache, 3 APKs, 4 residual files and 5
        // ad cache. Message 6 goes out from whichever event completes the set; for example, values
        // 2, 3, 4, 5 and then 1 send it once, on the 1. A repeated value after all five are set
        // sends it again.
        switch (holder.getValue()) {
            case 1:
                String clipboardText = readClipboard();
                if (!TextUtils.isEmpty(clipboardText)) {
                    // An entry is built only for non-empty text. The text length sits in the
                    // position where the ad entry puts its size, so "hello" gives 5.
                    JunkEntry clipboard = new JunkEntry(
                            4, null,
                            clipboardText.length(), null, 2, true,
                            "", getString(R.string.clipboard),
                            null, null);
                    clipboard.isClipboard = true;
                    clipboard.clipboardText = clipboardText;
                    Message msg = Message.obtain(null,
                            7);
                    msg.obj = clipboard;
                    uiHandler.sendMessage(msg);
                }
                // The clipboard counts as done even when it held no text.
                clipboardDone = true;
                if (cacheScanDone && apkScanDone && residualScanDone && adScanDone) {
                    notifyScanDone();
                }
                break;
            case 2:
                cacheScanDone = true;
                if (clipboardDone && apkScanDone && residualScanDone && adScanDone) {
                    notifyScanDone();
                }
                break;
            case 3:
                apkScanDone = true;
                if (cacheScanDone && clipboardDone && residualScanDone && adScanDone) {
                    notifyScanDone();
                }
                break;
            case 4:
                residualScanDone = true;
                if (cacheScanDone && apkScanDone && clipboardDone && adScanDone) {
                    notifyScanDone();
                }
                break;
            case 5:
                adScanDone = true;
                if (cacheScanDone && apkScanDone && clipboardDone && residualScanDone) {
                    notifyScanDone();
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkItemHolder holder) {
        // Set before the finishing check, so the event is recorded even when it is then ignored.
        processEventSeen = true;
        if (finishing) {
            return;
        }

        Message msg = null;
        int messageId = 0;
        // Maps item type to UiHandler message: 1 to 3, 2 to 2, 3 to 4, 5 to 8, 8 to 12 and 10 to
        // 16. Any other type keeps messageId 0 and is still sent.
        switch (holder.getItem().type) {
            case 1:
                messageId = 3;
                break;
            case 2:
                messageId = 2;
                // Only type 2 items update processList.
                processList = holder.getItem().processes;
                break;
            case 3:
                messageId = 4;
                break;
            case 5:
                if(holder.getItem().path != null){
                    // Type 5 items under Android/data of a package with known caches are dropped
                    // and never reach UiHandler.
                    if(isCachedAppDir(holder.getItem().path)){
                        return;
                    }
                }
                messageId = 8;
                break;
            case 8:
                messageId = 12;
                break;
            case 10:
                messageId = 16;
                break;
        }
        msg = Message.obtain(null, messageId);
        msg.obj = holder.getItem();
        uiHandler.sendMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanHolder holder) {
        // Ad package events are ignored once adShown is set or a scan result has been saved.
        if (adShown || CleanerPrefs.junkResultSaved) {
            return;
        }
        adReceived = true;
        long adSize = holder.getBean().getSize();
        String apkName = holder.getBean().getApkName();
        String label = holder.getBean().getLabel();
        boolean root = holder.getBean().isRoot();

        // The label goes out as message 5 before the entry goes out as message 7, the same message
        // number the clipboard entry uses.
        Message curMsg = Message.obtain(null,
                5);
        curMsg.obj = label;
        uiHandler.sendMessage(curMsg);

        JunkEntry item = new JunkEntry(
                4, null, adSize,
                apkName, 2, true, "",
                label, null, null);
        item.root = root;
        item.version = holder.getBean().getVersion();
        item.packageName = holder.getBean().getPackageName();

        Message msg = Message.obtain(null,
                7);
        msg.obj = item;
        uiHandler.sendMessage(msg);
    }

    @Subscribe
    public void onEventMainThread(CleanFinishEvent event) {
        if (event.isJustCleaned()) {
            Intent intent = new Intent(this, event.getTargetClass());
            // The finish screen gets size and unit as one string, so "12" and "MB" become "12MB".
            intent.putExtra("size", junkSizeText.getText().toString() + unitText.getText().toString());
            intent.putExtra("from", PbJunkCleanActivity.class.getSimpleName());
            intent.putExtra("isJustCleaned", event.isJustCleaned());
            intent.putExtra("isFromStart", event.isFromStart());
            startActivity(intent);

            finish();
        } else {
            Intent intent = new Intent(this, PbJunkCleaningActivity.class);
            // Integer.valueOf needs the size text to be plain digits, which is the form
            // updateSizeText and the JunkSize handler write.
            intent.putExtra("size", Integer.valueOf(junkSizeText.getText().toString()));
            intent.putExtra("unit", unitText.getText().toString());
            intent.putExtra("isFromStart", event.isFromStart());
            startActivity(intent);

            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkListReadyEvent event) {
        // Together with cleanReady, this ends the polling loop in applyScanStates.
        junkListReady = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanReadyEvent event) {
        // Together with junkListReady, this ends the polling loop in applyScanStates.
        cleanReady = true;
    }

    @Subscribe
    public void onEventMainThread(JunkSize event) {
        long size = event.size;
        String unit = "B";
        if (size >= 1073741824L) {
            size = (size >> 30);
            unit = "GB";
        } else if (size >= 1048576L) {
            size = (size >> 20);
            unit = "MB";
        } else if (size >= 1024L) {
            size = (size >> 10);
            unit = "KB";
        }
        junkSizeText.setText("" + size);
        unitText.setText(unit);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adContainer was looked up in initViews, which onCreate runs before onResume.
        AdCacheService.show(28, adContainer);
        PbApplication.instance.trackScreen(TAG);
        // onCreate has already registered, so this only matters if that was undone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PbApplication.postRefreshEvent();
    }
}
