package com.apps.speed.phone.boost.inside.junk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.appmanager.SizeFormatter;
import com.apps.speed.phone.boost.inside.junk.model.BaseJunk;
import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;
import com.apps.speed.phone.boost.inside.junk.model.JunkGroup;
import com.apps.speed.phone.boost.inside.junk.model.JunkStats;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows are every group's children in group order (row n of the flat list is what JCResultFragment
 * reads as startIndex + j); each group is the sticky header of its rows, with a check box for the
 * whole group. Rows and groups start with the check state they were given.
 */
public class JunkResultAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Activity activity;
    private final ArrayList<BaseJunk> groups;
    /**
     * Group i's check flag, kept in step with its header check box. A clean keeps this array as
     * JCResultFragment.flags.
     */
    public boolean[] checkedTypes;

    public JunkResultAdapter(Activity activity, ArrayList<BaseJunk> groups) {
        this.activity = activity;
        this.groups = groups;
        checkedTypes = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            checkedTypes[i] = groups.get(i).checked;
        }
    }

    private List<BaseJunk> childrenOf(int groupIndex) {
        return ((JunkGroup) groups.get(groupIndex)).getAllChildren();
    }

    /**
     * The index of the group that holds the flat row, or -1 past the end.
     */
    private int groupIndexOf(int position) {
        for (int i = 0; i < groups.size(); i++) {
            int count = childrenOf(i).size();
            if (position < count) {
                return i;
            }
            position -= count;
        }
        return -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += childrenOf(i).size();
        }
        return count;
    }

    /**
     * Returns the row's BaseJunk (its data is a JunkEntry).
     */
    @Override
    public Object getItem(int position) {
        for (int i = 0; i < groups.size(); i++) {
            List<BaseJunk> children = childrenOf(i);
            if (position < children.size()) {
                return children.get(position);
            }
            position -= children.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Whether the row holding this entry is checked; null if no row holds it.
     */
    public Boolean isChecked(JunkEntry item) {
        for (int i = 0; i < groups.size(); i++) {
            for (BaseJunk child : childrenOf(i)) {
                if (child.getData() == item) {
                    return child.checked;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.junk_result_adapter_row, parent, false);
        }
        final BaseJunk child = (BaseJunk) getItem(position);
        final int groupIndex = groupIndexOf(position);
        JunkEntry entry = (JunkEntry) child.getData();
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.junk_row_check);
        check.setText(TextUtils.isEmpty(entry.displayName) ? entry.path : entry.displayName);
        check.setChecked(child.checked);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRowChecked(groupIndex, child, check.isChecked());
            }
        });
        ((TextView) convertView.findViewById(R.id.junk_row_size)).setText(SizeFormatter.formatSize(entry.size));
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.junk_result_adapter_header, parent, false);
        }
        final int groupIndex = groupIndexOf(position);
        JunkStats stats = (JunkStats) groups.get(groupIndex).getData();
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.junk_header_check);
        // JunkStats.titleResId holds the group's title as a string resource id.
        check.setText(activity.getString(stats.titleResId));
        check.setChecked(checkedTypes[groupIndex]);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupChecked(groupIndex, check.isChecked());
            }
        });
        ((TextView) convertView.findViewById(R.id.junk_header_size)).setText(SizeFormatter.formatSize(stats.totalSize));
        return convertView;
    }

    /**
     * The header id is the group index.
     */
    @Override
    public long getHeaderId(int position) {
        return groupIndexOf(position);
    }

    /**
     * Checks or unchecks the group and every row in it.
     */
    private void setGroupChecked(int groupIndex, boolean checked) {
        checkedTypes[groupIndex] = checked;
        groups.get(groupIndex).setChecked(checked);
        for (BaseJunk child : childrenOf(groupIndex)) {
            child.setChecked(checked);
        }
        onCheckChanged();
    }

    /**
     * Checks or unchecks one row; the group follows when all its rows or none are checked.
     */
    private void setRowChecked(int groupIndex, BaseJunk child, boolean checked) {
        child.setChecked(checked);
        int checkedCount = 0;
        List<BaseJunk> children = childrenOf(groupIndex);
        for (BaseJunk junk : children) {
            if (junk.checked) {
                checkedCount++;
            }
        }
        if (checkedCount == children.size()) {
            checkedTypes[groupIndex] = true;
            groups.get(groupIndex).setChecked(true);
        } else if (checkedCount == 0) {
            checkedTypes[groupIndex] = false;
            groups.get(groupIndex).setChecked(false);
        }
        onCheckChanged();
    }

    /**
     * Redraws the list and shows the checked total as the screen's size, which the cleaning
     * screen then reports as the cleaned amount.
     */
    private void onCheckChanged() {
        notifyDataSetChanged();
        long checkedBytes = 0;
        for (int i = 0; i < groups.size(); i++) {
            for (BaseJunk child : childrenOf(i)) {
                if (child.checked) {
                    checkedBytes += ((JunkEntry) child.getData()).size;
                }
            }
        }
        PbJunkCleanActivity.postJunkSize(checkedBytes);
    }
}
