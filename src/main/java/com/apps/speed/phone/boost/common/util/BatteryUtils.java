package com.apps.speed.phone.boost.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Battery readings from the sticky battery broadcast.
 */
public class BatteryUtils {

    /**
     * The last battery temperature the system broadcast, scaled down to 100 or less the way
     * BatteryMonitor does (tenths of a degree become degrees). 0 when there is no reading.
     */
    public static int getTemperature(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int temperature = battery.getIntExtra("temperature", 0);
        if (temperature > 0) {
            while (temperature > 100) {
                temperature /= 10;
            }
        }
        return temperature;
    }
}
