/*
 * Robolectric tests of the ongoing notification with id 10002 that PbCleanerSupportService posts.
 * The first test takes the service start that the app queued, feeds battery broadcasts, inflates
 * the bar's RemoteViews to click each tile and the close button, then works the switch on the
 * settings screen and writes forced configs. The second test reads NotificationBarController's
 * private fields by reflection after each battery reading. All waiting is done by advancing the
 * paused main looper, with real sleeps where background threads are involved.
 */
package com.apps.speed.phone.boost.common;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.main.PbApplication;
import com.apps.speed.phone.boost.main.PbSettingActivity;
import com.apps.speed.phone.boost.main.PbStartActivity;
import com.zifs.erdss.external.util.AdSdkSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationBarTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    private void battery(int temperature, int voltage, int status) {
        // Level 45 of 100 stays fixed; only temperature, voltage and status vary between calls.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra("temperature", temperature).putExtra("voltage", voltage).putExtra("status", status));
        // This advances the main looper's clock by two seconds, running whatever the broadcast
        // posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Notification bar() {
        // This returns null whenever the bar is not posted, which is how the helpers below test
        // its presence.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10002);
    }

    private void awaitBar(boolean shown) throws InterruptedException {
        // The loop runs until the bar's presence matches the wanted state, for at most 20 s of
        // real time. Each pass sleeps for background work and moves the looper clock on by 500 ms.
        for (long end = System.currentTimeMillis() + 20000; (bar() != null) != shown && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // On timeout this fails with the actual state, not the wanted one.
        assertEquals(shown, bar() != null);
    }

    @Test
    public void appStartedServiceFollowsTheBarSettingItsCloseButtonAndItsSwitch() throws Exception {
        // This relies on the service start the application queued being the first one pending.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PbCleanerSupportService.class.getName(), started.getComponent().getClassName());
        ServiceController<PbCleanerSupportService> service =
                Robolectric.buildService(PbCleanerSupportService.class, started).create().startCommand(0, 1);
        battery(315, 4123, BatteryManager.BATTERY_STATUS_CHARGING);
        // The flags must equal FLAG_ONGOING_EVENT exactly, so any extra flag also fails the check.
        assertEquals(Notification.FLAG_ONGOING_EVENT, bar().flags);
        // Applying the RemoteViews inflates a real view tree, so its click handlers can be driven
        // like ordinary views.
        View view = bar().contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.main_text_rubbish_clean_button),
                ((TextView) view.findViewById(R.id.optimize_text)).getText().toString());
        int[] tiles = {R.id.liner_main, R.id.liner_memory_boost, R.id.liner_app_manage,
                R.id.liner_rubbish_clean, R.id.liner_app_lock};
        String[] screens = {"MainActivity", "PbBoostActivity", "PbAppManagerActivity",
                "PbJunkCleanActivity", "PasswordSetActivity"};
        // tiles and screens are parallel arrays: each tile must open PbStartActivity with
        // from=toolbar and "to" set to the screen name at the same index.
        for (int i = 0; i < tiles.length; i++) {
            view.findViewById(tiles[i]).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(PbStartActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("toolbar", opened.getStringExtra("from"));
            assertEquals(screens[i], opened.getStringExtra("to"));
        }

        // Closing from the bar removes it and, as the next assert shows, also turns the saved
        // notification setting off.
        view.findViewById(R.id.fl_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bar());
        assertFalse(AdSdkSetup.isNotificationOn(app));
        battery(315, 4123, BatteryManager.BATTERY_STATUS_CHARGING);
        // Neither a battery change nor a fresh start command may bring the bar back after it was
        // closed.
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(bar());

        // The switch lives on the settings screen, so it is clicked on a separately built
        // PbSettingActivity.
        View toggle = Robolectric.buildActivity(PbSettingActivity.class).setup().get().findViewById(R.id.img_notification_off_on);
        toggle.performClick();
        // The wait uses awaitBar because showing or hiding the bar after the switch may finish
        // later than a single idle.
        awaitBar(true);
        toggle.performClick();
        awaitBar(false);
        // Once switched off, a battery change must not post the bar again.
        battery(315, 4123, BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull(bar());

        // A forced config wins over the setting: mode 0 keeps the bar off, mode 1 keeps it on.
        AdSdkSetup.setNotificationOn(app, true);
        // Mode 0 wins even though the setting was just turned on.
        forceNotification(0);
        battery(315, 4123, BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull(bar());
        AdSdkSetup.setNotificationOn(app, false);
        // Mode 1 wins even though the setting is off.
        forceNotification(1);
        battery(315, 4123, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(Notification.FLAG_ONGOING_EVENT, bar().flags);
    }

    private void forceNotification(int mode) {
        // The config is stored as the JSON string {"mode":N}; commit writes synchronously, so the
        // next broadcast already sees it.
        app.getSharedPreferences(AdSdkSetup.CONFIG_PREFS, 0).edit()
                .putString(AdSdkSetup.KEY_NOTIFICATION_CONFIG, "{\"mode\":" + mode + "}").commit();
    }

    @Test
    public void batteryReadingRules() throws Exception {
        // The service is only created, not started, which is enough for getInstance.
        NotificationBarController controller = NotificationBarController.getInstance(
                Robolectric.buildService(PbCleanerSupportService.class).create().get());
        // Each row is {temperature, voltage, status}, and the matching read row holds the expected
        // {temperature, voltage, charging}. So 315 reads as 31, 1234 as 12 and 95 stays 95;
        // voltage 4 gives 4.0, 412 gives 4.12 and 4123 gives 4.123; both CHARGING and FULL count
        // as charging.
        int[][] raw = {{315, 4, BatteryManager.BATTERY_STATUS_CHARGING},
                {1234, 412, BatteryManager.BATTERY_STATUS_FULL}, {95, 4123, BatteryManager.BATTERY_STATUS_DISCHARGING}};
        Object[][] read = {{31, 4.0, true}, {12, 4.12, true}, {95, 4.123, false}};
        String[] fields = {"temperature", "voltage", "charging"};
        for (int i = 0; i < raw.length; i++) {
            battery(raw[i][0], raw[i][1], raw[i][2]);
            // PbApplication keeps the raw value, unlike the controller's scaled one.
            assertEquals(raw[i][0], PbApplication.batteryTemperature);
            for (int f = 0; f < fields.length; f++) {
                Field field = NotificationBarController.class.getDeclaredField(fields[f]);
                field.setAccessible(true);
                // assertEquals on objects uses equals, so the boxed types must match exactly: an
                // int field boxes to Integer, a double to Double.
                assertEquals(read[i][f], field.get(controller));
            }
        }
    }
}
