/*
 * Stand-in for TopBaseMenu of the TopRightMenu library (com.zaaach.toprightmenu), which Maven
 * Central does not serve. Written from the app's callers: it only holds the click listener
 * interface that TopRightMenu calls with the clicked row's position.
 */
package com.zaaach.toprightmenu;

public class TopBaseMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
