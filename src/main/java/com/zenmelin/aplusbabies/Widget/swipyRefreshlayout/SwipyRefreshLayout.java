package com.zenmelin.aplusbabies.Widget.swipyRefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Pull-to-refresh layout that can be pulled from the top and from the bottom, built on the swipy
 * library. The one-letter methods are the names the screens call: a(listener) sets the listener,
 * a(boolean) and a() set and read the refreshing state, b(colors) sets the colour resources.
 */
public class SwipyRefreshLayout extends com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(RefreshDirection direction);
    }

    public SwipyRefreshLayout(Context context) {
        super(context);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                listener.onRefresh(RefreshDirection.valueOf(direction.name()));
            }
        });
    }

    public void a(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void a(boolean refreshing) {
        setRefreshing(refreshing);
    }

    public boolean a() {
        return isRefreshing();
    }

    public void b(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    public void setDirection(RefreshDirection direction) {
        setDirection(SwipyRefreshLayoutDirection.valueOf(direction.name()));
    }
}
