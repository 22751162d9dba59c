package com.apps.speed.phone.boost.main;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.main.myview.FinishAnimationView;
import com.zifs.erdss.internal.service.AdCacheService;

/**
 * Result screen after a boost or clean: plays the tick animation over the screen, then shows the
 * title and the freed amount from the "size" extra. getPositionId is the ad slot of the screen.
 */
public abstract class BaseFinishActivity extends StatisticsActivity {

    private ViewGroup adContainer;

    public abstract int getTitleResId();

    public abstract int getPositionId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        AdCacheService.preload(getPositionId());
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleResId());
        String size = getIntent().getStringExtra("size");
        ((TextView) findViewById(R.id.tv_size)).setText(getString(R.string.finish_freed, size == null ? "0B" : size));

        final FinishAnimationView animationView = new FinishAnimationView(this);
        ((FrameLayout) findViewById(R.id.fl_finish_root)).addView(animationView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animationView.setFinishAnimatorListener(new FinishAnimationView.FinishAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animationView.close();
            }
        });
        animationView.startAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdCacheService.show(getPositionId(), adContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdCacheService.release(getPositionId());
    }

    /**
     * A screen that PbStartActivity opened has no home screen below it, so back opens
     * MainActivity; otherwise back only closes this screen.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("isFromStart", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            startActivity(intent);
        }
        finish();
    }
}
