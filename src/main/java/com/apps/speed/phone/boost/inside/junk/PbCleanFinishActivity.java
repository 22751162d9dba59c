/*
 * Finish screen shown after a junk clean, giving the shared finish-screen base its title string
 * and the position id 4.
 */
package com.apps.speed.phone.boost.inside.junk;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.main.BaseFinishActivity;

public class PbCleanFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public int getPositionId() {
        return 4;
    }
}
