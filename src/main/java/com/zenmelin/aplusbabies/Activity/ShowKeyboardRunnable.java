/*
 * Runnable wrapper around CommonUtils.showSoftInput for the comment input view of
 * ExpectantCommActivity.
 */
package com.zenmelin.aplusbabies.Activity;

import com.zenmelin.aplusbabies.util.CommonUtils;

class ShowKeyboardRunnable implements Runnable {

        final ExpectantCommActivity activity;
        ShowKeyboardRunnable(ExpectantCommActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
            CommonUtils.showSoftInput(activity, activity.inputView);
        }
    }
