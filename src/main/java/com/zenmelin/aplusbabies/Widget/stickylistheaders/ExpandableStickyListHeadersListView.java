/*
 * Adds nothing of its own: each constructor passes its arguments straight to
 * StickyListHeadersListView, so this list behaves exactly as that one does.
 */
package com.zenmelin.aplusbabies.Widget.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sticky-header list the checklist screens declare in their layouts.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor and passes the XML attributes through it.
     */
    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
