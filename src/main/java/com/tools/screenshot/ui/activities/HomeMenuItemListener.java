package com.tools.screenshot.ui.activities;

import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

class HomeMenuItemListener implements NavigationView.OnNavigationItemSelectedListener {
    final HomeActivity activity;

    HomeMenuItemListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        activity.mDrawerLayout.closeDrawer(activity.mNavigationView);
        return activity.handleOptionsItem(item);
    }
}
