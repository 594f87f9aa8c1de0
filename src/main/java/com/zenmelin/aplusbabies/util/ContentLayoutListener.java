/*
 * Global-layout listener that forwards every layout pass of the watched view tree to
 * WindowResizeHelper.possiblyResizeChildOfContent.
 */
package com.zenmelin.aplusbabies.util;

import android.view.ViewTreeObserver;

class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WindowResizeHelper helper;

    ContentLayoutListener(WindowResizeHelper windowresizehelper) {
        this.helper = windowresizehelper;
    }

    /**
     *当视图树的状态或者视图树内部的视图的可见性发生改变时调用
     */
    @Override
    public void onGlobalLayout() {
        this.helper.possiblyResizeChildOfContent();
    }
}
