// Stand-in for the outside ad SDK's cross-promotion helper. Cross-promotion is an ad feature,
// so shouldPrompt is always false and attach and start do nothing.
package com.zifs.erdss.internal.otherapp;

import android.app.Activity;
import android.content.Context;

public class OtherAppHelper {

    private static OtherAppHelper instance;

    public static synchronized OtherAppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OtherAppHelper();
        }
        return instance;
    }

    public static boolean shouldPrompt(Context context) {
        return false;
    }

    public void attach(Activity activity) {
    }

    public void start() {
    }
}
