/*
 * Robolectric tests of PbCleanerLocalService; setUp clears statics, turns boost charging on, then
 * creates and starts the service. The tests cover the foreground notification and the label map
 * following package installs and removals, the battery monitor's scaled reading reaching
 * PbApplication and stopping after destroy, and reminder notification 12250 appearing unprompted.
 * await polls a condition with real sleeps and main-looper idles for up to 20 s.
 */
package com.apps.speed.phone.boost.common;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.main.PbApplication;
import com.zifs.erdss.external.util.AdSdkSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PbCleanerLocalServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PbCleanerLocalService> controller;
    private PbCleanerLocalService service;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        // The reminder alarm that JunkCleaner asks for at start shows only with boost charging on.
        AdSdkSetup.setBoostChargingOn(app, true);
        // The controller is kept so a test can destroy the service later.
        controller = Robolectric.buildService(PbCleanerLocalService.class).create().startCommand(0, 1);
        service = controller.get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each sleep, so an already true condition returns at
        // once.
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This fails with the timeout if the condition never turned true.
        assertTrue(condition.call());
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling delivers the queued broadcast to the service's receivers before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsInTheForegroundAndKeepsTheLabelsInStepWithInstallsAndRemovals() throws Exception {
        // Android ignores startForeground with id 0.
        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
        // The package events below are sent only after the service reports ready.
        await(() -> service.ready);

        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        // nonLocalizedLabel is the label the package manager hands back, so "Notes" is the value
        // expected in the map.
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        // Installing in the shadow alone sends no broadcast; the service reacts only to this
        // intent.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        assertEquals("Notes", service.getPackageLabels().get("com.example.notes"));

        // The package is removed before the broadcast, so the service's handling sees it gone.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        assertFalse(service.getPackageLabels().containsKey("com.example.notes"));
    }

    @Test
    public void batteryMonitorHandsTheScaledReadingToTheApplication() throws Exception {
        // The static monitor is set some time after start, so the test waits for it rather than
        // assuming it exists.
        await(() -> PbCleanerLocalService.batteryMonitor != null);
        // The sticky broadcast carries only a temperature extra; 315 is expected to read as 31.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 315));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, PbApplication.lastTemperature);
        // batteryLevel is asserted as 31 as well, from this same broadcast.
        assertEquals(31, PbApplication.batteryLevel);
        // a destroyed service hears no more battery broadcasts
        controller.destroy();
        // Were the receiver still registered, 400 would change lastTemperature away from 31.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 400));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, PbApplication.lastTemperature);
    }

    @Test
    public void remindsThroughTheAlarmReceiverWhenNoCleanIsStored() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The wait covers the time the reminder alarm takes to fire and post its notification.
        await(() -> shadowOf(manager).getNotification(12250) != null);
    }
}
