/*
 * Builds the bottom navigation bar's two entries, home first and then settings. Both share one
 * normal text colour and one selected colour and differ only in title and icons, and the list
 * order is the order the bar receives them.
 */
package com.apps.speed.phone.boost.main;

import android.graphics.Color;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.main.myview.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

public class NavigationItems {

    /**
     * Returns a new list on each call, so a caller's changes do not affect later calls.
     */
    public static List<NavigationBarView.NavigationItem> createItems() {

        List<NavigationBarView.NavigationItem> navigationItems = new ArrayList<>();

        // ARGB strings: the normal colour is black at partial alpha, and the selected colour is
        // fully opaque.
        int normalColor = Color.parseColor("#54000000");
        int selectedColor = Color.parseColor("#FF0046DB");

        NavigationBarView.NavigationItem mainMenu = new NavigationBarView.NavigationItem();
        mainMenu.titleRes = R.string.main_home;
        mainMenu.normalIconRes = R.drawable.home_unselected;
        mainMenu.selectedIconRes = R.drawable.home_selected;
        mainMenu.normalTextColor = normalColor;
        mainMenu.selectedTextColor = selectedColor;
        navigationItems.add(mainMenu);

        NavigationBarView.NavigationItem settingMenu = new NavigationBarView.NavigationItem();
        settingMenu.titleRes = R.string.activity_setting_title;
        settingMenu.normalIconRes = R.drawable.set_unselected;
        settingMenu.selectedIconRes = R.drawable.set_selected;
        settingMenu.normalTextColor = normalColor;
        settingMenu.selectedTextColor = selectedColor;
        navigationItems.add(settingMenu);

        return navigationItems;
    }

}
