package com.apps.speed.phone.boost.common.model;

import com.apps.speed.phone.boost.inside.junk.model.JunkItem;

public final class JunkItemHolder {
    public final JunkItem getItem() {
        return item;
    }

    private JunkItem item = null;

    /**
     * Keeps the given reference, so a null item makes getItem return null.
     */
    public JunkItemHolder(JunkItem item) {
        this.item = item;
    }
}
