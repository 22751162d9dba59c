package com.apps.speed.phone.boost.inside.junk;

/**
 * Tells the junk screen that a clean is over and which screen comes next. justCleaned is true when
 * the scan was skipped because of a recent clean, so the finish screen opens at once; otherwise the
 * cleaning screen is shown first.
 */
public class CleanFinishEvent {
    private final Class targetClass;
    private final boolean justCleaned;
    private final boolean fromStart;

    public CleanFinishEvent(Class targetClass, boolean justCleaned, boolean fromStart) {
        this.targetClass = targetClass;
        this.justCleaned = justCleaned;
        this.fromStart = fromStart;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public boolean isJustCleaned() {
        return justCleaned;
    }

    /**
     * Whether the junk screen was opened from PbStartActivity.
     */
    public boolean isFromStart() {
        return fromStart;
    }
}
