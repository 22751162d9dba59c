// Stand-in for the outside Facebook SDK: initialisation is only logged; nothing is sent.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    public static void sdkInitialize(Context context, int channel) {
        Log.d("FacebookSdk", "sdkInitialize channel=" + channel);
    }
}
