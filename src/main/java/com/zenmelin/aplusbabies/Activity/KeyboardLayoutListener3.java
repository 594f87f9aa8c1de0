/*
 * Detects the soft keyboard by comparing the screen height with the visible window frame on each
 * layout pass of PostCommLikeActivity, then resizes the comment input to match. hasReply records
 * that the keyboard was seen open, so the closing branch runs once per close and not on every
 * layout pass.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;

class KeyboardLayoutListener3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostCommLikeActivity activity;

    KeyboardLayoutListener3(PostCommLikeActivity postCommLikeActivity) {
        this.activity = postCommLikeActivity;
    }

    @Override
    public void onGlobalLayout() {
        View decorView = activity.getWindow().getDecorView();

        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = CommonUtils.getScreenHeight(activity);
        // Example: a 1920 screen with an 1100 visible frame gives 820, read as keyboard shown;
        // 1920 and 1860 give 60, read as hidden.
        int keyboard = screenHeight - r.height();
        // A height difference above 200px means the soft keyboard is shown
        if (keyboard > 200) {
            // The caret is moved to the end only on the first layout pass after opening, while
            // hasReply is still false.
            if (!activity.hasReply && activity.commentInput.getSelectionEnd() != activity.commentInput.length()) {
                activity.commentInput.setSelection(activity.commentInput.length());
                activity.commentInput.scrollTo(0, 0);
                Logger.i(activity.pageName, "guan softshow");
            }

            activity.hasReply = true;
            ViewGroup.LayoutParams para = activity.commentInput.getLayoutParams();
            para.height = CommonUtils.dip2px(activity, 104.0F);
            activity.commentInput.setLayoutParams(para);
        } else if (activity.hasReply) {
            activity.hasReply = false;
            // Only an empty input drops the reply target and restores the default hint; typed text
            // keeps both.
            if (activity.commentInput.length() == 0) {
                activity.replyTarget = null;
                activity.commentInput.setHint("\u8bf4\u70b9\u4ec0\u4e48\u5427...");
            }
            Logger.i(activity.pageName, "guan softshow  false");
            ViewGroup.LayoutParams para = activity.commentInput.getLayoutParams();
            para.height = CommonUtils.dip2px(activity, 32.0F);
            activity.commentInput.setLayoutParams(para);
            activity.commentInput.setSelection(0);
            activity.commentInput.clearFocus();

        }
    }
}
