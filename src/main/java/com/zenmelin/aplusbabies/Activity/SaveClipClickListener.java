package com.zenmelin.aplusbabies.Activity;

import android.view.View;

class SaveClipClickListener implements View.OnClickListener {
    final PhotoClipAty activity;

    SaveClipClickListener(PhotoClipAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Progress is shown before the save thread starts, so it is visible for the whole save.
        activity.showProgressDialog("开始保存...");
        // CropThread is an inner class of the activity, started as its own thread.
        activity.new CropThread().start();
    }
}
