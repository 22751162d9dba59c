/*
 * Mutable wrapper around one long size, given at construction.
 */
package com.apps.speed.phone.boost.inside.junk.model;

public class JunkSize {
    public long size;

    public JunkSize(long size) {
        this.size = size;
    }
}
