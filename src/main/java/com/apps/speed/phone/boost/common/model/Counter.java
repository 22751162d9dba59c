/*
 * Exposes a static count that stays 0, since nothing here changes it.
 */
package com.apps.speed.phone.boost.common.model;

public class Counter {
    public static int KIND_1 = 1;
    public static int KIND_2 = 2;

    private static int count = 0;

    public static int getCount() {
        return count;
    }
}
