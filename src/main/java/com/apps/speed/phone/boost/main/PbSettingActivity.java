/*
 * Settings screen. initViews paints each switch image from its stored state and shows a switch row
 * only when FeatureStateHelper reports state 2 for that feature. onClick flips a switch, swaps its
 * image and saves the new value through AdSdkSetup; for some switches it also acts at once, by
 * posting an EventBus event, starting AppLockManager or adding or removing the shortcut. The other
 * rows open the store listing, the privacy link, the about screen or a mail chooser. Visits and
 * boost-charging changes are reported with the user's country.
 */
package com.apps.speed.phone.boost.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.common.model.FlagHolder;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.without.lock.manager.AppLockManager;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.external.util.AdSdkSetup;
import com.zifs.erdss.internal.bean.LocationInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class PbSettingActivity extends StatisticsActivity implements View.OnClickListener {
    private static final String TAG = PbSettingActivity.class.getSimpleName();
    private LinearLayout titleLayout;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    private ImageView boostChargeSwitch;
    private ImageView notificationSwitch;
    /**
     * Cached copies of the stored switch states. initViews loads them and onClick flips them, so a
     * tap stores the inverse of the cached value.
     */
    private boolean boostChargeOn = false;
    private boolean notificationOn = true;
    private boolean pendingFlag = false;
    private boolean unlockOn = false;
    private ImageView unlockSwitch;
    private TextView versionText;
    private boolean shortcutOn = false;
    private ImageView shortcutSwitch;
    private ImageView appCleanSwitch;
    /**
     * Built in onCreate before initViews, which reads its country.
     */
    private LocationInfoBean locationInfo;

    /**
     * Binds each row and switch to this activity's listener, then paints each switch with
     * switch_on for a stored true and switch_off for false.
     */
    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        boostChargeSwitch = (ImageView) findViewById(R.id.img_off_on);
        boostChargeSwitch.setOnClickListener(this);
        unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);
        appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getVersionName());
        boostChargeOn = AdSdkSetup.isBoostChargingOn(this);
        if (boostChargeOn) {
            boostChargeSwitch.setImageResource(R.drawable.switch_on);
        } else {
            boostChargeSwitch.setImageResource(R.drawable.switch_off);
        }

        notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdSdkSetup.isNotificationOn(this);
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }

        shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdSdkSetup.isShortcutOn(this);
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }

        // The apk-clean switch is painted from FeatureStateHelper, while its click reads
        // AdSdkSetup.isApkCleanOn; no field holds its state.
        if (FeatureStateHelper.isApkCleanEnabled(getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        unlockOn = AdSdkSetup.isUnlockOn(this);
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // a mode of 2 shows the corresponding switch row
        if (FeatureStateHelper.getNotificationState(this) == 2) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_notification_on_off);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_notification_on_off);
            relativeLayout.setVisibility(View.GONE);
        }

        // Same visibility rule for the unlock row. Any other state uses GONE, so the row takes no
        // layout space.
        if (FeatureStateHelper.getUnlockState(this) == 2) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_unlock_on_off);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_unlock_on_off);
            relativeLayout.setVisibility(View.GONE);
        }

        if (FeatureStateHelper.getShortcutState(this) == 2) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_short_cut_on_off);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_short_cut_on_off);
            relativeLayout.setVisibility(View.GONE);
        }

        if (FeatureStateHelper.getBoostChargingState(this) == 2) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_boost_charge_on_off);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_boost_charge_on_off);
            relativeLayout.setVisibility(View.GONE);
        }

        if (FeatureStateHelper.getApkCleanState(this) == 2) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_apk_clean_on_off);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_apk_clean_on_off);
            relativeLayout.setVisibility(View.GONE);
        }

        // Reports one settings visit with the user's country to the analytics agent.
        HashMap<String, String> countryMap = new HashMap<>();
        countryMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_setting_activity_count", countryMap);

    }

    /**
     * Each switch case flips its state, swaps the image and saves the value through AdSdkSetup.
     * The row cases start other screens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                finish();
                break;
            case R.id.img_notification_off_on:
                notificationOn = !notificationOn;
                if (notificationOn) {
                    notificationSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    notificationSwitch.setImageResource(R.drawable.switch_off);
                }
                // Posting FlagHolder tells EventBus subscribers about the new notification state
                // at once, before the state is saved.
                FlagHolder flagHolder = new FlagHolder();
                flagHolder.setFlag(notificationOn);
                EventBus.getDefault().post(flagHolder);
                AdSdkSetup.setNotificationOn(this, notificationOn);
                break;
            case R.id.img_off_on:
                boostChargeOn = !boostChargeOn;
                if (boostChargeOn) {
                    boostChargeSwitch.setImageResource(R.drawable.switch_on);
                    AdSdkSetup.setBoostChargingOn(this, true);
                    // Turning boost charging on also starts AppLockManager; turning it off only
                    // stores false.
                    AppLockManager.getInstance().start(this);
                } else {
                    boostChargeSwitch.setImageResource(R.drawable.switch_off);
                    AdSdkSetup.setBoostChargingOn(this, false);
                }

                // Logged in both directions, with boost_charging sent as "true" or "false".
                HashMap<String, String> map = new HashMap<>();
                map.put("country", locationInfo.getCountry());
                map.put("boost_charging", String.valueOf(boostChargeOn));
                MobclickAgent.onEvent(this, "entry_setting_activity_switch_count", map);
                break;
            case R.id.img_short_off_on:
                shortcutOn = !shortcutOn;
                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    // The launcher shortcut is added or removed right away, and the flag is stored
                    // afterwards.
                    AppUtils.createShortcut(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.removeShortcut(this);
                }
                AdSdkSetup.setShortcutOn(this, shortcutOn);
                break;
            case R.id.rl_mark:
                try {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            AppUtils.getMarketUri(getApplicationContext().getPackageName())
                    );
                    // Targets the Play Store activity directly. If that start throws, the catch
                    // sends the same market URI as an implicit intent to any app that can view it.
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    AppUtils.getMarketUri(getApplicationContext().getPackageName())
                            )
                    );
                }
                break;
            case R.id.img_unlock_off_on:
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSdkSetup.setUnlockOn(this, unlockOn);
                break;
            case R.id.f1_appclean_img_off_on:
                // Reads the saved value on each tap instead of a field, so the new state is always
                // the inverse of what is stored.
                boolean on = AdSdkSetup.isApkCleanOn(getApplicationContext());
                on = !on;
                if (on) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSdkSetup.setApkCleanOn(this, on);
                break;
            case R.id.rl_privacy:
                try {
                    // If starting the privacy link throws, the exception is swallowed and the tap
                    // does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, AppUtils.getPrivacyPolicyUri(this));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, PbAboutActivity.class));
                break;
            case R.id.rl_feedback:
                // message/rfc822 asks the chooser for mail apps. The second EXTRA_EMAIL put
                // replaces the first under the same key, so the recipient is sent as a String
                // array.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent,
                        getString(R.string.chose_the_software_to_send_email)));
                break;
        }
    }

    /**
     * locationInfo must exist before initViews, which reads its country for the visit event. The
     * screen is then reported under TAG.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        locationInfo = new LocationInfoBean(this);
        initViews();
        PbApplication.instance.trackScreen(TAG);
    }
}
