/*
 * Wraps one int given to the constructor and returned by getValue.
 */
package com.apps.speed.phone.boost.common.model;

public class IntValue {
    int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
