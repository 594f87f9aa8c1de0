/*
 * Reports a failed image load to the host MainListAdapter2 by sending a message to its animHandler
 * that carries the list item's type and the image view. The other loader events are ignored.
 */
package com.zenmelin.aplusbabies.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.zenmelin.aplusbabies.Vo.MainListItemVo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageLoadFailListener implements ImageLoadingListener {
    final MainListAdapter2 host;
    final MainListItemVo.MainListResult result;

    ImageLoadFailListener(MainListAdapter2 host, MainListItemVo.MainListResult result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // Message.obtain takes a Message from the shared pool; what is set to 3 to mark this event
        // for animHandler, arg1 carries result.type and obj the target view.
        Message msg = Message.obtain();
        msg.arg1 = result.type;
        msg.obj = view;
        msg.what = 3;
        host.animHandler.sendMessage(msg);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
