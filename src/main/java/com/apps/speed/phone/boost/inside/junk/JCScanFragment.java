/*
 * Shows the running size of five junk groups during a scan, one text view per group. setJunkGroups
 * supplies the groups. Each ScanSizeEvent, sent through postScanEvent, reformats every view from
 * the group at the same index. The fragment listens from onResume until onStop.
 */
package com.apps.speed.phone.boost.inside.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.util.JunkTextFormatter;
import com.apps.speed.phone.boost.inside.junk.model.BaseJunk;
import com.apps.speed.phone.boost.inside.junk.model.ScanSizeEvent;
import com.apps.speed.phone.boost.inside.junk.model.MergingJunkGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCScanFragment extends Fragment {
    private ArrayList<BaseJunk> junkGroups;
    private View rootView;
    /**
     * Slots 0 to 4 are filled by bindCountViews and paired by index with the groups.
     */
    private TextView[] countViews = new TextView[5];

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * The groups whose sizes are shown, in the activity's order (cache, APKs, residual, ad,
     * memory).
     */
    public void setJunkGroups(ArrayList<BaseJunk> groups) {
        junkGroups = groups;
    }

    /**
     * Goes to every subscriber, including the result fragment, which redraws its list on the same
     * event.
     */
    static void postScanEvent() {
        EventBus.getDefault().post(new ScanSizeEvent());
    }

    private void bindCountViews() {
        countViews[0] = (TextView) findView(R.id.cache_size);
        countViews[1] = (TextView) findView(R.id.spare_apk_size);
        countViews[2] = (TextView) findView(R.id.residual_files_size);
        countViews[3] = (TextView) findView(R.id.ad_files_size);
        countViews[4] = (TextView) findView(R.id.mem_boost_cache_size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Retaining the instance keeps junkGroups across a configuration change, while the views
        // are inflated and bound again here each time.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        bindCountViews();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanSizeEvent event) {
        if (null != junkGroups) {
            for (int i = 0; i < countViews.length; i++) {
                final TextView countView = countViews[i];
                if (junkGroups.size() < i) {
                    return;
                }
                final MergingJunkGroup group = (MergingJunkGroup) junkGroups.get(i);
                // The text is set in a runnable posted to the view. The formatter gets the group,
                // the view's current text and the activity.
                countView.post(new Runnable() {
                    @Override
                    public void run() {
                        countView.setText(JunkTextFormatter.format(group, countView.getText().toString(), getActivity()));
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering at onStop rather than onPause keeps a paused but still visible fragment
        // updating.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
