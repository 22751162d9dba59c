// Stand-in for the outside Facebook app events logger: activation is only logged; nothing is sent.
package com.facebook.appevents;

import android.content.pm.AppCtx;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(AppCtx appCtx) {
        Log.d("AppEventsLogger", "activateApp");
    }
}
