/*
 * Keeps the first child of an activity's content frame sized to the part of the window the soft
 * keyboard leaves visible. The constructor registers a ContentLayoutListener whose every global
 * layout calls possiblyResizeChildOfContent, which measures the visible height and rewrites the
 * child's layout height when it changes. It must be created after the content view is set, since
 * the constructor reads child 0 directly.
 */
package com.zenmelin.aplusbabies.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 解决键盘弹出时挡住界面的问题
 *
 */

public class WindowResizeHelper {

    private Activity activity; // 持有了activity的引用
    private View contentView; // 视图内容
    private FrameLayout.LayoutParams contentParams; // 视图内容的layout参数
    private int previousUsableHeight; // 存储上一次变化后的视图内容的高度

    /**
     * 使活动的能自我调整
     */
    public static WindowResizeHelper assistActivity(Activity activity) {
        return new WindowResizeHelper(activity);
    }

    private WindowResizeHelper(Activity activity) {
        this.activity = activity;

        // 获取到activity的顶层视图
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // 同时获取到这个视图中的第一个子视图
        this.contentView = content.getChildAt(0);

        // 为这个视图设置视图树监听
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));

        // 获取到这个视图最近一次传递的参数
        this.contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 这里是当视图树的状态或者视图树内部的视图的可见性发生改变时的回调，可能会被调用多次
     */
    public void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight(); // 计算视图可视高度
        // previousUsableHeight starts at 0, so the first layout pass always sets a height.
        if (usableHeightNow != previousUsableHeight) { // 如果有变化

            // 计算视图可视高度 与 View的内容高度存在差值，可认为有遮挡
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 1920 and usable 1100 differ by 820, above 480, so the height becomes
            // 1100; usable 1850 differs by 70, so the full 1920 is restored.
            if (heightDifference > (usableHeightSansKeyboard / 4)) { // 说明键盘是弹出状态
                // 设置 view content 高度为:View内容高度 - 键盘的高度
                contentParams.height = usableHeightSansKeyboard - heightDifference;
            } else { // 键盘隐藏状态
                contentParams.height = usableHeightSansKeyboard; // 恢复view content 高度为原状态
            }
            // 触发布局操作
            contentView.requestLayout(); // 就是使其高度适应，否则会被挡住
            previousUsableHeight = usableHeightNow; // 更新上次变化时的数据，为下次变化提供判断基准
        }
    }

    /**
     * 计算视图可视高度：可见窗口区域的高度加上状态栏高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r); // 计算视图可视空间
        return (r.bottom - r.top) + StatusBarUtil.getStatusBarHeight((Context) activity);
    }
}
