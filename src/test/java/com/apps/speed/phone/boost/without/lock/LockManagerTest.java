/*
 * Robolectric test that the ACTION_USER_PRESENT broadcast opens the unlock clean screen only while
 * the unlock setting is on. Turning on the switch in settings must start PbCleanerSupportService,
 * which the test then creates itself. The opened screen must show a size, and its clean button
 * must open the junk clean screen with "lock" as its "from" extra.
 */
package com.apps.speed.phone.boost.without.lock;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.common.PbCleanerSupportService;
import com.apps.speed.phone.boost.inside.junk.PbJunkCleanActivity;
import com.apps.speed.phone.boost.main.PbSettingActivity;
import com.apps.speed.phone.boost.without.unlock.PbUnLockCleanActivity;
import com.zifs.erdss.external.util.AdSdkSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /**
     * Clears queued activities, sends the unlock broadcast, and runs the looper so receivers get
     * it. It returns the activity started, or null when none was.
     */
    private Intent unlockThePhone() {
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void userPresentOpensTheUnlockCleanOnlyWhileUnlockIsOn() {
        // Turning boost charging on in the settings starts the service that owns the LockManager.
        PbSettingActivity settings = Robolectric.buildActivity(PbSettingActivity.class).setup().get();
        while (shadowOf(app).getNextStartedService() != null) {
        }
        settings.findViewById(R.id.img_off_on).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PbCleanerSupportService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records startService calls, so the service is created here; create()
        // runs onCreate without onStartCommand.
        Robolectric.buildService(PbCleanerSupportService.class, service).create();
        AdSdkSetup.setUnlockOn(app, false);
        // With unlock switched off, the broadcast must start no screen.
        assertNull(unlockThePhone());

        AdSdkSetup.setUnlockOn(app, true);
        Intent opened = unlockThePhone();
        assertEquals(PbUnLockCleanActivity.class.getName(), opened.getComponent().getClassName());

        PbUnLockCleanActivity clean = Robolectric.buildActivity(PbUnLockCleanActivity.class, opened).setup().get();
        // The size text must contain a digit and, later, a B, as in "12 MB".
        assertTrue(((TextView) clean.findViewById(R.id.tv_size)).getText().toString().matches(".*\\d.*B.*"));
        clean.findViewById(R.id.bt_clean).performClick();
        Intent junk = shadowOf(clean).getNextStartedActivity();
        assertEquals(PbJunkCleanActivity.class.getName(), junk.getComponent().getClassName());
        assertEquals("lock", junk.getStringExtra("from"));
    }
}
