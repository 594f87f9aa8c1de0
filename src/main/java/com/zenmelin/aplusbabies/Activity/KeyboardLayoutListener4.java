/*
 * Detects the soft keyboard opening and closing in VoteDetailActivity from layout changes and
 * resizes the comment box to match. Each layout pass compares the screen height with the visible
 * window frame. The keyboardShown field remembers the previous state, so the resize work runs only
 * on a transition and not on every layout.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenmelin.aplusbabies.util.CommonUtils;

class KeyboardLayoutListener4 implements ViewTreeObserver.OnGlobalLayoutListener {
    final VoteDetailActivity owner;
    /**
     * State from the previous layout pass; the local variable of the same name holds the current
     * pass.
     */
    private boolean keyboardShown;

    KeyboardLayoutListener4(VoteDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        final View decorView = owner.getWindow().getDecorView();

        // Compute current usable height.
        final Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.height();
        int screenHeight = CommonUtils.getScreenHeight(owner);
        int remainingHeight = screenHeight - usableHeight;

        // A gap over 200 counts as open. For example, screen 1920 and visible 1100 leave 820,
        // which counts as open, while a 60 gap from system bars does not.
        boolean keyboardShown = remainingHeight > 200;
        if (keyboardShown) {
            if (!this.keyboardShown) {
                // Moves the caret to the end only if it is not already there, then scrolls the
                // text view back to its start.
                if (owner.commentInput.getSelectionEnd() != owner.commentInput.length()) {
                    owner.commentInput.setSelection(owner.commentInput.length());
                    owner.commentInput.scrollTo(0, 0);
                }
                ViewGroup.LayoutParams params = owner.commentInput.getLayoutParams();
                // The height is set once on opening, since setting it asks for another layout. It
                // is 104 dp when open and 32 dp once closed.
                params.height = CommonUtils.dp2px(owner, 104f);
                owner.commentInput.setLayoutParams(params);
            }
            this.keyboardShown = true;
        } else if (this.keyboardShown) {
            this.keyboardShown = false;
            // If the box is empty when the keyboard closes, the reply target is dropped and the
            // default hint returns, ending a reply that was never typed.
            if (owner.commentInput.length() == 0) {
                owner.replyTarget = null;
                owner.commentInput.setHint("说点什么吧...");
            }
            ViewGroup.LayoutParams params = owner.commentInput.getLayoutParams();
            params.height = CommonUtils.dp2px(owner, 32f);
            owner.commentInput.setLayoutParams(params);
            owner.commentInput.setSelection(0);
            owner.commentInput.clearFocus();
        }
    }
}
