/*
 * Requests the server time once through the given activity and delivers the time string to the
 * callback through ServerTimeCallback.
 */
package com.zenmelin.aplusbabies.api;

import com.zenmelin.aplusbabies.Activity.BaseActivity;
import com.zenmelin.aplusbabies.parser.ServerTimeParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;

public class ServerTimeFetcher {
    
    public interface Callback {
        void onTime(String time);
    }
    
    public static void fetchServerTime(BaseActivity context, final Callback callback) {
        ServerTimeParser parser = new ServerTimeParser();
        ApiRequest apiRequest = new ApiRequestImpl(context, "server/time", parser);
        // Uses the three-argument request overload, which takes no progress text. A failed request
        // never reaches the callback, because ServerTimeCallback handles only errCode 32.
        context.request(apiRequest, false, new ServerTimeCallback(callback));
    }
    
}
