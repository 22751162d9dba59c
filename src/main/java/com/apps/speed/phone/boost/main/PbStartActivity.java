package com.apps.speed.phone.boost.main;

import android.content.Intent;
import android.os.Bundle;

import com.apps.speed.phone.boost.appmanager.PbAppManagerActivity;
import com.apps.speed.phone.boost.common.PbQuickFinishActivity;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.inside.junk.PbJunkCleanActivity;
import com.apps.speed.phone.boost.inside.pb.PbBoostActivity;
import com.apps.speed.phone.boost.without.applock.PasswordSetActivity;
import com.apps.speed.phone.boost.without.applock.PbPasswordVerifyActivity;

/**
 * The launcher entry, also opened by the notification bar and the home-screen shortcut. The "to"
 * extra names the screen to open by its simple class name; it gets this intent's extras plus
 * isFromStart. Without a known "to", MainActivity opens.
 */
public class PbStartActivity extends StatisticsActivity {

    private static final Class[] SCREENS = {MainActivity.class, PbBoostActivity.class,
            PbAppManagerActivity.class, PbJunkCleanActivity.class, PasswordSetActivity.class,
            PbPasswordVerifyActivity.class, PbQuickFinishActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String to = getIntent().getStringExtra("to");
        Class screen = MainActivity.class;
        for (Class candidate : SCREENS) {
            if (candidate.getSimpleName().equals(to)) {
                screen = candidate;
            }
        }
        Intent intent = new Intent(this, screen);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("isFromStart", true);
        startActivity(intent);
        finish();
    }
}
