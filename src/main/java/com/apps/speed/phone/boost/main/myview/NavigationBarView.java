package com.apps.speed.phone.boost.main.myview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Horizontal bar of equally wide tabs, one per NavigationItem. Only the tab at selectedIndex shows
 * its selected icon and text colour; every other tab uses the normal ones.
 */
public class NavigationBarView extends LinearLayout implements View.OnClickListener{

	public static class NavigationItem {
		public int titleRes; 
		
		public int normalIconRes; 
		
		public int normalTextColor; 
		
		public int selectedIconRes;
		
		public int selectedTextColor;
	}
	
	/**
	 * store the navigation informations
	 */
	private List<NavigationItem> items;
	
	/**
	 * the index of the selected item
	 */
	private int selectedIndex = 0;
	
	/**
	 * padding of the view
	 */
	private int padding;
	
	/**
	 * Text size of the view
	 */
	private int textSize;
	
	/**
	 * Icon size of the view
	 */
	private int iconSize;
	
	
	public NavigationBarView(Context context) {
		super(context);
		init();
	}
	
	public NavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigationBarView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NavigationBarView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	/**
	 * Converts density-independent pixels to device pixels, e.g. 25 dp at density 3.0 gives 75 px.
	 */
	public static float dpToPx(Context context, float valueInDp) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
	}
	
	/**
	 * Create the tab view.
	 * @param titleRes resource id of the title's string
	 * @param iconRes resource id of the icon
	 * @param color color of the title text
	 * @return tab View
	 */
	private View createTabView(int titleRes, int iconRes, int color) {
		LinearLayout tabLayout = new LinearLayout(getContext());
		tabLayout.setGravity(Gravity.CENTER_VERTICAL);
		tabLayout.setOrientation(VERTICAL);
		
		ImageView iconIv = new ImageView(getContext());
		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(iconSize, iconSize);
		// This margin is 15 raw pixels and is not scaled by density like the other sizes.
		ivLp.topMargin = 15;
		ivLp.gravity = Gravity.CENTER;
		iconIv.setImageResource(iconRes);
		iconIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		tabLayout.addView(iconIv, ivLp);
		tabLayout.setPadding(0, padding, 0, padding);
		
		//text view showing the title
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setText(getContext().getResources().getText(titleRes));
		textView.setTextColor(color);
		textView.setTextSize(textSize);
		tabLayout.addView(textView);
		
		return tabLayout;
	}
	
	/**
	 * Initiate the paddings, textSize and iconSize through dpToPx().
	 */
	private void initDimensions() {
		// The int casts truncate, e.g. at density 2.0 padding is 20 px and iconSize 50 px.
		padding = (int) dpToPx(getContext(), 10);
		textSize = (int) dpToPx(getContext(), 4);
		iconSize = (int) dpToPx(getContext(), 25);
	}
	
	public void init() {
		initDimensions();
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.parseColor("#ffffff"));
	}
	
	@Override
	public void onClick(View view) {
		// With no listener registered, or a view without an Integer tag, a click changes nothing,
		// not even the highlighted tab.
		if (itemClickListener == null || !(view.getTag() instanceof Integer)) {
			return;
		}
		this.selectedIndex = (int) view.getTag();
		// Rebuilds every tab so the highlight moves to the clicked index before the listener is
		// told.
		this.setNavigationBarInfos(this.items);
		itemClickListener.onItemClick(view, selectedIndex);
	}
	
	/**
	 * Set the informations of the NavigationBar.
	 * @param navigationItems the NavigationItems
	 */
	public void setNavigationBarInfos(
			List<NavigationItem> navigationItems) {
		// A null list is ignored and the current tabs stay. Otherwise all children are removed
		// first, so repeated calls replace the tabs instead of adding more. selectedIndex is kept,
		// so if it is not below the new count, no tab is highlighted.
		if (navigationItems != null) {
			int count = navigationItems.size();	
			this.items = navigationItems;
			this.removeAllViews();
			for (int i = 0; i < count; i++) {
				NavigationItem navigationItem = navigationItems.get(i);
				// Zero width with weight 1 splits the bar's width equally among all tabs.
				LinearLayout.LayoutParams weightLp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				weightLp.weight = 1;
				View item;
				if (i == selectedIndex) {
					item = createTabView(navigationItem.titleRes, 
							navigationItem.selectedIconRes, navigationItem.selectedTextColor);
				} else {
					item = createTabView(navigationItem.titleRes, 
							navigationItem.normalIconRes, navigationItem.normalTextColor);
				}
				this.addView(item, weightLp); 
				// onClick reads this tag back as the tab's position.
				item.setTag(i);
				item.setOnClickListener(this);
			}
		}
	}
	
	
	/**
	 * A interface that provides a method for item click.
	 */
	public interface OnItemClickListener {
		
		/**
		 * Called when a click for an item.
		 * 
		 * @param v The view that was clicked
		 * @param position The position of the view in the list
		 */
		public void onItemClick( View v, int position);
	}
	
	/**
	 * Listener trigerred when click a item
	 */
	private OnItemClickListener itemClickListener;
	
	/**
	 * Register a callback when the view is clicked.
	 * @param listener
	 */
	public void setOnNavigationBarItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
