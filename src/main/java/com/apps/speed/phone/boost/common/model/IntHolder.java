/*
 * Wraps one int set by the constructor and read through getValue.
 */
package com.apps.speed.phone.boost.common.model;

public class IntHolder {
    public final int getValue() {
        return value;
    }

    int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
