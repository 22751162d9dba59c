/*
 * Robolectric test of the app-lock tile on the main screen: the first tap opens password setup,
 * and later taps open password verification. Setup rejects an empty password and a mismatched
 * repeat with toasts and stays open. It then saves a matching pair and clears the applock_isfirst
 * flag. Verification rejects a wrong password and accepts the saved one. After that it closes at
 * once until AppLockManager is started again.
 */
package com.apps.speed.phone.boost.without.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /**
     * Builds a fresh main screen on each call, taps the tile, and builds the screen it opened,
     * failing if that screen is not the expected class.
     */
    private Activity tapTile(Class<? extends Activity> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without this loop, an activity started during the main screen's start-up would be read
        // instead of the tile's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.rl_main_applock).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Fills both fields and presses OK; calls on the verify screen pass an empty repeat.
     */
    private void submit(Activity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_password_again)).setText(again);
        screen.findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void firstTapSetsThePasswordAndTheNextTapAcceptsOnlyIt() {
        Activity set = tapTile(PasswordSetActivity.class);
        submit(set, "", "");
        assertEquals(set.getString(R.string.applock_empty), ShadowToast.getTextOfLatestToast());
        submit(set, "1234", "1243");
        assertEquals(set.getString(R.string.applock_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        submit(set, "1234", "1234");
        assertTrue(set.isFinishing());
        // The default true is returned only when the key is absent, so false shows that setup
        // stored the flag.
        assertFalse(AppUtils.getBoolean(set, "applock_isfirst", true));

        Activity verify = tapTile(PbPasswordVerifyActivity.class);
        submit(verify, "1243", "");
        assertEquals(verify.getString(R.string.applock_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        submit(verify, "1234", "");
        assertTrue(verify.isFinishing());

        // Unlocked: the screen closes at once until the lock is armed again.
        assertTrue(tapTile(PbPasswordVerifyActivity.class).isFinishing());
        AppLockManager.getInstance().start();
        assertFalse(tapTile(PbPasswordVerifyActivity.class).isFinishing());
    }
}
