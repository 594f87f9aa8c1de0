/*
 * Login guard callback for the topic screen whose success handler has an empty body.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.api.LoginGuard;

class TopicLoadCallback implements LoginGuard.Callback {
    final TopicActivity topicActivity;
    TopicLoadCallback(TopicActivity activity) { topicActivity = activity; }

    @Override
    public void onLoginSuccess() {
    }
}
