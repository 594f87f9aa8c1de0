/*
 * Extends ViewPager with an adapter wrapper that translates between the positions callers use and
 * the wrapper's inner positions, and with optional auto-scrolling on a 3000 ms Handler cycle.
 * Every scheduled step is a Message tagged MSG_AUTO_SCROLL, so touching, detaching or turning
 * auto-scroll off can cancel them in one call. Callers see only their own adapter and listener:
 * getAdapter returns the wrapped adapter, and the base pager keeps an internal page listener while
 * setOnPageChangeListener just stores the caller's. scrollEnabled gates both touch handling and
 * scrollTo.
 */
package com.zenmelin.aplusbabies.Widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoopViewPager extends ViewPager {
    private static final boolean DEBUG = false;
    protected static final String TAG = LoopViewPager.class.getSimpleName();
    private static final int AUTO_SCROLL_DELAY = 3000;
    private static final int MSG_AUTO_SCROLL = 0;

    private boolean infiniteLoop = false;
    private boolean userTouching = false;
    private boolean autoScrolling = false;
    /**
     * Keeps setAutoScroll(true) from posting a second start message while one is already pending.
     */
    private boolean scrollScheduled = false;

    private Handler handler = new Handler();
    LoopPagerAdapterWrapper adapter;

    private OnPageChangeListener internalPageListener = new LoopPageChangeListener(this);
    OnPageChangeListener externalPageListener;

    private boolean scrollEnabled = true;

    public LoopViewPager(Context context) {
        super(context);
        attachInternalListener();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachInternalListener();
    }

    private Message obtainMessage(int what, Runnable callback) {
        Message message = Message.obtain(handler, callback);
        // Setting what lets removeMessages and hasMessages find the message by MSG_AUTO_SCROLL;
        // the callback runs when the message is dispatched.
        message.what = what;
        return message;
    }

    final void scrollToNext() {
        // Does nothing, and so ends the chain, when auto-scroll is off or a finger is down.
        // Otherwise it moves without animation once the raw item reaches the wrapper's last index
        // (count − 1), then schedules itself again.
        if (autoScrolling && !userTouching) {
            boolean animated = true;
            if ((getRawCurrentItem() >= adapter.getCount() - 1)) {
                animated = false;
            }
            setCurrentItem(getRawCurrentItem(), animated);
            handler.sendMessageDelayed(obtainMessage(MSG_AUTO_SCROLL, new AutoScrollRunnable(this)), AUTO_SCROLL_DELAY);
        }
    }

    public void setAutoScroll(boolean auto) {
        autoScrolling = auto;
        if (autoScrolling) {
            if (!scrollScheduled) {
                handler.sendMessageDelayed(obtainMessage(MSG_AUTO_SCROLL, new StartAutoScrollRunnable(this)), AUTO_SCROLL_DELAY);
            }
            scrollScheduled = true;
        } else {
            // Removes every pending auto-scroll message, whichever runnable it carries.
            handler.removeMessages(MSG_AUTO_SCROLL);
            scrollScheduled = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cleared the queue and the scheduled flag, so the chain is restarted here.
        if (autoScrolling) {
            setAutoScroll(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(MSG_AUTO_SCROLL);
        scrollScheduled = false;
        super.onDetachedFromWindow();
    }

    public static int getPreviousIndex(int currentIndex, int count) {
        // Wraps below zero: (0, 5) gives 4 and (3, 5) gives 2, while (7, 5) gives 6 % 5 = 1. A
        // count of 0 with currentIndex above 0 throws from the modulo.
        int prevIndex = currentIndex - 1;
        if (prevIndex < 0) {
            prevIndex += count;
        } else {
            prevIndex = prevIndex % count;
        }
        return prevIndex;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        // Stored for a later setAdapter, and also pushed to a wrapper already in place.
        this.infiniteLoop = infiniteLoop;
        if (adapter != null) {
            adapter.setInfiniteLoop(infiniteLoop);
        }
    }

    private int getRawCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Each call builds a fresh wrapper, while the observer below stays registered on the
        // caller's adapter.
        this.adapter = new LoopPagerAdapterWrapper(adapter);
        this.adapter.setInfiniteLoop(infiniteLoop);
        // The caller notifies its own adapter: pass that on to the wrapper the pager watches.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                LoopViewPager.this.adapter.notifyDataSetChanged();
            }
        });
        super.setAdapter(this.adapter);
        // Maps real position 0 through the wrapper, without animation.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return this.adapter != null ? this.adapter.getRealAdapter() : this.adapter;
    }

    @Override
    public int getCurrentItem() {
        // Returns 0 with no adapter; otherwise the wrapper converts the base pager's inner
        // position.
        return this.adapter != null ? this.adapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // setAdapter must have run first, since the wrapper converts the position.
        super.setCurrentItem(adapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Nothing scrolls when the pager is already at item; otherwise it scrolls smoothly.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Not passed to the base pager, which keeps the internal listener set in the constructors.
        externalPageListener = listener;
    }

    private void attachInternalListener() {
        super.setOnPageChangeListener(internalPageListener);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling off, touches are never intercepted from children.
        return scrollEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Any press or drag pauses auto-scroll by clearing pending messages.
            userTouching = true;
            handler.removeMessages(MSG_AUTO_SCROLL);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            userTouching = false;
            // On release a resume is posted only if nothing is queued, so repeated releases don't
            // stack messages.
            if (!handler.hasMessages(MSG_AUTO_SCROLL)) {
                handler.sendMessageDelayed(obtainMessage(MSG_AUTO_SCROLL, new ResumeAutoScrollRunnable(this)), AUTO_SCROLL_DELAY);
            }
        }
        // Returning false when disabled leaves the event unhandled by the pager.
        return scrollEnabled ? super.onTouchEvent(event) : false;
    }
}
