package com.zenmelin.aplusbabies.Widget;

import android.view.ViewTreeObserver;

/**
 * Waits for the floating button's first layout, then repeats the show or hide with its real
 * height. It removes itself before the first draw.
 */
class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FloatingActionButton button;
    final boolean visible;
    final boolean animate;

    FabPreDrawListener(FloatingActionButton button, boolean visible, boolean animate) {
        this.button = button;
        this.visible = visible;
        this.animate = animate;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = button.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
        }
        button.animateVisibility(visible, animate, true);
        return true;
    }
}
