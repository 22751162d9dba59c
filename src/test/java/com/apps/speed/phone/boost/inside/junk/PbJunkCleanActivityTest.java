/*
 * Robolectric end-to-end test of junk cleaning. It lays out files on shadow external storage along
 * with installed packages, a running process and a clipboard clip, opens the junk screen through
 * PbStartActivity, starts PbCleanerLocalService, waits for the scan, and follows clean through
 * PbJunkCleaningActivity to PbCleanFinishActivity. open must come before scan and clean, since
 * clean destroys the controller open stored. Three rounds run: a clean with the ad cache
 * unchecked, a rescan that finds what was left, and a reopen that skips scanning. EventBus
 * subscriber exceptions are collected and must be absent at the end.
 */
package com.apps.speed.phone.boost.inside.junk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.appmanager.SizeFormatter;
import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.inside.pb.PbBoostActivityTest.DeviceActivityManager;
import com.apps.speed.phone.boost.main.PbStartActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PbJunkCleanActivityTest.BlockingSleep.class, DeviceActivityManager.class}, qualifiers = "h1000dp")
public class PbJunkCleanActivityTest {

    /** Sleeps as on a device: Robolectric's only moves its clock, which ran out the 15 s scan timeout at once. */
    @Implements(SystemClock.class)
    public static class BlockingSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // The interrupt flag is restored because sleep cannot throw InterruptedException
                // to its caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PbJunkCleanActivity> controller;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    public static File file(File dir, String path, int bytes) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        // Files are filled with zeros; only their byte counts matter, and those counts feed the
        // expected totals.
        return Files.write(file.toPath(), new byte[bytes]).toFile();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        // Unlike the other await helpers here, this one idles before sleeping, and the assert
        // stops it after 20 s.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the junk screen from the start screen, as the notification bar does. */
    private PbJunkCleanActivity open() {
        Intent start = new Intent(app, PbStartActivity.class).putExtra("to", "PbJunkCleanActivity");
        // PbStartActivity routes by its "to" extra; the intent it starts is reused, so any extras
        // it adds reach the junk screen.
        Intent intent = shadowOf(Robolectric.buildActivity(PbStartActivity.class, start).setup().get()).getNextStartedActivity();
        // The controller is kept so clean can tear the screen down later.
        controller = Robolectric.buildActivity(PbJunkCleanActivity.class, intent).setup();
        return controller.get();
    }

    /** Waits for the scan's end; the scanning panel gives the list its room 500 ms later. */
    private void scan(PbJunkCleanActivity activity) throws Exception {
        await(() -> activity.findViewById(R.id.ll_clean_bottom).getVisibility() == View.VISIBLE);
        // One second of looper time covers the 500 ms delay before the list gets its room.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks clean and follows the cleaning screen to the finish screen; returns its size text. */
    private String clean(PbJunkCleanActivity activity) {
        activity.findViewById(R.id.junk_clear_bottom_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The junk screen is paused, stopped and destroyed as leaving it would do, before the
        // cleaning screen is built.
        controller.pause().stop().destroy();
        Intent cleaning = shadowOf(activity).getNextStartedActivity();
        assertEquals(PbJunkCleaningActivity.class.getName(), cleaning.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PbJunkCleaningActivity.class, cleaning).setup().get();
        // Two seconds of looper time let the cleaning screen start the finish screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return finishScreenText(shadowOf(screen).getNextStartedActivity());
    }

    private String finishScreenText(Intent finish) {
        assertEquals(PbCleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The finish screen must be told it came through the start flow.
        assertTrue(finish.getBooleanExtra("isFromStart", false));
        return text(Robolectric.buildActivity(PbCleanFinishActivity.class, finish).setup().get(), R.id.tv_size);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String size(Activity activity) {
        // Number and unit come from two views, e.g. "15" and "KB" joined into "15KB".
        return text(activity, R.id.junk_size_text) + text(activity, R.id.unit);
    }

    // Depth-first and parent before children, so the order of views matches the order of listed's
    // texts.
    private static List<TextView> views(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> listed(Activity activity) {
        List<String> texts = new ArrayList<String>();
        // Texts keep the tree order, so an index into this list also picks the matching view from
        // views.
        views(activity.findViewById(R.id.list), new ArrayList<TextView>()).forEach(view -> texts.add(view.getText().toString()));
        return texts;
    }

    @Test
    public void scanListsTheGroupsCleanDeletesTheCheckedOnesAndARecentFullCleanSkipsTheScan() throws Exception {
        // A copy-on-write list is used because subscriber failures may be reported from background
        // threads.
        final List<Object> failures = new CopyOnWriteArrayList<Object>();
        // Subscribing to SubscriberExceptionEvent catches exceptions thrown inside any subscriber,
        // which would otherwise not fail the test.
        EventBus.getDefault().register(new Object() {
            @Subscribe
            public void on(SubscriberExceptionEvent event) {
                failures.add(event.throwable);
            }
        });
        // One running app, of 5 kB: the shadow gives each process as many kB as its pid.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.running", 5, new String[]{"com.example.running"})));
        File root = Environment.getExternalStorageDirectory();
        // The three installed packages: one with a cache, one whose cache is expected to be
        // skipped, and the running app.
        shadowOf(app.getPackageManager()).addPackage("com.example.cached");
        shadowOf(app.getPackageManager()).addPackage("com.facebook.katana");
        shadowOf(app.getPackageManager()).addPackage("com.example.running");
        // The cache directory of an installed app; it makes up the Cache junk group.
        File cache = file(root, "Android/data/com.example.cached/cache/c.bin", 3000).getParentFile();
        // an installer of an installed app at its installed version
        File apk = file(root, "Download/old.apk", 4000);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.cached";
        // The archive info reports an installed package for the apk, which is what makes it an
        // obsolete APK.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Data left by a package that is not installed; the Android/data/com.example.gone
        // directory is expected to be deleted.
        File residual = file(root, "Android/data/com.example.gone/files/r.bin", 2000).getParentFile().getParentFile();
        // The .ads directory; the listing shows its path.
        File ads = file(root, ".ads/a.bin", 1500).getParentFile();
        // The whitelisted cache and this app's own cache must be left out of every total and kept
        // on disk.
        File whitelisted = file(root, "Android/data/com.facebook.katana/cache/f.bin", 700);
        File own = file(root, "Android/data/" + app.getPackageName() + "/cache/o.bin", 400);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // "some text" is 9 characters, which accounts for the 9 B Clipboard entry and the +9 in
        // the total.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "some text"));

        PbJunkCleanActivity activity = open();
        // Opening the junk screen queued the local service start; building the service is what
        // lets the scan complete.
        Robolectric.buildService(PbCleanerLocalService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        scan(activity);
        // The whitelisted 700 bytes and own 400 bytes are not counted. With the 4000-byte apk this
        // is 3000+4000+2000+1500+5120+9 = 15629.
        long total = 3000 + apk.length() + 2000 + 1500 + 5120 + 9;
        // The shift truncates to whole kB: 15629 >> 10 = 15, so the screen shows "15KB".
        assertEquals((total >> 10) + "KB", size(activity));
        assertEquals(SizeFormatter.formatSize(3000), text(activity, R.id.cache_size));
        List<String> listed = listed(activity);
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList(
                "Cache junk", "com.example.cached", SizeFormatter.formatSize(3000),
                "Obsolete APKs", "old.apk", SizeFormatter.formatSize(apk.length()),
                "Residual files", "com.example.gone", SizeFormatter.formatSize(2000),
                "Ad cache", ads.getPath(), SizeFormatter.formatSize(1500),
                "Memory Boost", "com.example.running", SizeFormatter.formatSize(5120), "Clipboard", "9 B")));
        // The whitelisted package never appears in the list.
        assertFalse(listed.contains("com.facebook.katana"));

        // Clicking the view that holds the "Ad cache" title unchecks that whole group, taking its
        // 1500 bytes out of the total.
        views(activity.findViewById(R.id.list), new ArrayList<TextView>()).get(listed.indexOf("Ad cache")).performClick();
        // 15629 - 1500 = 14129, and 14129 >> 10 = 13, giving "13KB".
        String cleaned = ((total - 1500) >> 10) + "KB";
        assertEquals(cleaned, size(activity));
        assertEquals(app.getString(R.string.finish_freed, cleaned), clean(activity));
        // The checked cache, apk and residual entries are gone from disk.
        assertFalse(cache.exists() || apk.exists() || residual.exists());
        // The unchecked ad file and both skipped caches are still on disk.
        assertTrue(new File(ads, "a.bin").exists() && whitelisted.exists() && own.exists());
        // Killing the process is awaited because it happens after the finish screen appears.
        await(() -> DeviceActivityManager.killed.contains("com.example.running"));
        // The clipboard is emptied to an empty string, not removed.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a group was left out, so the next opening scans again, the running app included
        activity = open();
        scan(activity);
        // The rescan must list eight texts, the leftover ad cache and the running app among them.
        assertEquals(listed(activity).toString(), 8, listed(activity).size());
        assertTrue(listed(activity).containsAll(Arrays.asList(ads.getPath(), "Ad cache", "com.example.running", "Memory Boost")));
        // 1500 + 5120 = 6620, and 6620 >> 10 = 6, giving "6KB"; the clipboard is empty now, so it
        // adds nothing.
        assertEquals(app.getString(R.string.finish_freed, "6KB"), clean(activity));
        assertFalse(ads.exists());

        // all five groups were cleaned a moment ago: straight to the finish screen
        activity = open();
        // The junk screen finishes on its own instead of scanning.
        assertTrue(activity.isFinishing());
        // The finish screen is reached directly from the junk screen and reports "0KB".
        assertEquals(app.getString(R.string.finish_freed, "0KB"), finishScreenText(shadowOf(activity).getNextStartedActivity()));
        // No subscriber threw at any point during the three rounds.
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
