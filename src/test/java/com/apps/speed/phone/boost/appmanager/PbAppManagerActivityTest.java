/*
 * Robolectric tests of PbAppManagerActivity. setUp clears statics, installs three user packages
 * and one FLAG_SYSTEM package in the shadow package manager, opens the activity and polls until
 * the user list's adapter has rows. One test checks that user and system apps land in separate
 * tabs and that a row's uninstall button starts ACTION_DELETE for that package. The other checks
 * that a PACKAGE_REMOVED broadcast drops a row and that switching tabs does not bring it back.
 */
package com.apps.speed.phone.boost.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PbAppManagerActivityTest {

    private PbAppManagerActivity activity;
    private AppListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // This runs before the activity is built, so the activity creates its singletons afresh
        // against this test's packages.
        TestSupport.resetStatics();
        install("com.example.one", 0);
        install("com.example.two", 0);
        install("com.example.three", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // setup runs create through resume, which is where the package load starts.
        activity = Robolectric.buildActivity(PbAppManagerActivity.class).setup().get();
        // The adapter is taken from the user tab's list; shown() reads it for whichever tab is
        // active.
        adapter = (AppListAdapter) ((ListView) activity.findViewById(R.id.user_listview)).getAdapter();
        // The packages load on a worker thread and fill the list on the main thread.
        long deadline = System.currentTimeMillis() + 20000;
        // The real sleep gives the worker thread time to run, and idle delivers what it posted.
        // The assert comes first, so the loop fails after 20 s instead of hanging.
        while (adapter.getCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        // Only packageName and flags are set; FLAG_SYSTEM alone decides which tab a package goes
        // to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private List<String> shown() {
        List<String> names = new ArrayList<String>();
        // This reads the adapter's apps field directly, giving the rows in whatever order the load
        // produced.
        for (AppInfo app : adapter.apps) {
            names.add(app.getPackageName());
        }
        return names;
    }

    @Test
    public void tabsSplitUserAndSystemAppsAndUninstallOpensTheSystemScreen() {
        // This app itself is installed as a user app and left out.
        assertEquals("[com.example.one, com.example.three, com.example.two]", sorted(shown()));
        ListView list = (ListView) activity.findViewById(R.id.user_listview);
        // Item 0 and child 0 are the same row here because the list is scrolled to the top.
        String first = ((AppInfo) adapter.getItem(0)).getPackageName();
        // The click goes to the uninstall button inside the row, not to the row itself.
        list.getChildAt(0).findViewById(R.id.riple_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + first), uninstall.getData());

        // After switching to the system tab, the same adapter holds only the one FLAG_SYSTEM
        // package.
        activity.findViewById(R.id.system_app).performClick();
        assertEquals("[com.example.system]", shown().toString());
    }

    @Test
    public void packageRemovedBroadcastDropsTheRow() {
        // The package is deleted before the broadcast, so any reload triggered by the broadcast no
        // longer finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.two");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.two")));
        // sendBroadcast only queues the intent; idling delivers it to the activity's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[com.example.one, com.example.three]", sorted(shown()));
        activity.findViewById(R.id.system_app).performClick();
        // Switching away and back rebuilds the user tab, which must still leave out the removed
        // package.
        activity.findViewById(R.id.user_app).performClick();
        assertEquals("[com.example.one, com.example.three]", sorted(shown()));
    }

    private static String sorted(List<String> names) {
        // This sorts in place, because load order is not fixed.
        java.util.Collections.sort(names);
        return names.toString();
    }
}
