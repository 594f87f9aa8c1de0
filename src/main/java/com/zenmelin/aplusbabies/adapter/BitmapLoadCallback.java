/*
 * Receives image-loader events for one TopicViewHolder and, on success or failure, darkens the
 * result through the host MainListAdapter2 before handing it to holder.photo. The bitmap is set
 * inside a Runnable posted to the photo view, so the assignment runs on that view's UI thread.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class BitmapLoadCallback implements ImageLoadingListener {
    final MainListAdapter2 host;
    final MainListAdapter2.TopicViewHolder holder;

    BitmapLoadCallback(MainListAdapter2 host, MainListAdapter2.TopicViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Bitmap originBitmap = null;
        // The failure path passes null to darkenBitmap, so the photo shows whatever that method
        // returns for a missing bitmap.
        final Bitmap coverBitmap = host.darkenBitmap(originBitmap);
        holder.photo.post(new FailedBitmapSetter(this,coverBitmap));
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        final Bitmap coverBitmap = host.darkenBitmap(bitmap);
        holder.photo.post(new LoadedBitmapSetter(this,coverBitmap));
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
