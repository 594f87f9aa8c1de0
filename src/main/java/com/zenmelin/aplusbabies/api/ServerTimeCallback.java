/*
 * Forwards the server time string to a ServerTimeFetcher.Callback only when errCode is 32 and both
 * the result and the callback are non-null. Every other case is dropped, and the callback is not
 * called.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.Vo.ServerTime;

final class ServerTimeCallback implements BaseActivity.ResultCallback<ServerTime> {
    final ServerTimeFetcher.Callback callback;
    
    ServerTimeCallback(ServerTimeFetcher.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(ServerTime t, int errCode) {
        switch (errCode) {
        case 32:
            if (t != null && callback != null) {
                callback.onTime(t.serverTime);
            }
            break;
        }
    }
    
}
