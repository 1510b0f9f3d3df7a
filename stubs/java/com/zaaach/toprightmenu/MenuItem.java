/*
 * Stand-in for MenuItem of the TopRightMenu library (com.zaaach.toprightmenu), which Maven Central
 * does not serve. Written from the app's callers (TaskDetailActivity, TaskListActivity): one row
 * of a TopRightMenu, an icon resource and a text.
 */
package com.zaaach.toprightmenu;

public class MenuItem {

    final int icon;
    final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
