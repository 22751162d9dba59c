// Stand-in for the outside Google Analytics tracker: it logs what it is given; nothing is kept
// or sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    Tracker() {
    }

    public void setScreenName(String screenName) {
        Log.d(TAG, "setScreenName " + screenName);
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, "send " + hit);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d(TAG, "enableAdvertisingIdCollection " + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.d(TAG, "enableAutoActivityTracking " + enabled);
    }

    public void enableExceptionReporting(boolean enabled) {
        Log.d(TAG, "enableExceptionReporting " + enabled);
    }
}
