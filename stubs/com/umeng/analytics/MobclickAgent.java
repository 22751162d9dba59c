// Stand-in for the outside Umeng analytics SDK: it logs the settings and events it is given with
// android.util.Log; nothing is kept or sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d(TAG, "setScenarioType " + type);
    }

    public static void a(boolean value) {
        Log.d(TAG, "a " + value);
    }

    public static void b(boolean value) {
        Log.d(TAG, "b " + value);
    }

    public static void c(boolean value) {
        Log.d(TAG, "c " + value);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + name(context));
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + name(context));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d(TAG, "onEvent " + eventId + " " + params);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
