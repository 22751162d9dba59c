/*
 * Plays a short cleaning animation launched from a home-screen shortcut, then hands over to
 * PbStartActivity. onCreate formats the cleanable size up front and reports the visit with the
 * user's country. It places CircleCleanView over the shortcut icon using the intent's source
 * bounds, or centres it when there are none. When the animation ends, it starts PbStartActivity
 * with from, size and to extras and closes with no transition animation.
 */
package com.apps.speed.phone.boost.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.PbQuickFinishActivity;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.common.util.SizeUtils;
import com.apps.speed.phone.boost.common.view.CircleCleanView;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.internal.bean.LocationInfoBean;

import java.util.HashMap;

public class PbShortCutActivity extends StatisticsActivity {
    private static final String tag = MainActivity.class.getSimpleName();

    /**
     * On KITKAT and later this makes the status and navigation bars translucent, so content starts
     * at the screen top, and returns 0. On older versions it returns the platform
     * status_bar_height dimension, or 0 when that resource is missing. It is called only when
     * source bounds exist, so the window flags are set only in that case.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        return statusBarHeight;
    }

    /**
     * Turns the icon's screen rectangle into margins inside the root layout and keeps the view
     * square. Example, before KITKAT with a 50 px status bar and bounds left 40, top 300, right
     * 184: topMargin 250, leftMargin 40, width and height 144. Without bounds, height copies the
     * layout width and the view is centred.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(View v, Rect sourceBounds) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (sourceBounds != null) {
            layoutParams.topMargin = sourceBounds.top - getStatusBarHeight();
            layoutParams.leftMargin = sourceBounds.left;
            layoutParams.width = sourceBounds.right - sourceBounds.left;
            layoutParams.height = layoutParams.width;
        } else {
            layoutParams.height = layoutParams.width;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return layoutParams;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Computed before the view is built, so the animation listener captures the finished
        // string and passes it on as the size extra.
        final String size = SizeUtils.formatSize(SizeUtils.getCleanableSize(this), this);
        final LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> countryMap = new HashMap<>();
        countryMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_shortcut_activity_count", countryMap);
        if (intent != null) {
            // Turns off the enter animation so the view appears in place over the icon.
            overridePendingTransition(0, 0);
            setContentView(R.layout.activity_shortcut);
            final CircleCleanView rocketView = (CircleCleanView) findViewById(R.id.rocket_view);
            final Rect sourceBounds = intent.getSourceBounds();
            ((RelativeLayout) findViewById(R.id.root)).updateViewLayout(rocketView, computeLayoutParams(rocketView, sourceBounds));
            rocketView.startCleanAnimation(360, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Intent intent = new Intent(PbShortCutActivity.this, PbStartActivity.class);
                    intent.putExtra("from", "desktop");
                    intent.putExtra("size", size);
                    intent.putExtra("to", PbQuickFinishActivity.class.getSimpleName());
                    startActivity(intent);
                    // finish is followed by overridePendingTransition(0, 0), so closing has no
                    // animation either.
                    finish();
                    overridePendingTransition(0, 0);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // With no intent, the screen closes at once without showing anything.
            finish();
        }
    }

    /**
     * Back closes the screen without an exit animation; the key event is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
