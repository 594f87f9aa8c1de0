/*
 * The layout scrolls itself vertically between 0 and the top view's height: at 0 the top view is
 * fully shown, at the maximum it is hidden and the indicator sits at the top.
 * onInterceptTouchEvent decides whether a vertical drag belongs to this layout or to the pager's
 * content, onTouchEvent turns the drag into scrollBy, and a release fast enough starts an
 * OverScroller fling that computeScroll plays out frame by frame. lastY and dragging are shared by
 * both touch methods. Every change of scroll position is reported to the ScrollCallback.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.zenmelin.aplusbabies.R;

/**
 * Vertical layout of a top view, a tab indicator and a view pager. A drag first scrolls the top
 * view away; once it is hidden the indicator sticks at the top and the list inside the pager
 * scrolls. A downward drag with that list at its top brings the top view back.
 */
public class StickyNavLayout extends LinearLayout {

    public interface ScrollCallback {
        /**
         * scrollY is the new vertical scroll, within 0 to the top view's measured height.
         */
        void onScroll(int scrollY);
    }

    private View topView;
    private View navView;
    private View viewPager;

    private final OverScroller scroller;
    /**
     * Obtained on the first onTouchEvent of a gesture and released on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Y of the last handled event in this layout's coordinates; each move is measured from it.
     */
    private float lastY;
    private boolean dragging;

    private ScrollCallback scrollCallback;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(ScrollCallback callback) {
        scrollCallback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three ids must be present in the inflated layout, as onMeasure and maxScroll use
        // these views without null checks.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        navView = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pager fills what is left below the indicator once the top view is scrolled away.
        int pagerHeight = getMeasuredHeight() - navView.getMeasuredHeight();
        // The pager is measured again with an exact height, e.g. a 1000 px layout with a 100 px
        // indicator gives a 900 px pager, so the children are taller than the layout by the top
        // view's height and scrolling that far shows the whole pager.
        viewPager.measure(MeasureSpec.makeMeasureSpec(viewPager.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
    }

    private int maxScroll() {
        // A top view 400 px high lets scrollY run from 0 to 400.
        return topView.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down is never intercepted; it only resets the drag state so the child sees the
                // start of the gesture.
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                // Moves within the touch slop are left to the child.
                if (Math.abs(dy) > touchSlop) {
                    boolean topHidden = getScrollY() >= maxScroll();
                    // Intercepted while the top view shows, or when pulling down with the inner
                    // list already at its top.
                    if (!topHidden || (dy > 0 && !innerCanScrollUp(ev.getX(), y))) {
                        dragging = true;
                        // lastY is reset here so onTouchEvent's first scroll step does not include
                        // the slop distance.
                        lastY = y;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling, so the finger catches the scroll where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A downward finger move (dy > 0) lowers scrollY and brings the top view back;
                    // scrollTo clamps the result to the valid range.
                    scrollBy(0, (int) -dy);
                    lastY = y;
                    // Once the top view is hidden, the rest of an upward drag goes to the inner
                    // list as a new gesture.
                    if (getScrollY() == maxScroll() && dy < 0) {
                        dragging = false;
                        // Sending the event as a down restarts the gesture: onInterceptTouchEvent
                        // resets lastY and dragging and does not intercept, so the child under the
                        // finger takes the following moves.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // The sign is flipped because an upward swipe gives a negative velocity
                        // but must raise scrollY; e.g. -2000 becomes a fling of 2000 towards the
                        // hidden top view.
                        fling(-velocityY);
                    }
                }
                recycleVelocityTracker();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                dragging = false;
                break;
        }
        return super.onTouchEvent(event) || dragging;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void fling(int velocityY) {
        // The fling is bounded to 0 and maxScroll, so it cannot overshoot either end.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScroll());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void scrollTo(int x, int y) {
        // With a 400 px top view, a request for 450 gives 400 and one for -20 gives 0; an
        // unchanged position skips the scroll, so no callback fires for it.
        y = Math.max(0, Math.min(y, maxScroll()));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScroll(t);
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame moves to its current position and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Whether a view in the pager under the touch point (in this layout's coordinates) can still
     * scroll up.
     */
    private boolean innerCanScrollUp(float x, float y) {
        // The point is moved into the pager's own coordinates by adding this layout's scroll and
        // subtracting the pager's position.
        return canScrollUp(viewPager, x + getScrollX() - viewPager.getLeft(), y + getScrollY() - viewPager.getTop());
    }

    /**
     * Walks down the views under the point and returns true as soon as one can scroll up
     * (direction -1, towards its top). Each level adds the group's own scroll to the point, tries
     * children from last to first so the topmost drawn child is checked first, and tests only
     * visible children whose bounds contain the point.
     */
    private static boolean canScrollUp(View view, float x, float y) {
        if (ViewCompat.canScrollVertically(view, -1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + group.getScrollX();
            float localY = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScrollUp(child, localX - child.getLeft(), localY - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
