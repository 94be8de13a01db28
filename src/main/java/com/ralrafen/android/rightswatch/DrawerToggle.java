/*
 * Drawer toggle for the mail list screen. It disables swipe-to-refresh while the folder drawer is
 * open and re-enables it on close. Each opening also refreshes the folder tree. The constructor
 * passes the toolbar and two string resources to ActionBarDrawerToggle, which uses them as the
 * open and close descriptions.
 */
package com.ralrafen.android.rightswatch;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

final class DrawerToggle extends ActionBarDrawerToggle {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    DrawerToggle(MailDetailsActivity activity, Activity activity2, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity2, drawerLayout, toolbar, R.string.ok_text, R.string.close_string);
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        activity.swipeRefreshLayout.setEnabled(false);
        super.onDrawerOpened(drawerView);
        activity.refreshFolderTree(false);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.swipeRefreshLayout.setEnabled(true);
    }
}
