// Stand-in for the outside ad SDK's screenshot monitor: init does nothing; nothing is watched.
package com.zifs.erdss.internal.screenshot;

import android.content.Context;

public class ScreenshotMonitor {

    private static ScreenshotMonitor instance;

    public static synchronized ScreenshotMonitor getInstance() {
        if (instance == null) {
            instance = new ScreenshotMonitor();
        }
        return instance;
    }

    public void init(Context context) {
    }
}
