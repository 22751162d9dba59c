/*
 * Backs the app ListView with a mutable list of AppInfo entries. The activity replaces the whole
 * list on each tab switch and trims it when a package is removed. getView reuses rows through a
 * ViewHolder kept as the row tag, then fills in the icon, label and formatted size. It also wires
 * the row's uninstall button to log a country-tagged analytics event and open the system uninstall
 * screen for that row's package. None of the list-changing methods notify the view, so callers
 * must call notifyDataSet* afterwards.
 */
package com.apps.speed.phone.boost.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.internal.bean.LocationInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	/**
	 * The row at each getView position is the entry at that index here.
	 */
	public List<AppInfo> apps;
	private Context context;
	
	public AppListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		apps = new ArrayList<AppInfo>();
		apps.clear();
	}

	public void clearApps() {
		apps.clear();
	}

	/**
	 * Removes only the first entry whose package name matches; a null or empty name is ignored.
	 */
	public void removeByPackageName(String packageName) {
		if (TextUtils.isEmpty(packageName))
			return;

		AppInfo match = null;
		for (AppInfo app : apps) {
			if (TextUtils.equals(app.getPackageName(),packageName )) {
				match = app;
				break;
			}
		}
		if (match != null) {
			apps.remove(match);
		}
		return;
	}

	/**
	 * A null or empty list is a no-op. The entries are the caller's own objects, so the adapter
	 * and the activity's tab lists share AppInfo instances. The parameter shadows the field, which
	 * is why the field is written as this.apps.
	 */
	public void addApps(List<AppInfo> apps) {
		if (apps == null || apps.size() == 0)
			return;
		this.apps.addAll(apps);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is replaced or trimmed.
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		// Inflates and builds a holder only when no recycled row is offered; recycled rows already
		// carry their holder as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_software, null);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.size = (TextView) convertView.findViewById(R.id.app_size);
			holder.uninstall = (TextView) convertView.findViewById(R.id.riple_uninstall);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		final AppInfo appInfo = (AppInfo) getItem(position);
		if (appInfo != null) {
			holder.icon.setImageDrawable(appInfo.getIcon());

			holder.name.setText(appInfo.getLabel());

			if (appInfo.isOnSdCard()) {
				holder.size.setText(SizeFormatter.formatSize(appInfo.getSize()));
			} else {
				holder.size.setText(SizeFormatter.formatSize(appInfo.getSize()));
			}
		}
		// The listener is re-set on every bind, so a recycled row always uninstalls the package of
		// its current position, captured through the final appInfo.
		holder.uninstall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				LocationInfoBean tLocationInfoBean = new LocationInfoBean(v.getContext());
				HashMap<String, String> tDataMap = new HashMap<>();
				tDataMap.put("country", tLocationInfoBean.getCountry());
				MobclickAgent.onEvent(v.getContext(), "click_app_uninstall_count", tDataMap);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// This replaces the ACTION_VIEW set just above. The intent becomes ACTION_DELETE
				// on a "package:<name>" URI, which opens the system uninstall prompt.
				intent.setAction(Intent.ACTION_DELETE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + appInfo.getPackageName()));
				// Starts the activity from the context given to the constructor, not from the
				// clicked view.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView size;
		TextView uninstall;
	}

}
