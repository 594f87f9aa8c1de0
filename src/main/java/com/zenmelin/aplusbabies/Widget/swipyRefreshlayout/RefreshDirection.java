package com.zenmelin.aplusbabies.Widget.swipyRefreshlayout;

/**
 * Which edge a refresh was pulled from, or which edges may be pulled: TOP reloads, BOTTOM loads
 * more.
 */
public enum RefreshDirection {
    TOP,
    BOTTOM,
    BOTH
}
