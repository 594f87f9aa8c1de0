/*
 * Receives the download result and posts it to the activity's UI thread, where
 * UpdateResultRunnable reports the outcome.
 */
package com.zenmelin.aplusbabies.util;

class UpdateResultCallback implements HttpUtil.ResultCallback {
    final UpdateClickListener listener;
    UpdateResultCallback(UpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        listener.activity.runOnUiThread(new UpdateResultRunnable(this, success));
    }
}
