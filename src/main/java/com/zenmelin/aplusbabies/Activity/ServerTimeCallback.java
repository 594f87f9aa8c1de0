package com.zenmelin.aplusbabies.Activity;

import android.text.TextUtils;

import com.zenmelin.aplusbabies.api.ServerTimeFetcher;

/**
 * Keeps the server's current date as the generator's fallback date, which the date picker opens
 * on while no birth date is set.
 */
class ServerTimeCallback implements ServerTimeFetcher.Callback {

    final ExpectantGeneratorActivity activity;

    ServerTimeCallback(ExpectantGeneratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            activity.fallbackDate = activity.formatDate(time);
        }
    }
}
