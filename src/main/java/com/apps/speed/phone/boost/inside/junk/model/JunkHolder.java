/*
 * Pairs one BaseJunk with an int type tag; type starts at 0.
 */
package com.apps.speed.phone.boost.inside.junk.model;

public final class JunkHolder {
    private BaseJunk junk;
    private int type = 0;

    public final BaseJunk getJunk() {
        return junk;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setJunk(BaseJunk junk) {
        this.junk = junk;
    }

    public final int getType() {
        return type;
    }
}
