/*
 * Turns each feature's remote configuration, read as a JSON string through AdSdkSetup and parsed
 * by ModeBean, into a yes/no answer for boost charging, shortcut, unlock, notification and APK
 * clean. Each of these features has a state getter that returns the raw mode and an enabled check
 * built on it. The check maps mode 0 to false, mode 1 to true, and any other mode to the user's
 * stored switch in AdSdkSetup. The fragments use the state getters to decide whether to show a
 * toggle (mode 2) and use the enabled checks to decide whether to act.
 */
package com.apps.speed.phone.boost.main;

import android.content.Context;

import com.zifs.erdss.external.util.AdSdkSetup;
import com.zifs.erdss.internal.bean.ModeBean;

/**
 * Feature states: 0 means off, 1 means always on, any other value
 * leaves the decision to the user's stored setting.
 */
public class FeatureStateHelper {

    /**
     * Example: a mode of 2 falls through to the stored switch, so the answer follows the user's
     * setting. A mode of 7 or -1 does the same, since only 0 and 1 are fixed outcomes.
     */
    public static boolean isBoostChargingEnabled(Context context) {
        int state = FeatureStateHelper.getBoostChargingState(context);
        if (state == 0) {
            return false;
        } else if (state != 1) {
            return AdSdkSetup.isBoostChargingOn(context);
        }
        return true;
    }

    /**
     * Builds a new ModeBean from the config string on every call, so nothing is cached here and
     * the next call sees a changed config.
     */
    public static int getBoostChargingState(Context context) {
        String configJson = AdSdkSetup.getBoostChargingConfig(context);
        ModeBean modeBean = new ModeBean(configJson);
        return modeBean.mode;
    }

    public static boolean isShortcutEnabled(Context context) {
        int state = FeatureStateHelper.getShortcutState(context);
        if (state == 0) {
            return false;
        } else if (state != 1) {
            return AdSdkSetup.isShortcutOn(context);
        }
        return true;
    }

    public static int getShortcutState(Context context) {
        String configJson = AdSdkSetup.getShortcutConfig(context);
        ModeBean modeBean = new ModeBean(configJson);
        return modeBean.mode;
    }

    public static boolean isUnlockEnabled(Context context) {
        int state = FeatureStateHelper.getUnlockState(context);
        if (state == 0) {
            return false;
        } else if (state != 1) {
            return AdSdkSetup.isUnlockOn(context);
        }
        return true;
    }

    public static int getUnlockState(Context context) {
        String configJson = AdSdkSetup.getUnlockConfig(context);
        ModeBean modeBean = new ModeBean(configJson);
        return modeBean.mode;
    }

    public static boolean isNotificationEnabled(Context context) {
        int state = FeatureStateHelper.getNotificationState(context);
        if (state == 0) {
            return false;
        } else if (state != 1) {
            return AdSdkSetup.isNotificationOn(context);
        }
        return true;
    }

    public static int getNotificationState(Context context) {
        String configJson = AdSdkSetup.getNotificationConfig(context);
        ModeBean modeBean = new ModeBean(configJson);
        return modeBean.mode;
    }

    public static boolean isApkCleanEnabled(Context context) {
        int state = FeatureStateHelper.getApkCleanState(context);
        if (state == 0) {
            return false;
        } else if (state != 1) {
            return AdSdkSetup.isApkCleanOn(context);
        }
        return true;
    }

    public static int getApkCleanState(Context context) {
        String configJson = AdSdkSetup.getApkCleanConfig(context);
        ModeBean modeBean = new ModeBean(configJson);
        return modeBean.mode;
    }

    /**
     * Unlike the other features, this one has no fallback to a user setting: any mode other than
     * 0, including 2, counts as enabled.
     */
    public static boolean isExtraFeatureEnabled(Context context) {
        String configJson = AdSdkSetup.getExtraFeatureConfig(context);
        ModeBean modeBean = new ModeBean(configJson);
        if (modeBean.mode == 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * True only when AdSdkSetup reports channel 1; every other value gives false.
     */
    public static boolean isPrimaryChannel(Context context) {
        int channel = AdSdkSetup.getChannel(context);
        if (channel == 1) {
            return true;
        } else {
            return false;
        }
    }

}
