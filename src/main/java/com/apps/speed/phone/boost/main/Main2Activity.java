/*
 * Shows a bottom navigation bar and switches between two tab fragments in one container,
 * R.id.fl_container. A bar click gives a position. createFragment turns that position into a
 * fragment, building it only once. showFragment then shows it and hides the previous one. Both
 * steps share fragmentCache and currentFragment, and onCreate wires the bar before it selects tab
 * 0.
 */
package com.apps.speed.phone.boost.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.main.myview.NavigationBarView;
import com.umeng.analytics.MobclickAgent;

public class Main2Activity extends AppCompatActivity implements NavigationBarView.OnItemClickListener {

    private NavigationBarView navigationBarView;

    /**
     * Keyed by tab position, so each tab's fragment is built once per activity and keeps its state
     * when the user switches away and back.
     */
    private ArrayMap<Integer, Fragment> fragmentCache = new ArrayMap<>();

    /**
     * Position 0 gives MainFragment and 1 gives SettingFragment. Any other position caches and
     * returns null, which showFragment ignores.
     */
    private Fragment createFragment(int position) {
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
     * Only the first showing adds the fragment; later switches just show it and hide the current
     * one. Example: tab 0 then tab 1 adds 1, shows it and hides 0; going back to 0 only shows 0
     * and hides 1. Picking the tab already shown makes no transaction.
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
            // Updated right after commit, before the transaction executes, so the next click
            // compares against the new tab.
            currentFragment = nextFragment;
        }
    }

    /**
     * The view argument is never read, which lets onCreate pass null.
     */
    @Override
    public void onItemClick(View view, int position) {
        showFragment(R.id.fl_container, createFragment(position));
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
