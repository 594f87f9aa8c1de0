/*
 * Fills PersonalCenterFrag's header from a loaded profile. Result code 32 sets the state to
 * NORMAL, stores the profile, retitles a PersonalCenterActivity host and writes the avatar, name,
 * gender with location, babies and signature. Rows with no content are hidden. Code 33 sets
 * NETWORK_ERROR.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Activity.PersonalCenterActivity;
import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.ProfileVo;
import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.zenmelin.aplusbabies.util.SpUtil;

class ProfileResultCallback implements BaseActivity.ResultCallback<ProfileVo> {
    final PersonalCenterFrag fragment;

    ProfileResultCallback(PersonalCenterFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ProfileVo result, int resultCode) {
        switch (resultCode) {
            case 32: {
                fragment.state = PersonalCenterFrag.ViewState.NORMAL;
                fragment.profile = result;

                if (fragment.getActivity() instanceof PersonalCenterActivity) {
                    ((PersonalCenterActivity) fragment.getActivity()).setTitle(fragment.profile.displayName);
                }

                // The URL is trimmed, so a URL of only spaces falls back to the bundled default
                // avatar. avatarUrl must not be null here. The URL is also saved through SpUtil
                // only when userId is -1.
                if (!TextUtils.isEmpty(result.avatarUrl.trim())) {
                    AplusApplication.getInstance().displayImageWithCallback(result.avatarUrl,
                            fragment.avatarView);
                    if (fragment.userId == -1) {
                        SpUtil.getInstance().saveUserInfoIfPresent(
                                fragment.getActivity(), "avatarUrl",
                                result.avatarUrl);
                    }
                } else {
                    fragment.avatarView.setImageBitmap(
                            BitmapUtils.toAvatarBitmap(BitmapFactory.decodeResource(fragment.getResources(),
                                    R.drawable.icon_profile_def)));
                }
                fragment.nameView.setText(result.displayName);
                // Gender 0 shows the female label and any other value shows the male one. For
                // example, gender 1 with location Shanghai gives "男 | Shanghai", and an empty
                // location leaves out the separator.
                String gender = fragment.profile.gender == 0 ? "女" : "男";
                String genderLoc = gender + (TextUtils.isEmpty(fragment.profile.location)
                        ? "" : " | " + fragment.profile.location);
                fragment.locationView.setText(genderLoc);
                StringBuffer buffer = new StringBuffer();
                // Each baby name is followed by a space, so two names give "A B ". An empty list
                // leaves the buffer empty and hides the row.
                for (String name : result.babies) {
                    buffer.append(name + " ");
                }

                if (TextUtils.isEmpty(buffer.toString())) {
                    fragment.babyView.setVisibility(View.GONE);
                } else {
                    fragment.babyView.setVisibility(View.VISIBLE);
                    fragment.babyView.setText(buffer.toString());
                }

                if (TextUtils.isEmpty(result.signature)) {
                    fragment.introView.setVisibility(View.GONE);
                } else {
                    fragment.introView.setVisibility(View.VISIBLE);
                    fragment.introView.setText(result.signature);
                }

                // On another user's page, gender 1 gives the tab title "his pockets" and any other
                // value gives "her pockets". Your own page keeps its titles.
                if (!fragment.isSelf) {
                    if (result.gender == 1) {
                        fragment.tabTitles[0] = "他的口袋";
                    } else {
                        fragment.tabTitles[0] = "她的口袋";
                    }

                    fragment.indicator.setTitles(fragment.tabTitles);
                }
            } break;

            case 33: {
                fragment.state = PersonalCenterFrag.ViewState.NETWORK_ERROR;
            } break;
        }

        // This runs outside the switch, so the view state is applied for every result code,
        // including codes that set no state.
        fragment.updateViewState();
    }
}
