/*
 * Tracks the soft keyboard on each layout pass and resizes the comment input to match, using the
 * activity's sending flag to remember whether the keyboard was last seen open. While it is open
 * the input is 104dp tall and the cursor moves to the end. Once it closes the input shrinks to
 * 32dp and loses focus, and an empty input drops its reply target and gets the default hint back.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final ExpectantCommActivity activity;

    KeyboardVisibilityListener(ExpectantCommActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View r = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        r.getWindowVisibleDisplayFrame(rect);
        int screenHeight = CommonUtils.getScreenHeight(activity);
        // 输入法的高度
        int heightDifference = screenHeight - (rect.height());
        if (heightDifference > 200) { // 说明键盘是弹出状态
            // The cursor jump happens only on the first pass that sees the keyboard open, because
            // sending is set just after it.
            if (!activity.sending) {
                if (activity.inputView.getSelectionEnd() != activity.inputView.length()) {
                    activity.inputView.setSelection(activity.inputView.length());
                    activity.inputView.scrollTo(0, 0);
                    Logger.info(activity.pageName,"guan softshow");
                }
            }
            activity.sending = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.inputView.getLayoutParams();
            int shownHeight = CommonUtils.dip2px(activity, 104.0F);
            if (params.height != shownHeight) {
                params.height = shownHeight;
                activity.inputView.setLayoutParams(params);
            }
        }else if(activity.sending){
            activity.sending = false;
            if (activity.inputView.length() == 0) {
                activity.replyTarget = null;
                activity.inputView.setHint("说点什么吧...");
            }

            Logger.info(activity.pageName,"guan softshow  false");
            ViewGroup.LayoutParams layoutParams = activity.inputView.getLayoutParams();
            layoutParams.height = CommonUtils.dip2px(activity, 32.0F);
            activity.inputView.setLayoutParams(layoutParams);

            activity.inputView.setSelection(0);
            activity.inputView.clearFocus();

        }
    }
};
