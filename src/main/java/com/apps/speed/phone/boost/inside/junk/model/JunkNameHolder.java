/*
 * Stores one name string; setName is its only method.
 */
package com.apps.speed.phone.boost.inside.junk.model;

public final class JunkNameHolder {
    private String name;

    public final void setName(String name) {
        this.name = name;
    }

}
