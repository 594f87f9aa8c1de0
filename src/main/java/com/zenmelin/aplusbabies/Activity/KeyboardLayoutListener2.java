/*
 * Watches the layout of the comments screen to tell when the soft keyboard opens or closes. The
 * activity's flag records the last state seen, so each branch acts only on a change.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;

class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewTopicCommentsActivity activity;

    KeyboardLayoutListener2(NewTopicCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = activity.getWindow().getDecorView();

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);


        // Screen height minus the visible frame height gives the space the keyboard takes. With a
        // 1920px screen and 1100px visible, the difference is 820, which counts as shown.
        int heightDiff = CommonUtils.getScreenHeight(activity) - r.height();
        if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard..
            // The first layout after the keyboard opens moves the caret to the end, but only if it
            // is not already there.
            if (!activity.flag && activity.inputEdit.getSelectionEnd() != activity.inputEdit.length()) {
                activity.inputEdit.setSelection(activity.inputEdit.length());
                activity.inputEdit.scrollTo(0, 0);
                Logger.info(activity.pageName, "dev softshow");
            }
            activity.flag = true;
        } else if (activity.flag){
            activity.flag = false;
            if (activity.inputEdit.length() == 0){
                activity.replyTarget = null;
                activity.inputEdit.setHint("说点什么吧...");
            }
            Logger.info(activity.pageName, "dev softshow  false");
            activity.showBottomBar();
            activity.inputEdit.setSelection(0);
        }
    }
}
