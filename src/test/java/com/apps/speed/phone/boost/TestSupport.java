/*
 * Reflection helper whose resetStatics walks a fixed table of class and field names and sets each
 * named static field to null.
 */
package com.apps.speed.phone.boost;

import java.lang.reflect.Field;

/**
 * The app keeps singletons and the default EventBus in statics, which outlive one test inside a
 * test class; resetStatics drops them so each test starts like a new process.
 */
public final class TestSupport {

    /**
     * Each row is {fully qualified class name, static field name}. Every class must load and every
     * field must exist, or resetStatics fails. Two rows name AppLockManager classes in different
     * packages.
     */
    private static final String[][] SINGLETONS = {
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.apps.speed.phone.boost.inside.junk.whitelist.JunkCleaner", "instance"},
            {"com.apps.speed.phone.boost.inside.junk.whitelist.JunkWhitelistManager", "instance"},
            {"com.apps.speed.phone.boost.inside.junk.whitelist.AppInitializer", "instance"},
            {"com.apps.speed.phone.boost.inside.junk.whitelist.BatteryMonitor", "instance"},
            {"com.apps.speed.phone.boost.common.PbCleanerLocalService", "batteryMonitor"},
            {"com.apps.speed.phone.boost.common.NotificationBarController", "instance"},
            {"com.apps.speed.phone.boost.common.util.DatabaseManager", "instance"},
            {"com.apps.speed.phone.boost.common.util.JunkScanner", "instance"},
            {"com.apps.speed.phone.boost.inside.pb.bean.BoostStatsBean", "instance"},
            {"com.apps.speed.phone.boost.without.applock.AppLockManager", "instance"},
            {"com.apps.speed.phone.boost.without.lock.LockManager", "instance"},
            {"com.apps.speed.phone.boost.without.lock.manager.AppLockManager", "instance"},
    };

    private TestSupport() {
    }

    public static void resetStatics() {
        try {
            for (String[] singleton : SINGLETONS) {
                // getDeclaredField looks only at the named class itself, not its superclasses, so
                // each field must be declared right there.
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                // This is needed because most of these fields are private.
                field.setAccessible(true);
                // The null receiver works because the fields are static; a final field would make
                // set throw instead.
                field.set(null, null);
            }
        } catch (Exception e) {
            // Any failure, such as a renamed class or field, turns into an AssertionError, so the
            // test stops in setUp instead of running with stale state.
            throw new AssertionError(e);
        }
    }
}
