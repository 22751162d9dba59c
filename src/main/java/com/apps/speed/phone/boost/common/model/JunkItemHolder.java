/*
 * Final wrapper around one JunkEntry; getItem returns the exact reference passed in, which may be
 * null.
 */
package com.apps.speed.phone.boost.common.model;

import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;

public final class JunkItemHolder {
    public final JunkEntry getItem() {
        return item;
    }

    private JunkEntry item = null;

    public JunkItemHolder(JunkEntry item) {
        this.item = item;
    }
}
