package com.zenmelin.aplusbabies.Widget;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.zenmelin.aplusbabies.R;

/**
 * Gives the floating button a circular outline, so the elevation shadow and the ripple clip are
 * round and sized for its size mode.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class FabOutlineProvider extends ViewOutlineProvider {
    final FloatingActionButton button;

    FabOutlineProvider(FloatingActionButton button) {
        this.button = button;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int size = button.getDimensionSize(button.sizeMode == FloatingActionButton.SIZE_NORMAL
                ? R.dimen.fab_size_normal : R.dimen.fab_size_mini);
        outline.setOval(0, 0, size, size);
    }
}
