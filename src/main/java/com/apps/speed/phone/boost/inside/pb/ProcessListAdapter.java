package com.apps.speed.phone.boost.inside.pb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.bean.RunningProcessBean;
import com.apps.speed.phone.boost.common.util.AppUtils;

import java.util.List;

/**
 * Rows of the boost list: icon, label, size text and a check box for selected. It shows the
 * caller's own list, so the caller changes that list and then calls notifyDataSetChanged.
 */
public class ProcessListAdapter extends BaseAdapter {
    private final Context context;
    private final View.OnClickListener listener;
    private final List<RunningProcessBean> processes;
    private final LayoutInflater inflater;
    /**
     * Position to the row view last bound to it; a recycled view leaves its old position.
     */
    private final SparseArray<View> boundViews = new SparseArray<View>();

    public ProcessListAdapter(Context context, View.OnClickListener listener, List<RunningProcessBean> processes) {
        this.context = context;
        this.listener = listener;
        this.processes = processes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public Object getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RunningProcessBean getProcess(int position) {
        return processes.get(position);
    }

    /**
     * The row view last bound for the position, or null when no view shows it now.
     */
    public View getItemView(int position) {
        return boundViews.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_process, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.process_icon);
            holder.label = (TextView) convertView.findViewById(R.id.process_label);
            holder.size = (TextView) convertView.findViewById(R.id.process_size);
            holder.check = (CheckBox) convertView.findViewById(R.id.process_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (boundViews.get(holder.position) == convertView) {
                boundViews.remove(holder.position);
            }
        }
        holder.position = position;
        boundViews.put(position, convertView);

        final RunningProcessBean process = processes.get(position);
        holder.icon.setImageDrawable(loadIcon(process.appPackage));
        // Clipboard rows show the copied text instead of an app label.
        if (process.isService) {
            holder.label.setText(process.description);
        } else {
            holder.label.setText(AppUtils.getAppLabel(context, process.appPackage));
        }
        holder.size.setText(process.getPackageName());
        // The screen keeps the row's text colour in importance; rows without one use textgray.
        int color = process.getImportance() != 0 ? process.getImportance()
                : context.getResources().getColor(R.color.textgray);
        holder.label.setTextColor(color);
        holder.size.setTextColor(color);
        holder.check.setChecked(process.selected);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process.selected = holder.check.isChecked();
                if (context instanceof PbBoostActivity) {
                    ((PbBoostActivity) context).recomputeTotal();
                }
                listener.onClick(v);
            }
        });
        return convertView;
    }

    private Drawable loadIcon(String packageName) {
        if (context instanceof PbBoostActivity) {
            return ((PbBoostActivity) context).getAppIcon(packageName);
        }
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
        TextView size;
        CheckBox check;
        int position;
    }
}
