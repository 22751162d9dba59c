// Stand-in for the outside ad SDK's cross-promotion helper. Cross-promotion is an ad feature,
// so shouldPrompt is always false and start does nothing.
package com.zifs.erdss.internal.otherapp;

import android.app.Activity;
import android.content.Context;

public class OtherAppHelper {

    private static OtherAppHelper instance;

    private final Context context;
    private Activity activity;

    private OtherAppHelper(Context context) {
        this.context = context;
    }

    public static synchronized OtherAppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OtherAppHelper(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public static boolean shouldPrompt(Context context) {
        return false;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void start() {
    }
}
