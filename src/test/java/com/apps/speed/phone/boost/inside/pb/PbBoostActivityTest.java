/*
 * Drives PbBoostActivity under Robolectric in two ways: a full scan backed by the real
 * PbCleanerLocalService, and process messages posted straight onto EventBus. It checks the rows,
 * their order and selection, the selected-size total, and what boosting kills and reports. The
 * DeviceActivityManager shadow, installed for the whole class, supplies per-process memory and
 * records kills. waitFor alternates running main-looper work with polling a condition, because
 * parts of the work finish outside the main thread. rows and describeAll read the list back
 * through its header wrapper into one comparable string.
 */
package com.apps.speed.phone.boost.inside.pb;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.bean.RunningProcessBean;
import com.apps.speed.phone.boost.common.model.BeanHolder;
import com.apps.speed.phone.boost.common.model.IntValue;
import com.apps.speed.phone.boost.inside.pb.bean.PbMessage;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PbBoostActivityTest.DeviceActivityManager.class)
public class PbBoostActivityTest {

    /**
     * Records every killed package (the stock shadow keeps only the last) and answers
     * getProcessMemoryInfo as a device does, which Robolectric leaves returning null; each process
     * uses as many kB of PSS as its pid.
     */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        /**
         * This list is static and shared by every test, so setUp clears it. A copy-on-write list
         * lets waitFor read it on the test thread while kills are still being added.
         */
        public static final List<String> killed = new CopyOnWriteArrayList<String>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Returns one MemoryInfo per requested pid, in the same order. Example: alpha runs as
            // pid 2048, so it reports 2048 kB, which the list shows as 2.0MB.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pids[i];
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        DeviceActivityManager.killed.clear();
    }

    /**
     * Returns the first value that is non-null and not Boolean.FALSE, so it can wait for an object
     * such as an Intent as well as for a true condition. Each round first runs pending main-looper
     * work, then sleeps 20 ms. Once 20 seconds pass without success, the assertion fails with
     * "timed out".
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    private static ProcessListAdapter rows(PbBoostActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.swipProcessList);
        // The ListView's adapter is a HeaderViewListAdapter wrapping the ProcessListAdapter, so it
        // is unwrapped to reach the rows.
        return (ProcessListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String describeAll(PbBoostActivity activity) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows(activity).getCount(); i++) {
            RunningProcessBean row = rows(activity).getProcess(i);
            // Service rows print as clip: followed by their description. Other rows print the
            // package and then a second field, which the expected strings show as a size such as
            // 2.0MB. Each line ends in + for a selected row and - otherwise.
            all.append(row.isService ? "clip:" + row.description : row.appPackage + " " + row.getPackageName())
                    .append(row.selected ? " +\n" : " -\n");
        }
        return all.toString();
    }

    @Test
    public void scanListsRunningAppsAndBoostKillsOnlyTheSelectedOnes() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Through the shadow the pids double as sizes: 2048, 1024, 4096 and 512 kB.
        shadowOf(am).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("com.example.alpha", 2048, new String[]{"com.example.alpha"}),
                new RunningAppProcessInfo("com.example.beta", 1024, new String[]{"com.example.beta"}),
                new RunningAppProcessInfo("com.facebook.katana", 4096, new String[]{"com.facebook.katana"}),
                new RunningAppProcessInfo(app.getPackageName(), 512, new String[]{app.getPackageName()})));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The six-character clip becomes the clipboard row, whose size enters the totals as its
        // text length.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied"));

        final PbBoostActivity activity = Robolectric.buildActivity(PbBoostActivity.class).setup().get();
        // The screen keeps starting the service; the host starts the real one as Android would.
        Intent serviceIntent = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(app).getNextStartedService();
            }
        });
        // Uses flags 0 and start id 1. The test then waits for the boost button to become visible,
        // which marks the end of the scan.
        Robolectric.buildService(PbCleanerLocalService.class, serviceIntent).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.ll_boost_btn).getVisibility() == View.VISIBLE;
            }
        });

        // Clipboard row first, then the selected apps by size, the whitelisted app last and
        // unselected; this app is left out.
        assertEquals("clip:copied +\ncom.example.alpha 2.0MB +\ncom.example.beta 1.0MB +\n"
                + "com.facebook.katana 4.0MB -\n", describeAll(activity));
        TextView alphaSize = (TextView) rows(activity).getItemView(1).findViewById(R.id.process_size);
        assertEquals("2.0MB", alphaSize.getText().toString());
        TextView total = (TextView) activity.findViewById(R.id.memory_size_text2);
        TextView unit = (TextView) activity.findViewById(R.id.unit2);
        // Alpha's 2.0MB plus beta's 1.0MB plus the 6 clipboard bytes shows as 3.0 MB. The
        // unselected whitelisted app is not counted.
        assertEquals("3.0 MB", total.getText() + " " + unit.getText());

        // Row 2 is beta; unchecking it leaves 3.0 - 1.0 = 2.0 MB.
        rows(activity).getItemView(2).findViewById(R.id.process_check).performClick();
        assertFalse(rows(activity).getProcess(2).selected);
        assertEquals("2.0 MB", total.getText() + " " + unit.getText());
        // Only the clipboard row's 6 bytes left: the unit drops to KB, and comes back with alpha.
        rows(activity).getItemView(1).findViewById(R.id.process_check).performClick();
        assertEquals("0.0 KB", total.getText() + " " + unit.getText());
        rows(activity).getItemView(1).findViewById(R.id.process_check).performClick();
        assertEquals("2.0 MB", total.getText() + " " + unit.getText());

        activity.findViewById(R.id.memmoryBoost).performClick();
        // Ten seconds of main-looper time let the boost run and open the finish screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PbBoostFinishActivity.class.getName(), finish.getComponent().getClassName());
        // The freed size is alpha's bytes plus the clipboard row's text length.
        assertEquals(2048 * 1024L + "copied".length(), finish.getLongExtra("boostResult", 0));
        // Boosting leaves the clipboard text empty.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !DeviceActivityManager.killed.isEmpty();
            }
        });
        // Only alpha is killed: beta was unchecked, the whitelisted app was never selected, and
        // the clipboard row is not a process.
        assertEquals(Collections.singletonList("com.example.alpha"), DeviceActivityManager.killed);
    }

    private static void post(String packageName, long sizeMb, boolean whitelisted) {
        PbMessage message = new PbMessage();
        message.setPackageName(packageName);
        // Sizes are given in MB and converted to bytes.
        message.setSize(sizeMb * 1024 * 1024);
        message.setWhitelisted(whitelisted);
        EventBus.getDefault().post(new BeanHolder(message));
    }

    @Test
    public void rowsOfOnePackageMergeAndSelectedRowsComeFirst() {
        ActivityController<PbBoostActivity> controller = Robolectric.buildActivity(PbBoostActivity.class).setup();
        post("com.example.alpha", 1, false);
        post("com.facebook.katana", 3, true);
        post("com.example.beta", 2, false);
        // A second message for alpha merges into its existing row: 1 + 3 = 4.0MB.
        post("com.example.alpha", 3, false);
        EventBus.getDefault().post(new IntValue(2));
        // Runs the queued main-thread work so the list reflects every posted event before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The selected rows come first, sorted by size with alpha's 4.0MB before beta's 2.0MB. The
        // whitelisted row comes last even though its 3.0MB is larger than beta's.
        assertEquals("com.example.alpha 4.0MB +\ncom.example.beta 2.0MB +\ncom.facebook.katana 3.0MB -\n",
                describeAll(controller.get()));
        controller.destroy();
    }
}
