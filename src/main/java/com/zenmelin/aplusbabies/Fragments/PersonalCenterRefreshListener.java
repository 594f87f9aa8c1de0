/*
 * On click, reloads the personal center: the profile is requested first, then the pocket list is
 * refreshed.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.view.View;

class PersonalCenterRefreshListener implements View.OnClickListener {
    final PersonalCenterFrag frag;

    PersonalCenterRefreshListener(PersonalCenterFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        frag.loadProfile();
        frag.refreshPockets();
    }
}
