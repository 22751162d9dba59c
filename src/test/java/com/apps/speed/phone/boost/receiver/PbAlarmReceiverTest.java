/*
 * Robolectric test that the alarm receiver starts PbCleanerSupportService on every broadcast and
 * posts notification 12250 only while the notification setting stored by AdSdkSetup is on. The
 * setting is flipped between two broadcasts. Tapping the posted notification must open the unlock
 * clean screen.
 */
package com.apps.speed.phone.boost.receiver;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.common.PbCleanerSupportService;
import com.apps.speed.phone.boost.without.unlock.PbUnLockCleanActivity;
import com.zifs.erdss.external.util.AdSdkSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PbAlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        // Empties the queue of started services so that the next one read belongs to this test's
        // broadcast.
        while (shadowOf(app).getNextStartedService() != null) {
        }
    }

    private void alarm() {
        app.sendBroadcast(new Intent(app, PbAlarmReceiver.class));
        // Delivers the broadcast, which Robolectric queues on the main looper, before the service
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PbCleanerSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmPostsTheReminderOnlyWithTheNotificationSettingOnAndStartsTheServiceEitherWay() {
        AdSdkSetup.setNotificationOn(app, false);
        alarm();
        // With the setting off, no notification with id 12250 exists, yet alarm() has still
        // checked that the service started.
        assertNull(shadowOf(manager).getNotification(12250));

        AdSdkSetup.setNotificationOn(app, true);
        alarm();
        Intent tap = shadowOf(shadowOf(manager).getNotification(12250).contentIntent).getSavedIntent();
        assertEquals(PbUnLockCleanActivity.class.getName(), tap.getComponent().getClassName());
    }
}
