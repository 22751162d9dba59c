// Stand-in for the outside ad SDK's initializer: ads are not rebuilt, so it only logs.
package com.zifs.erdss.external.core;

import android.app.Application;
import android.util.Log;

public class AdInitializer {

    public static void initialize(Application application) {
        Log.d("AdInitializer", "initialize: ads are not part of this build");
    }
}
