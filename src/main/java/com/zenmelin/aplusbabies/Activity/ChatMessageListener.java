/*
 * Receives a time string from ServerTimeFetcher and passes it to the chat adapter as its base
 * time.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.ServerTimeFetcher;

class ChatMessageListener implements ServerTimeFetcher.Callback {

        final ChatActivity activity;

        ChatMessageListener(ChatActivity activity){
            this.activity = activity;
        }

        @Override
        public void onTime(String time) {
            activity.adapter.setBaseTime(time);
        }
    };
