/*
 * Base activity that reports each resume and pause to the analytics agent and counts started
 * activities in one static shared by all subclasses.
 */
package com.apps.speed.phone.boost.common;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class StatisticsActivity extends Activity {

    private static final String TAG = StatisticsActivity.class.getSimpleName();
    /**
     * Raised in onStart and lowered in onStop, so it is above 0 while any subclass activity is
     * started.
     */
    protected static int startedCount = 0;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount ++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount --;
    }
}
