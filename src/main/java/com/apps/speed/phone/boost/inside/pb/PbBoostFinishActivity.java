package com.apps.speed.phone.boost.inside.pb;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.main.BaseFinishActivity;

/**
 * Finish screen shown after a memory boost, titled memory_boost.
 */
public class PbBoostFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleResId() {
        return R.string.memory_boost;
    }

    @Override
    public int getPositionId() {
        return 5;
    }
}
