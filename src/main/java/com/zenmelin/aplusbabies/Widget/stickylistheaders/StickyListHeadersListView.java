package com.zenmelin.aplusbabies.Widget.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

/**
 * List whose section headers stick to the top while their rows scroll under them; a thin
 * subclass of the served stickylistheaders library's list.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void a(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void a(AdapterView.OnItemLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }
}
