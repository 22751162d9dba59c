/*
 * Binds a list of EditableText to the platform's one-line list row and sets only its text, reusing
 * a recycled row when one is given. Positions are indexes into the list the adapter holds a
 * reference to, and they also serve as item ids.
 */
package com.apps.speed.phone.boost.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.speed.phone.boost.common.model.EditableText;

import java.util.List;

/**
 * A plain list of menu entries, one line of text each.
 */
public class MenuAdapter extends BaseAdapter {
    private final List<EditableText> items;
    private final LayoutInflater inflater;

    public MenuAdapter(Context context, List<EditableText> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list attaches the returned row itself.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getText());
        return convertView;
    }
}
