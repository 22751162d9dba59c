/*
 * Stores an initial int from the constructor and a current int that is 0 until setCurrent.
 */
package com.apps.speed.phone.boost.common.model;

public class IntTracker {
    int initial = 0;
    int current = 0;

    public IntTracker(int initial) {
        this.initial = initial;
    }

    public final void setCurrent(int current) {
        this.current = current;
    }
}
