package com.zenmelin.aplusbabies.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Shows the loaded topic photo as the background of NewTopicActivity's header; a failed load
 * keeps the header's own background.
 */
class PhotosLoadCallback extends SimpleImageLoadingListener {
    final NewTopicActivity activity;

    PhotosLoadCallback(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            activity.headerContainer.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }
}
