/*
 * Dialog button handler that does nothing but close the dialog it was clicked in.
 */
package com.zenmelin.aplusbabies.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
