// Stand-in for the maker's bottom-navigation library: one tab's icon and title.
package com.brivivio.bottomnavigationbar;

public class BottomNavigationItem {

    final int iconRes;
    final int titleRes;

    public BottomNavigationItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
