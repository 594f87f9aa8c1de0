package com.zenmelin.aplusbabies.Fragments;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Activity.UserEditActivity;

class EditProfileClickListener implements View.OnClickListener {
    final PersonalCenterFrag frag;

    EditProfileClickListener(PersonalCenterFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        // The editor writes into the loaded profile, so nothing opens before it has arrived.
        if (frag.profile == null) {
            return;
        }
        Intent intent = new Intent(frag.getActivity(), UserEditActivity.class);
        // The current profile goes to the editor as an extra.
        intent.putExtra("mProfileVo", frag.profile);
        // The result comes back to this fragment under request code 1.
        frag.startActivityForResult(intent, 1);
    }
}
