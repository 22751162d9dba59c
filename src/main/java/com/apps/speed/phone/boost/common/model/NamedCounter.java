/*
 * Pairs a name fixed at construction with a public count starting at 0.
 */
package com.apps.speed.phone.boost.common.model;

public class NamedCounter {
    public String getName() {
        return name;
    }

    private String name = "";
    public int count = 0;

    public NamedCounter(String name) {
        this.name = name;
    }
}
