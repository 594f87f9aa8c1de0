/*
 * Opens a tapped pocket from the pocket list, or shows a toast when the pocket may not be viewed.
 */
package com.zenmelin.aplusbabies.Fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenmelin.aplusbabies.Activity.PocketActivity;
import com.zenmelin.aplusbabies.Vo.PocketVo;

class PocketItemClickListener implements AdapterView.OnItemClickListener {
    final MyPocketsFrag frag;

    PocketItemClickListener(MyPocketsFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PocketVo vo = (PocketVo) frag.pockets.get(position);
        // A pocket opens if it is public, or if this is the user's own profile and pocketType is
        // not 2; e.g. a private pocket with pocketType 2 is refused even on the own profile.
        if (!vo.isPrivate || (frag.isMyProfile && frag.pocketType != 2)) {
            Intent intent = new Intent(frag.getActivity(), PocketActivity.class);
            intent.putExtra("pocket_id", vo.id);
            intent.putExtra("type_pocket", frag.pocketType);
            frag.startActivity(intent);
        } else {
            Toast.makeText(frag.getActivity(), "该口袋不可见", Toast.LENGTH_SHORT).show();
        }
    }
}
