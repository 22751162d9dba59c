/*
 * Hosts the bottom navigation bar and two tab fragments in R.id.fl_container, as Main2Activity
 * does, and adds press-back-twice-to-exit. A bar click gives a position. getFragment builds or
 * reuses the fragment for that position, and showFragment shows it while hiding the previous one.
 * These two steps share fragmentCache and currentFragment. onBackPressed goes to handleBackPress
 * instead of the default close.
 */
package com.apps.speed.phone.boost.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.main.myview.NavigationBarView;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity implements NavigationBarView.OnItemClickListener {

    private NavigationBarView navigationBarView;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * warns.
     */
    private long lastBackPressTime;
    /**
     * Holds one fragment per position for the activity's lifetime, so tabs keep their state when
     * the user switches between them.
     */
    private ArrayMap<Integer, Fragment> fragmentCache = new ArrayMap<>();

    /**
     * 0 gives MainFragment and 1 gives SettingFragment. Other positions cache and return null,
     * which showFragment skips.
     */
    private Fragment getFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = MainFragment.newInstance();
                    break;
                case 1:
                    fragment = SettingFragment.newInstance();
                    break;
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    private Fragment currentFragment;

    /**
     * A second press within 2000 ms finishes the activity; otherwise the method toasts and
     * restarts the window. Example: a press at 10,000 ms toasts. A press at 11,500 ms (a gap of
     * 1,500) finishes. A press at 12,500 ms instead (a gap of 2,500) toasts again and becomes the
     * new start.
     */
    private void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            this.finish();
        }
    }

    /**
     * Adds the fragment only the first time, then just shows it and hides the current one. Picking
     * the tab already shown makes no transaction. currentFragment changes right after commit,
     * before the transaction executes.
     */
    protected void showFragment(int contentId, Fragment nextFragment) {
        if (nextFragment != null && nextFragment != currentFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!nextFragment.isAdded()) {
                fragmentTransaction.add(contentId, nextFragment);
            }
            fragmentTransaction.show(nextFragment);
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            fragmentTransaction.commit();
            currentFragment = nextFragment;
        }
    }

    /**
     * view is not read, so onCreate passes null to select tab 0.
     */
    @Override
    public void onItemClick(View view, int position) {
        showFragment(R.id.fl_container, getFragment(position));
    }

    /**
     * Does not call super, so back never closes the activity directly; only the second timed press
     * does.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built anew below, so no saved fragment is restored under them.
        super.onCreate(null);
        setContentView(R.layout.activity_main2);
        navigationBarView = (NavigationBarView) findViewById(R.id.nbv);
        navigationBarView.setNavigationBarInfos(NavigationItems.createItems());
        navigationBarView.setOnNavigationBarItemClickListener(this);

        //select the default tab when launching the app
        onItemClick(null, 0);
    }

    /**
     * Pause and resume are reported to the analytics agent as a pair for each visible period.
     */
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
}
