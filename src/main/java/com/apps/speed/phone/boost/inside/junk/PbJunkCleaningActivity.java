/*
 * Reads the size, unit and start flag from the launching intent, then drives one ValueAnimator
 * from 0 to 1. Each frame sets the circle's progress and the counted text, and the end listener
 * hands the amount to the finish screen. onDestroy removes the listeners before cancelling,
 * because ValueAnimator.cancel also calls onAnimationEnd.
 */
package com.apps.speed.phone.boost.inside.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.common.view.JunkCircleCleanView;

/**
 * Shown after a junk clean: counts the cleaned amount (extras size and unit) up while the circle
 * fills, then opens PbCleanFinishActivity with the amount as one text (e.g. "12MB") and finishes.
 */
public class PbJunkCleaningActivity extends StatisticsActivity {
    private static final long CLEAN_DURATION = 1500;

    private int size;
    private String unit;
    private boolean fromStart;
    private ValueAnimator cleanAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pb_junk_cleaning);

        // A missing size extra gives 0.
        size = getIntent().getIntExtra("size", 0);
        unit = getIntent().getStringExtra("unit");
        fromStart = getIntent().getBooleanExtra("isFromStart", false);

        final TextView sizeText = (TextView) findViewById(R.id.cleaning_size_text);
        final JunkCircleCleanView circleView = (JunkCircleCleanView) findViewById(R.id.cleaning_circleview);

        // ofFloat keeps the default accelerate-decelerate interpolator, so the count speeds up and
        // then slows near the end.
        cleanAnimator = ValueAnimator.ofFloat(0f, 1f);
        cleanAnimator.setDuration(CLEAN_DURATION);
        cleanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                circleView.setProgress(fraction);
                // With size 12, unit "MB" and fraction 0.5 the text reads "6MB"; at fraction 0.04,
                // round(0.48) gives "0MB".
                sizeText.setText(Math.round(size * fraction) + unit);
            }
        });
        cleanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openFinishScreen();
            }
        });
        cleanAnimator.start();
    }

    private void openFinishScreen() {
        Intent intent = new Intent(this, PbCleanFinishActivity.class);
        // The finish screen gets the full amount as one string, the junk screen's simple class
        // name as its source, and the start flag passed on unchanged.
        intent.putExtra("size", size + unit);
        intent.putExtra("from", PbJunkCleanActivity.class.getSimpleName());
        intent.putExtra("isFromStart", fromStart);
        startActivity(intent);
        // Finishing here keeps Back from returning to the counting screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the animation ends opens no finish screen.
        cleanAnimator.removeAllListeners();
        cleanAnimator.cancel();
    }
}
