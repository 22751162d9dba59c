/*
 * Finish screen after a quick clean; it gives the base class its title string and position id 6.
 */
package com.apps.speed.phone.boost.common;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.main.BaseFinishActivity;

public class PbQuickFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleResId() {
        return R.string.boost_finish_clean;
    }

    @Override
    public int getPositionId() {
        return 6;
    }
}
