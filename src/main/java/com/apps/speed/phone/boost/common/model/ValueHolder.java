/*
 * Holds a package-private string that is null until same-package code assigns it.
 */
package com.apps.speed.phone.boost.common.model;

public class ValueHolder {
    String value = null;

    public String getValue() {
        return value;
    }
}
