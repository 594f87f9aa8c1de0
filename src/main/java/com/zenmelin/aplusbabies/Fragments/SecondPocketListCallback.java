/*
 * Does for the second tab what FirstPocketListCallback does for the first. On result code 32 it
 * stores the selected pocket list on the application, sets tab 1's count and passes the list to
 * the second tab's MyPocketsFrag. If the first list is already stored, tab 0's count is set again,
 * so both counts are right whichever reply arrives last.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.PocketListVo;
import com.zenmelin.aplusbabies.Vo.PocketVo;

import java.util.List;

class SecondPocketListCallback implements BaseActivity.ResultCallback<PocketListVo> {
    final PersonalCenterFrag fragment;
    final AplusApplication application;

    SecondPocketListCallback(PersonalCenterFrag fragment, AplusApplication application) {
        this.fragment = fragment;
        this.application = application;
    }

    @Override
    public void onResult(PocketListVo result, int resultCode) {
        switch (resultCode) {
            case 32: {
                List<PocketVo> selected = result.packageList;
                application.selectedPockets = selected;
                fragment.indicator.setTabCount(1, selected.size());
                if (application.pockets != null) {
                    fragment.indicator.setTabCount(0, application.pockets.size());
                }

                ((MyPocketsFrag) fragment.tabFragments[1]).setPockets(selected);
            } break;
        }
    }
}
