/*
 * On status 32, stores the fetched pocket list on the application object and passes it to
 * PostActivity's pocket dialog; other statuses change nothing.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.PocketListVo;

class PocketListCallback implements BaseActivity.ResultCallback<PocketListVo> {
    final PostActivity postActivity;
    final AplusApplication application;

    PocketListCallback(PostActivity postActivity, AplusApplication application) {
        this.postActivity = postActivity;
        this.application = application;
    }

    @Override
    public void onResult(PocketListVo result, int statusCode) {
        switch (statusCode) {
            case 32: {
                // result is dereferenced only in this branch, so a null result under another
                // status is not touched.
                application.pockets = result.packageList;
                postActivity.pocketDialog.setPockets(application.pockets);
                break;
            }
        }
    }
}
