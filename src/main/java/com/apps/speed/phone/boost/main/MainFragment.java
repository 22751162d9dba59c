/*
 * Home tab fragment: it shows memory usage as an arc percentage and a used/total label, sends tile
 * taps to the boost, junk clean, app manager, app lock and settings screens, and keeps ad slot 1
 * refreshed in a container. The ad refresher reposts itself every second. onResume and
 * onHiddenChanged(false) start it, and onPause and onHiddenChanged(true) remove it. When the tab
 * becomes visible it may show a full-screen guide offering to turn on boost charging. Once no
 * guide is showing, or when the guide is dismissed, it starts the app lock manager if boost
 * charging or unlock resolves to enabled. onDestroy releases the ad slot and the lock manager.
 */
package com.apps.speed.phone.boost.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.appmanager.PbAppManagerActivity;
import com.apps.speed.phone.boost.common.model.FlagHolder;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.common.util.MemoryUtil;
import com.apps.speed.phone.boost.inside.junk.PbJunkCleanActivity;
import com.apps.speed.phone.boost.inside.pb.PbBoostActivity;
import com.apps.speed.phone.boost.main.myview.ArcProgressView;
import com.apps.speed.phone.boost.without.applock.PasswordSetActivity;
import com.apps.speed.phone.boost.without.applock.PbPasswordVerifyActivity;
import com.apps.speed.phone.boost.without.lock.manager.AppLockManager;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.external.util.AdSdkSetup;
import com.zifs.erdss.internal.bean.LocationInfoBean;
import com.zifs.erdss.internal.otherapp.OtherAppHelper;
import com.zifs.erdss.internal.service.AdCacheService;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView. findViewOf reads from it, so views can only be looked up after
     * inflation.
     */
    private View rootView;
    private TextView settingEntry;
    private FrameLayout adContainer;


    /**
     * Replaced by a new Dialog on each showGuideDialog call unless the current one is showing. It
     * stays null until the first call.
     */
    private Dialog guideDialog;
    private ScrollView scrollView;

    /**
     * The guide the dialog is currently offering, set by configureGuide. The apply button branches
     * on it. It is 0 until a guide is configured.
     */
    private int guideType = 0;

    public static MainFragment newInstance() {
        return new MainFragment();
    }


    /**
     * Posted on the container's message queue, so it runs on the UI thread. The show call comes
     * before the Activity check, so one last show happens even on the pass that ends the loop.
     */
    private Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            AdCacheService.show(1, adContainer);
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) { // stop once the Activity is gone or finishing
                return;
            }
            adContainer.postDelayed(this, 1000L);
        }
    };

    /**
     * Records the guide type for the apply handler and swaps in the icon, title and description
     * for types 2 to 5. Type 1 keeps the layout's own texts, and any other value leaves guideType
     * unchanged.
     */
    private void configureGuide(View view, int guideType) {
        ImageView iconView = (ImageView) view.findViewById(R.id.dio_del);
        TextView titleView = (TextView) view.findViewById(R.id.tv_top);
        TextView descriptionView = (TextView) view.findViewById(R.id.tv_below);
        switch (guideType) {
            case 1:
                this.guideType = 1;
                break;
            case 2:
                this.guideType = 2;
                iconView.setImageResource(R.drawable.quickicon);
                titleView.setText(R.string.setting_shortcut_title);
                descriptionView.setText(R.string.setting_enable_shortcut_desc);
                break;
            case 3:
                this.guideType = 3;
                titleView.setText(R.string.setting_unlock_title);
                descriptionView.setText(R.string.setting_enable_unlock_desc2);
                break;
            case 4:
                this.guideType = 4;
                titleView.setText(R.string.setting_notification_toggle_title);
                descriptionView.setText(R.string.setting_notification_toggle);
                break;
            case 5:
                this.guideType = 5;
                titleView.setText(R.string.apkclean_tip_title);
                descriptionView.setText(R.string.apkclean_tip_des);
            default:
                break;
        }
    }

    /**
     * Called from onCreate, so slot 1 starts loading before the refresher first shows it.
     */
    private void preloadAd() {
        AdCacheService.preload(1);
    }

    /**
     * Must run after rootView is inflated. Used memory is total minus available, and the label
     * shows it as used/total, formatted by the platform Formatter.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewOf(R.id.scrollView);
        settingEntry = (TextView) findViewOf(R.id.setting_entry);
        settingEntry.setOnClickListener(this);

        adContainer = (FrameLayout) findViewOf(R.id.advertisement);

        findViewOf(R.id.rl_main_boost).setOnClickListener(this);
        findViewOf(R.id.rl_main_clean).setOnClickListener(this);
        findViewOf(R.id.rl_main_appmanager).setOnClickListener(this);
        findViewOf(R.id.rl_main_applock).setOnClickListener(this);
        findViewOf(R.id.tv_junk).setOnClickListener(this);
        TextView tvSdk = (TextView) findViewOf(R.id.tv_show_sdk);
        ArcProgressView arcView = (ArcProgressView) findViewOf(R.id.apv);
        arcView.setProgress(computeUsagePercent());
        String currentSize = Formatter.formatFileSize(getContext(), MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(getContext()));
        String totalSize = Formatter.formatFileSize(getContext(), MemoryUtil.getTotalMemory());
        tvSdk.setText(currentSize + "/" + totalSize);
    }

    /**
     * Only the boost-charging guide is built here. It appears when the remote state is 2 (user's
     * choice) and the user has not switched the feature on. If that condition fails, the new
     * dialog is never shown, so callers see isShowing() as false and run the app lock check
     * themselves.
     */
    private void showGuideDialog() {
        if (guideDialog == null || !guideDialog.isShowing()) {
            guideDialog = new Dialog(getActivity(), R.style.dialog);
            guideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View view = null;
            if (FeatureStateHelper.getBoostChargingState(getContext().getApplicationContext()) == 2 && !AdSdkSetup.isBoostChargingOn(getContext().getApplicationContext())) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog, null);
                configureGuide(view, 1);
            }

            if (view != null) {
                TextView applyButton = (TextView) view.findViewById(R.id.bt_apply);
                ImageView cancelButton = (ImageView) view.findViewById(R.id.bt_cancle);
                applyButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);
                guideDialog.setContentView(view);
                Window dialogWindow = guideDialog.getWindow();
                // MATCH_PARENT for width and height, so the guide fills the screen.
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialogWindow.setWindowAnimations(R.style.dialog_animation);
                guideDialog.show();
                dialogWindow.setAttributes(dialogWindow.getAttributes());
                // cancel() also triggers dismissal, so both buttons lead to the app lock check
                // once the guide closes.
                guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        checkAppLockPrompt();
                    }
                });
            }
        }
    }

    /**
     * Goes through FeatureStateHelper, so a feature forced on by mode 1 starts the lock manager
     * just like one the user switched on.
     */
    private void checkAppLockPrompt() {
        if (FeatureStateHelper.isBoostChargingEnabled(getContext().getApplicationContext()) || FeatureStateHelper.isUnlockEnabled(getContext().getApplicationContext())) {
            AppLockManager.getInstance().start(getActivity());
        }
    }

    /**
     * Multiplies by 100 before dividing, so integer division keeps whole-percent precision; the
     * fraction is dropped. Example: 4 GB total with 1.5 GB available gives 250/4 = 62, not 62.5.
     */
    private int computeUsagePercent() {
        return (int) ((MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(getContext())) * 100L / MemoryUtil.getTotalMemory());
    }

    /**
     * Only valid after onCreateView has assigned rootView.
     */
    public View findViewOf(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Also receives clicks from the guide dialog's apply and cancel buttons, because
     * showGuideDialog registers this fragment on them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.setting_entry:
                startActivity(new Intent(getContext(), PbSettingActivity.class));
                return;
            case R.id.rl_main_boost:
                startActivity(new Intent(getContext(), PbBoostActivity.class));
                return;
            case R.id.tv_junk:
            case R.id.rl_main_clean:
                startActivity(new Intent(getContext(), PbJunkCleanActivity.class));
                return;
            case R.id.rl_main_applock:
                // The "applock_isfirst" preference defaults to true, so the first visit opens
                // password setup and later visits open password verification.
                boolean isFirst = AppUtils.getBoolean(getContext(), "applock_isfirst", true);
                if (isFirst) {
                    startActivity(new Intent(getContext(), PasswordSetActivity.class));
                } else {
                    startActivity(new Intent(getContext(), PbPasswordVerifyActivity.class));
                }
                return;
            case R.id.rl_main_appmanager:
                // Starts loading ad slot 12 before the app manager screen opens.
                AdCacheService.preload(12);
                startActivity(new Intent(getContext(), PbAppManagerActivity.class));
                return;
            case R.id.bt_cancle:
                guideDialog.cancel();
                return;
            // Turns on the feature named by guideType, then dismisses the dialog, which runs the
            // app lock check through the dismiss listener. For type 1 the lock manager is also
            // started directly here.
            case R.id.bt_apply:
                if (guideType == 1) {
                    AdSdkSetup.setBoostChargingOn(getContext().getApplicationContext(), true);
                    AppLockManager.getInstance().start(getActivity());
                } else if (guideType == 2) {
                    AppUtils.createShortcut(getContext());
                    AdSdkSetup.setShortcutOn(getContext().getApplicationContext(), true);
                } else if (guideType == 3) {
                    AdSdkSetup.setUnlockOn(getContext().getApplicationContext(), true);
                } else if (guideType == 4) {
                    // Notifies EventBus subscribers that the notification toggle is on, before the
                    // setting is stored.
                    FlagHolder flagHolder = new FlagHolder();
                    flagHolder.setFlag(true);
                    EventBus.getDefault().post(flagHolder);
                    AdSdkSetup.setNotificationOn(getContext(), true);
                } else if (guideType == 5) {
                    AdSdkSetup.setApkCleanOn(getContext().getApplicationContext(), true);
                }
                guideDialog.dismiss();
                return;
        }
    }

    /**
     * Stores the first launch time only while it still reads 0, so later launches keep the
     * original value. It then logs an entry event with the country through MobclickAgent, and lets
     * OtherAppHelper attach to the Activity when it reports that a prompt is due.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preloadAd();
        if (AdSdkSetup.getFirstLaunchTime(getContext()) == 0) {
            AdSdkSetup.setFirstLaunchTime(getContext(), System.currentTimeMillis());
        }
        LocationInfoBean locInfo = new LocationInfoBean(getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locInfo.getCountry());
        MobclickAgent.onEvent(getContext(), "entry_main_activity_count", map);

        OtherAppHelper otherAppHelper = OtherAppHelper.getInstance(getContext());
        if (OtherAppHelper.shouldPrompt(getContext())) {
            otherAppHelper.attach(getActivity());
            otherAppHelper.start();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initViews runs its lookups.
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        initViews();
        return rootView;
    }


    /**
     * Releases ad slot 1 and the app lock manager, and dismisses a visible guide so the dialog
     * does not outlive the fragment's window. Its dismiss listener is dropped first, so no app
     * lock check runs after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdCacheService.release(1);

        AppLockManager.getInstance().release();
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.setOnDismissListener(null);
            guideDialog.dismiss();
        }
    }

    /**
     * Hiding stops the ad loop. Showing restarts it, scrolls to the top and runs the guide or the
     * app lock check, as onResume does. The app lock check runs here only when no guide is
     * showing; otherwise the guide's dismiss listener runs it later.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (adContainer != null && adRefresher != null) {
                adContainer.removeCallbacks(adRefresher);
            }
        } else {
            if (adContainer != null && adRefresher != null) {
                adContainer.post(adRefresher);
            }
            if (scrollView != null) scrollView.setScrollY(0);
            if (!getActivity().isFinishing()) {
                showGuideDialog();
                if (guideDialog == null) {
                    checkAppLockPrompt();
                } else if (!guideDialog.isShowing()) {
                    checkAppLockPrompt();
                }
            }
        }
    }

    /**
     * Removes the pending refresher, so no ad show stays scheduled while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adContainer != null && adRefresher != null) {
            adContainer.removeCallbacks(adRefresher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab starts no refresher; onHiddenChanged(false) starts it when shown.
        if (adContainer != null && adRefresher != null && !isHidden()) {
            adContainer.post(adRefresher);
        }
        // Each resume scrolls back to the top, then tries the guide and falls back to the app lock
        // check when no guide is showing.
        if (scrollView != null) {
            scrollView.setScrollY(0);
        }
        if (!getActivity().isFinishing()) {
            showGuideDialog();
            if (guideDialog == null) {
                checkAppLockPrompt();
            } else if (!guideDialog.isShowing()) {
                checkAppLockPrompt();
            }
        }
    }

}
