package com.zenmelin.aplusbabies.Widget.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenmelin.aplusbabies.R;

/**
 * ListView whose first row is a header: a zoom image with the layout named by app:ptz_headerLayout
 * laid over it. Pulling down while the list is at its top stretches the header so the image zooms;
 * on release it springs back. The scroll listener hears how far the header has moved up. The
 * one-letter methods are the names the screens call: a(params) sizes the header, a() is the zoom
 * view, c() the list, a(boolean) turns the image's parallax on or off, and a(adapter),
 * a(itemClickListener), a(scrollListener) set those.
 */
public class PullToZoomListViewEx extends ListView {

    public interface OnScrollListener {
        void onScroll(int sumY);
    }

    private final FrameLayout headerView;
    private final ImageView zoomView;
    private OnScrollListener scrollListener;
    private boolean parallax = true;
    private boolean zooming;
    private float lastY, startY, currentPull;
    private int baseHeaderHeight, baseZoomHeight, headerLpHeight, zoomLpHeight;
    private ValueAnimator springBack;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new FrameLayout(context);
        zoomView = new ImageView(context);
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerView.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomListViewEx);
        int headerLayout = a.getResourceId(R.styleable.PullToZoomListViewEx_ptz_headerLayout, 0);
        a.recycle();
        if (headerLayout != 0) {
            View.inflate(context, headerLayout, headerView);
        }
        addHeaderView(headerView);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                reportScroll();
            }
        });
    }

    public void a(AbsListView.LayoutParams headerParams) {
        headerView.setLayoutParams(headerParams);
    }

    public View a() {
        return getZoomView();
    }

    public View getZoomView() {
        return zoomView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View c() {
        return getPullRootView();
    }

    public ListView getPullRootView() {
        return this;
    }

    public ListView getListView() {
        return getPullRootView();
    }

    public ListView getInnerView() {
        return getPullRootView();
    }

    public void a(boolean parallax) {
        this.parallax = parallax;
        reportScroll();
    }

    public void a(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void a(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void a(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /**
     * sumY is how far the header has scrolled up, its whole height once it is off the screen.
     */
    private void reportScroll() {
        int sumY = getFirstVisiblePosition() == 0 && getChildCount() > 0 ? -getChildAt(0).getTop() : headerView.getHeight();
        // with parallax the image moves up at half the list's speed
        zoomView.setTranslationY(parallax ? sumY / 2f : 0);
        if (scrollListener != null) {
            scrollListener.onScroll(sumY);
        }
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming && ev.getY() > lastY && isAtTop()) {
                    startZoom(lastY);
                    // the list drops its touch (and any pressed row) while the pull owns it
                    sendToList(ev, MotionEvent.ACTION_CANCEL);
                }
                lastY = ev.getY();
                if (zooming) {
                    float pull = (ev.getY() - startY) / 2;
                    setPull(pull);
                    if (pull > 0) {
                        return true;
                    }
                    // pushed back above the start: the list scrolls again from here
                    zooming = false;
                    sendToList(ev, MotionEvent.ACTION_DOWN);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void sendToList(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void startZoom(float y) {
        if (springBack != null && springBack.isRunning()) {
            springBack.cancel();
        } else {
            baseHeaderHeight = headerView.getHeight();
            baseZoomHeight = zoomView.getHeight();
            headerLpHeight = headerView.getLayoutParams().height;
            zoomLpHeight = zoomView.getLayoutParams().height;
        }
        zooming = true;
        startY = y - currentPull * 2;
    }

    /**
     * Grows the header and the image by the pull; a pull of 0 gives both back their own heights.
     */
    private void setPull(float pull) {
        currentPull = Math.max(0, pull);
        ViewGroup.LayoutParams headerLp = headerView.getLayoutParams();
        ViewGroup.LayoutParams zoomLp = zoomView.getLayoutParams();
        if (currentPull == 0) {
            headerLp.height = headerLpHeight;
            zoomLp.height = zoomLpHeight;
        } else {
            headerLp.height = baseHeaderHeight + (int) currentPull;
            zoomLp.height = baseZoomHeight + (int) currentPull;
        }
        headerView.setLayoutParams(headerLp);
        zoomView.setLayoutParams(zoomLp);
    }

    private void release() {
        springBack = ValueAnimator.ofFloat(currentPull, 0);
        springBack.setDuration(200);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPull((Float) animation.getAnimatedValue());
            }
        });
        springBack.start();
    }
}
