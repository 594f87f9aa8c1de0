package com.zenmelin.aplusbabies.adapter;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class TitleLineListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SearchItemAdapter adapter;
    final TextView titleView;
    final TextView contentView;

    TitleLineListener(SearchItemAdapter adapter, TextView titleView, TextView contentView) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        // A title that wraps leaves room for one content line; a one-line title allows two.
        int maxLines = this.titleView.getLineCount() > 1 ? 1 : 2;
        // setMaxLines asks for a new layout even for the same value, which would call this again
        // after every layout without end.
        if (this.contentView.getMaxLines() != maxLines) {
            this.contentView.setMaxLines(maxLines);
        }
    }
}
