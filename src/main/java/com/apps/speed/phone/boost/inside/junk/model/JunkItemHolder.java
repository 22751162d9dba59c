/*
 * Wraps one JunkChildGroup reference, read through getChild.
 */
package com.apps.speed.phone.boost.inside.junk.model;

public final class JunkItemHolder {
    private JunkChildGroup group;

    public final JunkChildGroup getChild() {
        return group;
    }

}
