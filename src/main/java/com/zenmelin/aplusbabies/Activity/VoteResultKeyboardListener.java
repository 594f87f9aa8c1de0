/*
 * Runs on every global layout of VoteResultActivity's window and judges the keyboard state from
 * how much shorter the visible display frame is than the screen. keyboardVisible keeps the last
 * state, so the input is changed only when that state flips.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenmelin.aplusbabies.util.CommonUtils;

// 监听软键盘的弹出和收起, 并相应调整评论输入框的高度
class VoteResultKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VoteResultActivity activity;
    private boolean keyboardVisible;

    VoteResultKeyboardListener(VoteResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        VoteResultActivity parent = activity;
        View decorView = parent.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);

        // Example: a 1920 px screen with a 1100 px visible frame differs by 820, which is above
        // 200, so the keyboard counts as shown; a 60 px gap does not.
        if (CommonUtils.getScreenHeight(parent) - rect.height() > 200) {
            // When the keyboard first appears, the cursor moves to the end of the text and the
            // view scrolls back to its start.
            if (!keyboardVisible && parent.commentInput.getSelectionEnd() != parent.commentInput.length()) {
                parent.commentInput.setSelection(parent.commentInput.length());
                parent.commentInput.scrollTo(0, 0);
            }
            // The height is set on that first pass only, since setting it asks for another layout.
            if (!keyboardVisible) {
                ViewGroup.LayoutParams params = parent.commentInput.getLayoutParams();
                params.height = CommonUtils.dp2px(parent, 104.0F);
                parent.commentInput.setLayoutParams(params);
            }
            keyboardVisible = true;
        } else {
            // Only a change from shown to hidden does anything, so layouts without a keyboard are
            // ignored.
            if (keyboardVisible) {
                keyboardVisible = false;
                if (parent.commentInput.length() == 0) {
                    // An empty input drops the reply target and restores the default hint, so the
                    // next comment is not sent as a reply.
                    parent.replyTarget = null;
                    parent.commentInput.setHint("说点什么吧...");
                }
                ViewGroup.LayoutParams params = parent.commentInput.getLayoutParams();
                params.height = CommonUtils.dp2px(parent, 32.0F);
                parent.commentInput.setLayoutParams(params);
                parent.commentInput.setSelection(0);
                parent.commentInput.clearFocus();
            }
        }
    }
}
