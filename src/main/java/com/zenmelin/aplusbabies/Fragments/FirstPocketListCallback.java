/*
 * Handles the first pocket list for PersonalCenterFrag. On result code 32 it stores the list on
 * the application, sets tab 0's count and passes the list to the first tab's MyPocketsFrag.
 * SecondPocketListCallback fills tab 1 the same way. Each callback also sets the other tab's count
 * when that list is already stored, so both counts end up right whichever reply arrives last.
 */
package com.zenmelin.aplusbabies.Fragments;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.PocketListVo;
import com.zenmelin.aplusbabies.Vo.PocketVo;

import java.util.List;

class FirstPocketListCallback implements BaseActivity.ResultCallback<PocketListVo> {
    final PersonalCenterFrag fragment;
    final AplusApplication application;

    FirstPocketListCallback(PersonalCenterFrag fragment, AplusApplication application) {
        this.fragment = fragment;
        this.application = application;
    }

    @Override
    public void onResult(PocketListVo result, int resultCode) {
        switch (resultCode) {
            case 32: {
                List<PocketVo> pockets = result.packageList;
                application.pockets = pockets;
                fragment.indicator.setTabCount(0, pockets.size());

                if (application.selectedPockets != null) {
                    fragment.indicator.setTabCount(1, application.selectedPockets.size());
                }

                ((MyPocketsFrag) fragment.tabFragments[0]).setPockets(pockets);
            } break;
        }
    }
}
