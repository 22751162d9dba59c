// Stand-in for the outside ad SDK's location bean: gives the device's country from the
// context's configuration locale (empty string if none).
package com.zifs.erdss.internal.bean;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocationInfoBean {

    private final Context context;

    public LocationInfoBean(Context context) {
        this.context = context;
    }

    public String getCountry() {
        if (context == null || context.getResources() == null) {
            return "";
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return "";
        }
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = configuration.getLocales().isEmpty() ? null : configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        if (locale == null || locale.getCountry() == null) {
            return "";
        }
        return locale.getCountry();
    }
}
