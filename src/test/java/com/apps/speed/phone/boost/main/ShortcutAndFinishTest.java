package com.apps.speed.phone.boost.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Rect;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.common.PbQuickFinishActivity;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.inside.pb.PbBoostFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowShortcutManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutAndFinishTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void boostFinishShowsItsTitleAndSizeAndBackOnlyClosesIt() {
        TestSupport.resetStatics();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbBoostFinishActivity.class).putExtra("size", "12MB");
        PbBoostFinishActivity boost = Robolectric.buildActivity(PbBoostFinishActivity.class, intent).setup().get();
        assertEquals(boost.getString(R.string.memory_boost), text(boost, R.id.tv_title));
        assertEquals(boost.getString(R.string.finish_freed, "12MB"), text(boost, R.id.tv_size));
        // The tick overlay removed itself when its animation ended.
        assertEquals(1, ((ViewGroup) boost.findViewById(R.id.fl_finish_root)).getChildCount());
        // Opened by the boost screen (no isFromStart), back returns to what lies below.
        boost.onBackPressed();
        assertTrue(boost.isFinishing());
        assertNull(shadowOf(boost).getNextStartedActivity());
    }

    @Test
    public void shortcutPlaysTheCleanAndOpensTheQuickFinishWithTheCleanableSize() throws Exception {
        TestSupport.resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        FileOutputStream junk = new FileOutputStream(app.getCacheDir() + "/junk.tmp");
        junk.write(new byte[3000]);
        junk.close();
        AppUtils.createShortcut(app);
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());

        Intent start = null;
        for (Rect bounds : new Rect[]{null, new Rect(40, 300, 184, 444)}) {
            Intent launch = new Intent(pinned.get(0).getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.setSourceBounds(bounds);
            // setup() attaches the window, whose frames run the one-second RotateAnimation to its end.
            PbShortCutActivity shortcut = Robolectric.buildActivity(PbShortCutActivity.class, launch).setup().get();
            // Over the tapped icon when the launcher gives its bounds.
            assertEquals(bounds == null ? 0 : 300, ((ViewGroup.MarginLayoutParams) shortcut.findViewById(R.id.rocket_view).getLayoutParams()).topMargin);
            assertTrue(shortcut.isFinishing());
            start = shadowOf(shortcut).getNextStartedActivity();
            assertEquals(PbStartActivity.class.getName(), start.getComponent().getClassName());
            assertEquals(PbQuickFinishActivity.class.getSimpleName(), start.getStringExtra("to"));
            assertEquals(Formatter.formatFileSize(app, 3000), start.getStringExtra("size"));
        }

        PbStartActivity startScreen = Robolectric.buildActivity(PbStartActivity.class, start).setup().get();
        PbQuickFinishActivity quick = Robolectric.buildActivity(PbQuickFinishActivity.class,
                shadowOf(startScreen).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.boost_finish_clean), text(quick, R.id.tv_title));
        assertEquals(app.getString(R.string.finish_freed, Formatter.formatFileSize(app, 3000)), text(quick, R.id.tv_size));
        // Nothing is below a screen that the start screen opened, so back opens the home.
        quick.onBackPressed();
        assertTrue(quick.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());

        // ShadowShortcutManager keeps a disabled pinned shortcut apart, without changing its ShortcutInfo.
        AppUtils.removeShortcut(app);
        Map<String, ShortcutInfo> disabled = ReflectionHelpers.getStaticField(ShadowShortcutManager.class, "disabledPinnedShortcuts");
        assertSame(pinned.get(0), disabled.get(pinned.get(0).getId()));
    }
}
