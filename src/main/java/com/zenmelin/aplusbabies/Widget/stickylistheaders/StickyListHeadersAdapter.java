package com.zenmelin.aplusbabies.Widget.stickylistheaders;

/**
 * List adapter that also gives each row a sticky header: rows with the same header id share
 * one header view. The served stickylistheaders library's adapter under the app's package.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
