/*
 * Resizes ChatActivity's input box as the soft keyboard appears and disappears. It judges whether
 * the keyboard is showing from how much of the screen height the window's visible frame has lost.
 */
package com.zenmelin.aplusbabies.Activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenmelin.aplusbabies.util.CommonUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatActivity activity;
    private boolean keyboardShown ;

    KeyboardLayoutListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final View rootView = activity.getWindow().getDecorView();   //获取根容器(DecorView)
        final Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);  //获取可视区域
        int heightDiff = CommonUtils.getScreenHeight(activity) - rect.height();
        // E.g. a screen height of 1920 and a visible height of 1100 give 820, which counts as
        // keyboard shown, and the input grows to 104 dp.
        if (heightDiff > 200) {
            // 软键盘显示
            keyboardShown = true;
            ViewGroup.LayoutParams lp = activity.inputEdit.getLayoutParams();
            lp.height = CommonUtils.dpToPx(activity, 104);
            activity.inputEdit.setLayoutParams(lp);
        } else if (keyboardShown) {
            // 软键盘隐藏
            keyboardShown = false;
            ViewGroup.LayoutParams lp = activity.inputEdit.getLayoutParams();
            lp.height = CommonUtils.dpToPx(activity, 32);
            activity.inputEdit.setLayoutParams(lp);
            activity.inputEdit.clearFocus();
        }
    }
}
