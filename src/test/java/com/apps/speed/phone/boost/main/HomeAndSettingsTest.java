/*
 * Exercises the home and settings screens of MainActivity, Main2Activity, PbSettingActivity and
 * PbAboutActivity under Robolectric. It covers the memory readout, the activity each entry opens,
 * the one-time guide, tab switching, the home ad refresh rate and the double-press exit. It also
 * covers the rules behind the FeatureStateHelper checks and every settings switch and link. next
 * and opened turn a click into the activity it started, and tab clicks a tab-bar child and then
 * idles the main looper. The settings tab and the standalone settings screen share checkSettings,
 * which relies on forceNotificationOffAndUnlockOn running first.
 */
package com.apps.speed.phone.boost.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.appmanager.PbAppManagerActivity;
import com.apps.speed.phone.boost.common.model.FlagHolder;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.inside.junk.PbJunkCleanActivity;
import com.apps.speed.phone.boost.inside.pb.PbBoostActivity;
import com.apps.speed.phone.boost.without.applock.PasswordSetActivity;
import com.apps.speed.phone.boost.without.applock.PbPasswordVerifyActivity;
import com.zifs.erdss.external.util.AdSdkSetup;
import com.zifs.erdss.internal.service.AdCacheService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAndSettingsTest {

    private static final long GB = 1024L * 1024 * 1024;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent once the test is registered on EventBus. checkSettings expects it to hold
     * exactly the events that its switch taps post.
     */
    private final List<Boolean> flags = new ArrayList<>();

    @Subscribe
    public void onEvent(FlagHolder holder) {
        flags.add(holder.isFlag());
    }

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    private static Intent next(Activity host, int id) {
        host.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static String opened(Activity host, int id) {
        return next(host, id).getComponent().getClassName();
    }

    /**
     * The tab bar's children are the tabs in order, 0 for home and 1 for settings. Idling lets the
     * switch finish before any view is checked.
     */
    private static void tab(Activity host, int position) {
        ((ViewGroup) host.findViewById(R.id.nbv)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeTabShowsMemoryAndOpensItsEntries() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4 * GB;
        info.availMem = GB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Used memory is total minus available, 4 GB - 1 GB = 3 GB, shown before the total. Both
        // are formatted with the platform Formatter so the expected text uses the same units.
        assertEquals(Formatter.formatFileSize(main, 3 * GB) + "/" + Formatter.formatFileSize(main, 4 * GB),
                ((TextView) main.findViewById(R.id.tv_show_sdk)).getText().toString());

        assertEquals(main.getString(R.string.activity_setting_title), ((TextView) main.findViewById(R.id.setting_entry)).getText().toString());
        assertEquals(PbSettingActivity.class.getName(), opened(main, R.id.setting_entry));
        assertEquals(PbBoostActivity.class.getName(), opened(main, R.id.rl_main_boost));
        assertEquals(PbJunkCleanActivity.class.getName(), opened(main, R.id.rl_main_clean));
        assertEquals(PbAppManagerActivity.class.getName(), opened(main, R.id.rl_main_appmanager));
        // While applock_isfirst is unset, the app lock entry opens password setup. Once it is
        // stored as false, the same entry opens verification instead.
        assertEquals(PasswordSetActivity.class.getName(), opened(main, R.id.rl_main_applock));
        AppUtils.putPreference(app, AppUtils.CONFIG, "applock_isfirst", false);
        assertEquals(PbPasswordVerifyActivity.class.getName(), opened(main, R.id.rl_main_applock));
    }

    @Test
    public void guideTurnsBoostChargingOnAndIsNotOfferedAgain() {
        // closing the screen under the guide leaves no late work for the detached tab
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The guide dialog is showing on the second launch.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.bt_apply).performClick();
        assertFalse(guide.isShowing());
        assertTrue(AdSdkSetup.isBoostChargingOn(app));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The third launch shows no new dialog, so the latest dialog is still the dismissed guide.
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabBarSwitchesToSettingsAndBackInBothHosts() {
        // Each host is recreated before use, so the tabs are tested on the rebuilt activity.
        for (Class<? extends Activity> host : new Class[]{MainActivity.class, Main2Activity.class}) {
            // as after a rotation
            Activity activity = Robolectric.buildActivity(host).setup().recreate().get();
            tab(activity, 1);
            // isShown also checks every ancestor view, so it tells which tab's page is on screen.
            assertTrue(activity.findViewById(R.id.rl_about).isShown());
            assertFalse(activity.findViewById(R.id.rl_main_boost).isShown());
            tab(activity, 0);
            assertTrue(activity.findViewById(R.id.rl_main_boost).isShown());
            assertFalse(activity.findViewById(R.id.rl_about).isShown());
        }
    }

    @Implements(AdCacheService.class)
    public static class CountedAds {
        /**
         * Counts show calls for slot 1 only. It is static, so the test resets it itself.
         */
        static int homeShows;

        @Implementation
        protected static void show(int slot, ViewGroup container) {
            homeShows += slot == 1 ? 1 : 0;
        }
    }

    @Test
    @Config(shadows = CountedAds.class, instrumentedPackages = "com.zifs.erdss.internal.service")
    public void homeAdRefreshesOncePerSecondAfterTheAppResumedBehindSettings() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), 1);
        main.pause().resume();
        tab(main.get(), 0);
        // Reset after the tab switches so that only the ten idled seconds are counted.
        CountedAds.homeShows = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // One show per second for 10 seconds; a second refresh loop left running by the resume
        // would make it 20.
        assertEquals(10, CountedAds.homeShows);
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // The first press only warns and does not finish the activity.
        assertFalse(main.isFinishing());
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // MainActivity reads the wall clock (System.currentTimeMillis), which Robolectric leaves real.
        Thread.sleep(2100);
        // The 2.1-second sleep lets the two-second window lapse, so this press warns again instead
        // of leaving. The next, immediate press then finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void featureIsOffInModeZeroOnInModeOneElseFollowsItsSwitch() throws Exception {
        String[] features = {"BoostCharging", "Shortcut", "Unlock", "Notification", "ApkClean", "ExtraFeature"};
        String[] prefixes = {"boost_charging", "shortcut", "unlock", "notification", "apk_clean", "extra_feature"};
        for (int i = 0; i < features.length; i++) {
            // Modes 0, 1 and 3 are tried with the switch off and on. Example: Shortcut in mode 3
            // with its switch off is expected off, while ExtraFeature under the same settings is
            // expected on.
            for (int mode : new int[]{0, 1, 3}) {
                for (boolean on : new boolean[]{false, true}) {
                    // The mode is stored as JSON under prefix_config in the config preferences,
                    // and the switch under prefix_on in the settings preferences. commit writes
                    // both synchronously before the check runs.
                    app.getSharedPreferences(AdSdkSetup.CONFIG_PREFS, 0).edit()
                            .putString(prefixes[i] + "_config", "{\"mode\":" + mode + "}").commit();
                    app.getSharedPreferences(AdSdkSetup.SETTINGS_PREFS, 0).edit().putBoolean(prefixes[i] + "_on", on).commit();
                    // The extra feature has no switch: any mode but 0 is on.
                    assertEquals(features[i] + " " + mode + " " + on, mode == 1 || (mode != 0 && (on || i == 5)),
                            FeatureStateHelper.class.getMethod("is" + features[i] + "Enabled", Context.class).invoke(null, app));
                }
            }
        }
    }

    /** Rows out of mode 2 hidden, every switch flipped twice, the links; returns what about started. */
    private Intent checkSettings(Activity host) {
        // Notification is forced off by mode 0 and unlock is forced on by mode 1, so both their
        // rows are hidden.
        assertEquals(View.GONE, host.findViewById(R.id.rl_notification_on_off).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.rl_unlock_on_off).getVisibility());
        for (int row : new int[]{R.id.rl_short_cut_on_off, R.id.rl_boost_charge_on_off, R.id.rl_apk_clean_on_off}) {
            assertEquals(View.VISIBLE, host.findViewById(row).getVisibility());
        }
        SharedPreferences stored = app.getSharedPreferences(AdSdkSetup.SETTINGS_PREFS, 0);
        int[] switches = {R.id.img_off_on, R.id.img_notification_off_on, R.id.img_unlock_off_on,
                R.id.img_short_off_on, R.id.f1_appclean_img_off_on};
        String[] keys = {AdSdkSetup.KEY_BOOST_CHARGING_ON, AdSdkSetup.KEY_NOTIFICATION_ON,
                AdSdkSetup.KEY_UNLOCK_ON, AdSdkSetup.KEY_SHORTCUT_ON, AdSdkSetup.KEY_APK_CLEAN_ON};
        for (int i = 0; i < switches.length; i++) {
            for (int tap = 0; tap < 2; tap++) {
                // The notification switch (index 1) is read with a default of true and every other
                // switch with false. Two taps per switch flip it and flip it back, so every stored
                // value ends where it started.
                boolean was = stored.getBoolean(keys[i], i == 1);
                ImageView image = (ImageView) host.findViewById(switches[i]);
                image.performClick();
                assertEquals(keys[i], !was, stored.getBoolean(keys[i], i == 1));
                // The image must match the new state: switch_off after turning a switch off,
                // switch_on after turning it on.
                assertEquals(keys[i], was ? R.drawable.switch_off : R.drawable.switch_on,
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        // Across the ten taps exactly two FlagHolder events arrive, false then true.
        assertEquals(Arrays.asList(false, true), flags);

        Intent rate = next(host, R.id.rl_mark);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating views the market details URI for this app's package.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        Intent chooser = next(host, R.id.rl_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Feedback goes through a chooser wrapping a message/rfc822 intent, the MIME type for
        // email.
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Intent privacy = next(host, R.id.rl_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(AppUtils.getPrivacyPolicyUri(app), privacy.getData());
        return next(host, R.id.rl_about);
    }

    private void forceNotificationOffAndUnlockOn() {
        // Registers this test for FlagHolder events. The forced modes have to be stored before the
        // screen is built, because the screen reads them.
        EventBus.getDefault().register(this);
        app.getSharedPreferences(AdSdkSetup.CONFIG_PREFS, 0).edit()
                .putString(AdSdkSetup.KEY_NOTIFICATION_CONFIG, "{\"mode\":0}")
                .putString(AdSdkSetup.KEY_UNLOCK_CONFIG, "{\"mode\":1}").commit();
    }

    @Test
    public void settingsTabFlipsSwitchesHidesForcedRowsAndOpensLinks() {
        forceNotificationOffAndUnlockOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 1);
        assertEquals(PbAboutActivity.class.getName(), checkSettings(main).getComponent().getClassName());
    }

    @Test
    public void settingsScreenDoesTheSameAndAboutShowsTheVersion() {
        forceNotificationOffAndUnlockOn();
        PbSettingActivity settings = Robolectric.buildActivity(PbSettingActivity.class).setup().get();
        // The about screen is started with the intent that the about row produced.
        PbAboutActivity about = Robolectric.buildActivity(PbAboutActivity.class, checkSettings(settings)).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
    }
}
