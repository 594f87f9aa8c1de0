/*
 * Sends one prepared ApiRequestImpl through HttpUtil.postRequest on whatever thread runs this
 * Runnable.
 */
package com.zenmelin.aplusbabies.Activity;

import java.io.IOException;

import org.json.JSONException;

import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.HttpUtil;

class SendRequestTask implements Runnable {
    final ChatActivity activity;
    final ApiRequestImpl request;

    SendRequestTask(ChatActivity activity, ApiRequestImpl request) {

        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        // IO and JSON failures are only printed; nothing reports the outcome back to the caller.
        try {
            HttpUtil.postRequest(request);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
