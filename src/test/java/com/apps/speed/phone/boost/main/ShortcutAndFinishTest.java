/*
 * Robolectric tests of the finish screens and the clean shortcut. The first test opens the boost
 * finish screen directly and checks its title, its freed size, the overlay's removal and what back
 * does. The second seeds one external package cache of 3000 bytes and runs app start-up to collect
 * it. It then toggles the shortcut switch from two screens and launches the pinned shortcut twice,
 * with and without source bounds. Finally it follows the shortcut through the start screen to the
 * quick finish screen, whose back opens the home.
 */
package com.apps.speed.phone.boost.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.common.PbQuickFinishActivity;
import com.apps.speed.phone.boost.common.util.AppInitializer;
import com.apps.speed.phone.boost.inside.pb.PbBoostFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutAndFinishTest {

    /**
     * Reads the visible text of a TextView by id; the cast fails if the id names another kind of
     * view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void boostFinishShowsItsTitleAndSizeAndBackOnlyClosesIt() {
        // Called first so that static state left by other tests does not leak into this one.
        TestSupport.resetStatics();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbBoostFinishActivity.class).putExtra("size", "12MB");
        PbBoostFinishActivity boost = Robolectric.buildActivity(PbBoostFinishActivity.class, intent).setup().get();
        assertEquals(boost.getString(R.string.memory_boost), text(boost, R.id.tv_title));
        // finish_freed is a format string filled with the size extra, so the expected text is
        // built the same way instead of being hard-coded.
        assertEquals(boost.getString(R.string.finish_freed, "12MB"), text(boost, R.id.tv_size));
        // The tick overlay removed itself when its animation ended.
        assertEquals(1, ((ViewGroup) boost.findViewById(R.id.fl_finish_root)).getChildCount());
        // Opened by the boost screen (no isFromStart), back returns to what lies below.
        boost.onBackPressed();
        assertTrue(boost.isFinishing());
        assertNull(shadowOf(boost).getNextStartedActivity());
    }

    @Test
    public void switchPinsTheShortcutWhichPlaysTheCleanAndOpensTheQuickFinishWithTheCleanableSize() throws Exception {
        TestSupport.resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        // Only the package caches that a clean removes count, this app's internal cache not.
        Files.write(new File(app.getCacheDir(), "kept.tmp").toPath(), new byte[1000]);
        // The cache directory below is named after this package, so the package is added first.
        shadowOf(app.getPackageManager()).addPackage("com.example.cached");
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.cached/cache");
        cache.mkdirs();
        // These 3000 bytes are the only cleanable size, so every size check below expects
        // Formatter.formatFileSize(app, 3000).
        Files.write(new File(cache, "c.bin").toPath(), new byte[3000]);
        // The app's start collects the package caches.
        AppInitializer.init((PbApplication) app);

        // On, off and on again, from the settings tab and then from the settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.nbv)).getChildAt(1).performClick();
        // Drains the main looper so the tab chosen by the click is shown before its switch is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity host : new Activity[]{main, Robolectric.buildActivity(PbSettingActivity.class).setup().get()}) {
            // Three taps per host go on, off, on. The assertion below requires exactly one pinned
            // shortcut after all six taps.
            for (int tap = 0; tap < 3; tap++) {
                host.findViewById(R.id.img_short_off_on).performClick();
            }
        }
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());

        Intent start = null;
        // Null bounds stand for a launch with no icon position; the Rect has top 300, which the
        // rocket's top margin must copy.
        for (Rect bounds : new Rect[]{null, new Rect(40, 300, 184, 444)}) {
            // Copies the pinned intent each round, so the bounds set next are not written into the
            // stored one.
            Intent launch = new Intent(pinned.get(0).getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.setSourceBounds(bounds);
            // setup() attaches the window, whose frames run the one-second RotateAnimation to its end.
            PbShortCutActivity shortcut = Robolectric.buildActivity(PbShortCutActivity.class, launch).setup().get();
            // Over the tapped icon when the launcher gives its bounds.
            assertEquals(bounds == null ? 0 : 300, ((ViewGroup.MarginLayoutParams) shortcut.findViewById(R.id.rocket_view).getLayoutParams()).topMargin);
            assertTrue(shortcut.isFinishing());
            // start keeps the last round's intent, which is used after the loop.
            start = shadowOf(shortcut).getNextStartedActivity();
            assertEquals(PbStartActivity.class.getName(), start.getComponent().getClassName());
            assertEquals(PbQuickFinishActivity.class.getSimpleName(), start.getStringExtra("to"));
            assertEquals(Formatter.formatFileSize(app, 3000), start.getStringExtra("size"));
        }

        // Replays the shortcut's intent through the start screen, which forwards to the screen
        // named by its "to" extra.
        PbStartActivity startScreen = Robolectric.buildActivity(PbStartActivity.class, start).setup().get();
        PbQuickFinishActivity quick = Robolectric.buildActivity(PbQuickFinishActivity.class,
                shadowOf(startScreen).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.boost_finish_clean), text(quick, R.id.tv_title));
        assertEquals(app.getString(R.string.finish_freed, Formatter.formatFileSize(app, 3000)), text(quick, R.id.tv_size));
        // Nothing is below a screen that the start screen opened, so back opens the home.
        quick.onBackPressed();
        assertTrue(quick.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
    }
}
