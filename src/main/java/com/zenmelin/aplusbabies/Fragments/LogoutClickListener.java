/*
 * Logs the user out from settings. It removes the ShareHelper OAuth login, removes the push alias
 * tied to the user id, and clears the stored user info and the postid_readed config. It then
 * broadcasts broadcast_login_out, opens LoginRegActivity and finishes the current activity.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenmelin.aplusbabies.Activity.LoginRegActivity;
import com.zenmelin.aplusbabies.share.ShareHelper;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.PushHelper;
import com.zenmelin.aplusbabies.util.SpUtil;

class LogoutClickListener implements View.OnClickListener {
    final SettingFrag fragment;

    LogoutClickListener(SettingFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.getInstance(fragment.getActivity()).removeOauth((Context) fragment.getActivity());

        // The alias uses the stored user id, so it must be read here, before clearUserInfo runs
        // below.
        PushHelper.removeAlias(fragment.getActivity(), "genius_baby",
                "" + SpUtil.getInstance().getUserId(fragment.getActivity()));

        // Clear credentials
        SpUtil.getInstance().clearUserInfo(fragment.getActivity());
        SpUtil.getInstance().putConfig((Context) fragment.getActivity(), "postid_readed", (Object) "");
        Toast.makeText(fragment.getActivity(), "退出成功", Toast.LENGTH_SHORT).show();

        // Notify
        CommonUtils.onLogout(fragment.getActivity());
        fragment.getActivity().sendBroadcast(new Intent("broadcast_login_out"));
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), LoginRegActivity.class));
        // finish is called after startActivity, so the login screen replaces this activity in the
        // back stack.
        fragment.getActivity().finish();
    }
}
