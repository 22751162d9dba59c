/*
 * Robolectric tests of the start screen's routing. Each test builds PbStartActivity with an
 * intent, checks that it finishes itself, and inspects the intent it started next. One test
 * follows the app's launcher intent through to MainActivity and reads the memory text there. The
 * other passes a "to" extra naming a screen and checks which extras are handed on.
 */
package com.apps.speed.phone.boost.main;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.appmanager.PbAppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PbStartActivityTest {

    /**
     * Shared by both tests: it runs the full create, start and resume lifecycle, requires the
     * start screen to be finishing afterwards, and takes the next started activity from its
     * shadow.
     */
    private Intent start(Intent intent) {
        PbStartActivity activity = Robolectric.buildActivity(PbStartActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheHomeTabWithTheMemoryFigure() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(PbStartActivity.class.getName(), launcher.getComponent().getClassName());

        Intent next = start(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the tasks queued on the main looper before the memory text is read, so text set by
        // posted work is seen.
        shadowOf(Looper.getMainLooper()).idle();
        String memory = ((TextView) main.findViewById(R.id.tv_show_sdk)).getText().toString();
        // The pattern needs some text, a slash, more text and a final B, as in "1.2 GB/3.7 GB". On
        // failure, the assertion message is the text itself.
        assertTrue(memory, memory.matches(".+/.+B"));
    }

    @Test
    public void toExtraOpensThatScreenWithTheExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbStartActivity.class)
                .putExtra("from", "toolbar").putExtra("to", PbAppManagerActivity.class.getSimpleName());
        Intent next = start(intent);
        assertEquals(PbAppManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("toolbar", next.getStringExtra("from"));
        assertTrue(next.getBooleanExtra("isFromStart", false));
    }
}
