/*
 * Shows the scan results as a collapsible list grouped by junk group, and when a clean starts it
 * turns the user's checks into one event per entry. setData must run before onCreateView, because
 * the adapter is built from the list it stores. While resumed the fragment is subscribed to the
 * event bus, so postCleanEvent reaches its own onEventAsync. That handler scrolls to the first
 * checked entry, locks the list and then posts each checked entry. Scan size events only redraw
 * the adapter.
 */
package com.apps.speed.phone.boost.inside.junk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.inside.junk.model.BaseJunk;
import com.apps.speed.phone.boost.inside.junk.model.JunkHolder;
import com.apps.speed.phone.boost.inside.junk.model.ScanSizeEvent;
import com.apps.speed.phone.boost.inside.junk.model.StartCleanEvent;
import com.apps.speed.phone.boost.inside.junk.model.MergingJunkGroup;
import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JCResultFragment extends Fragment {
    public ArrayList<BaseJunk> junkList;
    private ExpandableStickyListHeadersListView listView;
    private JunkResultAdapter adapter;
    private ListView selectedListView;
    /**
     * Static, so it can be read without a fragment instance; it starts as five unset entries and
     * is replaced with the adapter's checked types when a clean starts.
     */
    public static boolean[] flags = new boolean[]{false, false, false, false, false};

    private String tag;

    /**
     * Adapter positions run group by group in list order, so a group's first child sits at the sum
     * of the earlier groups' child counts. With groups of 3 and 2 children, the second group's
     * first child is position 3. Every list element must be a MergingJunkGroup or the cast fails.
     */
    public void scrollToFirstSelected() {
        int startIndex = 0;
        for (int i = 0; i < junkList.size(); i++) {
            MergingJunkGroup group = (MergingJunkGroup) junkList.get(i);
            for (int j = 0; j < group.getAllChildren().size(); j++) {
                BaseJunk child = (BaseJunk) adapter.getItem(startIndex + j);
                JunkEntry item = (JunkEntry) child.getData();
                Boolean flag = adapter.isChecked(item);
                // A null result from isChecked counts as unchecked, so the search moves on.
                if (null != flag && flag) {
                    listView.setSelection(startIndex + j);
                    return;
                }
            }
            startIndex += group.getAllChildren().size();
        }
    }

    public void setData(ArrayList<BaseJunk> list, String tag) {
        junkList = list;
        this.tag = tag;

    }

    public void postCleanEvent() {
        EventBus.getDefault().post(new StartCleanEvent());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        getActivity().getPackageManager();
        View localView = layoutInflater.inflate(R.layout.fragment_junk_scan_result, parent, false);
        listView = (ExpandableStickyListHeadersListView) localView.findViewById(R.id.list);

        // junkList must already be set by setData, since the adapter reads its items from it.
        adapter = new JunkResultAdapter(getActivity(), junkList);
        if (null != listView) {
            listView.setAdapter(adapter);
            listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View view, int itemPosition, long headerId, boolean currentlySticky) {
                    // The header id identifies the group, and each click toggles whether it is
                    // collapsed.
                    if (!listView.isHeaderCollapsed(headerId)) {
                        listView.collapse(headerId);
                    } else {
                        listView.expand(headerId);
                    }
                }
            });

        }

        selectedListView = (ListView) localView.findViewById(R.id.list_selected);
        return localView;
    }

    @Subscribe
    public void onEventAsync(StartCleanEvent event) {
        // Runs on the posting thread (the default thread mode), which has to be the UI thread
        // because this touches the list view.
        scrollToFirstSelected();
        listView.setEnabled(false);
        // The rest is queued on the list view's thread, so it runs after this handler has
        // returned.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // The checked types are stored before any entry is posted.
                flags = adapter.checkedTypes;
                Activity activity = getActivity();
                if (null != activity) {
                    AppUtils.saveLastCleanTime(activity, System.currentTimeMillis());
                }

                postSelectedJunk();
            }

            // Walks positions the same way as scrollToFirstSelected. Each checked entry is wrapped
            // in its own JunkHolder of type 1 and posted, so subscribers get the entries one at a
            // time in list order.
            private void postSelectedJunk() {
                int startIndex = 0;
                for (int i = 0; i < junkList.size(); i++) {
                    MergingJunkGroup group = (MergingJunkGroup) junkList.get(i);
                    for (int j = 0; j < group.getAllChildren().size(); j++) {
                        BaseJunk child = (BaseJunk) adapter.getItem(startIndex + j);
                        JunkEntry item = (JunkEntry) child.getData();
                        boolean select = adapter.isChecked(item);
                        if (select) {
                            JunkHolder junkHolder = new JunkHolder();
                            junkHolder.setType(1);
                            junkHolder.setJunk(child);
                            EventBus.getDefault().post(junkHolder);
                        }
                    }
                    startIndex += group.getAllChildren().size();
                }


                // Cleared only after the loop has posted every checked entry.
                PbJunkCleanActivity.setCleaning(false);
            }
        });

    }

    /**
     * The groups grow while the scan runs; each size change redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanSizeEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing on pause means clean and size events posted while the fragment is not
        // resumed are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check stops repeated resumes from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
