package com.apps.speed.phone.boost.inside.pb.bean;

/**
 * The values the boost screen stores in RunningProcessBean.pid to tell user apps from system apps.
 */
public final class ProcessStatus {
    public static final int NORMAL = 0;
    public static final int SYSTEM = 1;

    private ProcessStatus() {
    }
}
