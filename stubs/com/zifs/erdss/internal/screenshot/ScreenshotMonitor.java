// Stand-in for the outside ad SDK's screenshot monitor: init only keeps the context; nothing
// is watched.
package com.zifs.erdss.internal.screenshot;

import android.content.Context;

public class ScreenshotMonitor {

    private static ScreenshotMonitor instance;

    private Context context;

    public static synchronized ScreenshotMonitor getInstance() {
        if (instance == null) {
            instance = new ScreenshotMonitor();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
