package com.zenmelin.aplusbabies.Activity;

import android.content.Intent;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.PocketVo;

/**
 * Opens the pocket behind a hot pocket card; the card's tag holds its pocket index.
 */
class PocketClickListener implements View.OnClickListener {
    final HotPocketsNewActivity activity;

    PocketClickListener(HotPocketsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PocketVo pocket = activity.pocketAdapter.getPocket((Integer) v.getTag());
        Intent intent = new Intent(activity, PocketActivity.class);
        intent.putExtra(PocketActivity.POCKET_ID_EXTRA, pocket.id);
        activity.startActivity(intent);
    }
}
