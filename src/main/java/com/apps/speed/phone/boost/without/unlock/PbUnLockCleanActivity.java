package com.apps.speed.phone.boost.without.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.common.util.SizeUtils;
import com.apps.speed.phone.boost.inside.junk.PbJunkCleanActivity;

/**
 * Opened after an unlock or from the clean reminder: shows what a clean would free and, on a tap,
 * runs the junk clean.
 */
public class PbUnLockCleanActivity extends StatisticsActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_clean);
        String size = SizeUtils.formatSize(SizeUtils.getCleanableSize(this), this);
        ((TextView) findViewById(R.id.tv_size)).setText(getString(R.string.unlock_clean_size, size));
        findViewById(R.id.bt_clean).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, PbJunkCleanActivity.class);
        intent.putExtra("from", "lock");
        startActivity(intent);
        finish();
    }
}
