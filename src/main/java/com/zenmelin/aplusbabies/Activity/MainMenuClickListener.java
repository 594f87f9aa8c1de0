/*
 * Dispatches side-menu clicks by view id. The personal-center entry calls the activity's own
 * handler, and each other entry switches to the tab whose title sits at a fixed index in
 * menuTitles; ids not listed are ignored.
 */
package com.zenmelin.aplusbabies.Activity;

import android.view.View;

import com.zenmelin.aplusbabies.R;

class MainMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_menu_per_center:
                activity.onPersonalCenterClick();
                break;
            case R.id.ll_menu_home:
                // Indices 1 and 5 of menuTitles are never used by this menu, and index 6 is, so
                // menuTitles needs at least seven entries.
                activity.switchTab(activity.menuTitles[0]);
                break;
            case R.id.ll_menu_setting:
                activity.switchTab(activity.menuTitles[2]);
                break;
            case R.id.ll_menu_fb:
                activity.switchTab(activity.menuTitles[3]);
                break;
            case R.id.ll_menu_about:
                activity.switchTab(activity.menuTitles[4]);
                break;
            case R.id.ll_menu_app_rec:
                activity.switchTab(activity.menuTitles[6]);
                break;
        }
    }
}
