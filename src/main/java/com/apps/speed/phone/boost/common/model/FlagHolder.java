/*
 * Mutable boolean, false by default; isFlag returns whatever setFlag last stored.
 */
package com.apps.speed.phone.boost.common.model;

/**
 * Holds a boolean flag.
 */
public class FlagHolder {
    private boolean flag = false;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
