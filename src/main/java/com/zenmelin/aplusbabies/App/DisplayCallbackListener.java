package com.zenmelin.aplusbabies.App;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zenmelin.aplusbabies.util.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * For avatars shown through displayImageWithCallback: the loaded picture is shown cut to a
 * circle, as the callers do with their default avatar.
 */
class DisplayCallbackListener implements ImageLoadingListener {
    final ImageView imageView;

    DisplayCallbackListener(AplusApplication application, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
        }
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }
}
