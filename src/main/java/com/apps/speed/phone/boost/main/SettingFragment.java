/*
 * Settings tab fragment: it shows on/off switches for boost charging, notification, shortcut,
 * unlock and APK clean, plus rows for rating, feedback, about and privacy. refreshSwitches reads
 * each stored setting from AdSdkSetup into the switch images and boolean fields. It shows a
 * feature's row only when FeatureStateHelper reports that feature's state as 2, and it runs when
 * the view is created and whenever the tab becomes visible again. A switch tap flips the value,
 * swaps the image and writes the result back to AdSdkSetup. Some switches also have side effects:
 * creating or removing the shortcut, starting the lock manager, or posting on EventBus.
 */
package com.apps.speed.phone.boost.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.model.FlagHolder;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.without.lock.manager.AppLockManager;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.external.util.AdSdkSetup;
import com.zifs.erdss.internal.bean.LocationInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Screen name passed to trackScreen in onCreate.
     */
    private static final String TAG = SettingFragment.class.getSimpleName();

    /**
     * Copies of the stored settings, reloaded by refreshSwitches. onClick flips these fields
     * rather than re-reading storage; APK clean has no such field.
     */
    private boolean chargeOn = false;
    private boolean notificationOn = true;
    private boolean pendingFlag = false;
    private boolean unlockOn = false;
    private boolean shortcutOn = false;
    /**
     * Created in onCreate. refreshSwitches and the boost-charging toggle read its country for
     * analytics, so both depend on onCreate having run first.
     */
    private LocationInfoBean locationInfo;
    private View rootView;
    private LinearLayout titleLayout;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    private ImageView chargeSwitch;
    private ImageView notificationSwitch;
    private ImageView unlockSwitch;
    private ImageView shortcutSwitch;
    private ImageView apkCleanSwitch;
    private TextView versionText;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Binds the fixed rows and three of the switches; the notification and shortcut switches are
     * bound inside refreshSwitches. It ends with refreshSwitches, so the images match stored
     * settings before the view is returned.
     */
    private void initViews() {
        titleLayout = (LinearLayout) findViewOf(R.id.ll_title);
        titleLayout.setOnClickListener(this);

        markLayout = (RelativeLayout) findViewOf(R.id.rl_mark);
        markLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) findViewOf(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);

        aboutLayout = (RelativeLayout) findViewOf(R.id.rl_about);
        aboutLayout.setOnClickListener(this);

        privacyLayout = (RelativeLayout) findViewOf(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);

        chargeSwitch = (ImageView) findViewOf(R.id.img_off_on);
        chargeSwitch.setOnClickListener(this);

        unlockSwitch = (ImageView) findViewOf(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        apkCleanSwitch = (ImageView) findViewOf(R.id.f1_appclean_img_off_on);
        apkCleanSwitch.setOnClickListener(this);

        versionText = (TextView) findViewOf(R.id.tv_version);
        versionText.setText(AppUtils.getVersionName());

        refreshSwitches();

    }

    /**
     * Re-reads every switch from storage and recomputes which rows are visible. It also logs a
     * settings-entry analytics event, so every initial load and every return to the tab counts as
     * an entry.
     */
    private void refreshSwitches() {
        chargeOn = AdSdkSetup.isBoostChargingOn(getContext());
        if (chargeOn) {
            chargeSwitch.setImageResource(R.drawable.switch_on);
        } else {
            chargeSwitch.setImageResource(R.drawable.switch_off);
        }

        // Looked up and given the listener on every refresh, not once in initViews.
        notificationSwitch = (ImageView) findViewOf(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdSdkSetup.isNotificationOn(getContext());
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }

        shortcutSwitch = (ImageView) findViewOf(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdSdkSetup.isShortcutOn(getContext());
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }

        // This image uses the resolved answer from FeatureStateHelper, so mode 1 shows "on" even
        // if the stored switch is off. The other switches show the raw stored value.
        if(FeatureStateHelper.isApkCleanEnabled(getContext().getApplicationContext())){
            apkCleanSwitch.setImageResource(R.drawable.switch_on);
        }else{
            apkCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        unlockOn = AdSdkSetup.isUnlockOn(getContext());
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }
        // A row is shown only for state 2, the mode in which FeatureStateHelper defers to the
        // stored switch. In modes 0 and 1 the stored value is ignored, so its row is hidden.
        if (FeatureStateHelper.getNotificationState(getContext()) == 2) {
            ((RelativeLayout) findViewOf(R.id.rl_notification_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewOf(R.id.rl_notification_on_off)).setVisibility(View.GONE);
        }
        if (FeatureStateHelper.getUnlockState(getContext()) == 2) {
            ((RelativeLayout) findViewOf(R.id.rl_unlock_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewOf(R.id.rl_unlock_on_off)).setVisibility(View.GONE);
        }
        if (FeatureStateHelper.getShortcutState(getContext()) == 2) {
            ((RelativeLayout) findViewOf(R.id.rl_short_cut_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewOf(R.id.rl_short_cut_on_off)).setVisibility(View.GONE);
        }
        if (FeatureStateHelper.getBoostChargingState(getContext()) == 2) {
            ((RelativeLayout) findViewOf(R.id.rl_boost_charge_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewOf(R.id.rl_boost_charge_on_off)).setVisibility(View.GONE);
        }

        if (FeatureStateHelper.getApkCleanState(getContext()) == 2) {
            ((RelativeLayout) findViewOf(R.id.rl_apk_clean_on_off)).setVisibility(View.VISIBLE);

        } else {
            ((RelativeLayout) findViewOf(R.id.rl_apk_clean_on_off)).setVisibility(View.GONE);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(getContext(), "entry_setting_activity_count", map);
    }

    /**
     * Needs rootView, which onCreateView assigns.
     */
    public View findViewOf(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // The field flips first, so both the EventBus post and the stored value carry the new
            // state. Subscribers are notified before the setting is written.
            case R.id.img_notification_off_on: {
                notificationOn = !notificationOn;
                if (notificationOn) {
                    notificationSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    notificationSwitch.setImageResource(R.drawable.switch_off);
                }
                FlagHolder flagHolder = new FlagHolder();
                flagHolder.setFlag(notificationOn);
                EventBus.getDefault().post(flagHolder);
                AdSdkSetup.setNotificationOn(getContext(), notificationOn);
                break;
            }
            // Turning boost charging on also starts the app lock manager, as the home guide's
            // apply path does; turning it off does not stop the manager. Each toggle logs the
            // country and the new value.
            case R.id.img_off_on: {
                chargeOn = !chargeOn;
                if (chargeOn) {
                    chargeSwitch.setImageResource(R.drawable.switch_on);
                    AdSdkSetup.setBoostChargingOn(getContext(), true);
                    AppLockManager.getInstance().start(getActivity());
                } else {
                    chargeSwitch.setImageResource(R.drawable.switch_off);
                    AdSdkSetup.setBoostChargingOn(getContext(), false);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("country", locationInfo.getCountry());
                map.put("boost_charging", String.valueOf(chargeOn));
                MobclickAgent.onEvent(getContext(), "entry_setting_activity_switch_count", map);
                break;
            }
            // Creates or removes the home-screen shortcut before the flag is stored.
            case R.id.img_short_off_on: {
                shortcutOn = !shortcutOn;
                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    AppUtils.createShortcut(getContext());
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.removeShortcut(getContext());
                }
                AdSdkSetup.setShortcutOn(getContext(), shortcutOn);
                break;
            }
            // First pins the intent to the store activity named here. If starting that component
            // throws, the catch opens the same market URI with an implicit intent and lets the
            // system pick a handler.
            case R.id.rl_mark: {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            AppUtils.getMarketUri(getContext().getApplicationContext().getPackageName()));
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            AppUtils.getMarketUri(getContext().getApplicationContext().getPackageName())));
                }
                break;
            }
            case R.id.img_unlock_off_on: {
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSdkSetup.setUnlockOn(getContext(), unlockOn);
                break;
            }
            // No field tracks APK clean, so the new value is the inverse of the stored value read
            // at tap time.
            case R.id.f1_appclean_img_off_on: {
                boolean on = !AdSdkSetup.isApkCleanOn(getContext().getApplicationContext());
                if (on) {
                    apkCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    apkCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSdkSetup.setApkCleanOn(getContext(), on);
                break;
            }
            // Any exception from starting the privacy page, such as no app to handle the URI, is
            // caught and ignored, so the tap then does nothing.
            case R.id.rl_privacy: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.getPrivacyPolicyUri(getContext())));
                    System.gc();
                } catch (Exception e) {
                }
                break;
            }
            case R.id.rl_about: {
                startActivity(new Intent(getActivity(), PbAboutActivity.class));
                break;
            }
            case R.id.rl_feedback: {
                // The message/rfc822 type targets email apps, and the chooser lets the user pick
                // one. The second EXTRA_EMAIL put replaces the single string with a String array
                // under the same key.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, "support@feedback.example");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_CC, new String[]{"support@feedback.example"});
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, getString(R.string.chose_the_software_to_send_email)));
                break;
            }
        }
    }

    /**
     * locationInfo must exist before onCreateView, because initViews calls refreshSwitches, which
     * reads it. onCreate runs before onCreateView in the fragment lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationInfo = new LocationInfoBean(getContext());
        PbApplication.instance.trackScreen(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_setting, container, false);
        initViews();
        return rootView;
    }

    /**
     * Refreshes when the tab is shown, so changes made elsewhere, such as through the home guide's
     * apply button, appear here. Hiding the tab does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshSwitches();
        }
    }
}
