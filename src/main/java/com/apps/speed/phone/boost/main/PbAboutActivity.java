/*
 * Shows the app's version name and closes when the title row is tapped.
 */
package com.apps.speed.phone.boost.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.common.util.AppUtils;

public class PbAboutActivity extends StatisticsActivity implements View.OnClickListener {
    private LinearLayout titleLayout;
    private TextView versionText;

    /**
     * Only the title row is registered with this listener, so any other id falls through and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                finish();
                break;

        }
    }

    /**
     * The version label is filled once at creation from AppUtils.getVersionName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version_name);
        versionText.setText(AppUtils.getVersionName());

    }
}
