/*
 * Handles a tap in the pocket list by fetching the pocket at that position from the application
 * object, which relies on the adapter's rows following the same order. Choosing a pocket other
 * than currentPocketId marks it in the adapter and notifies the listener; any tap closes the
 * dialog.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.PocketVo;

class PocketItemClickListener2 implements AdapterView.OnItemClickListener {
    final PocketSelectDialog dialog;

    PocketItemClickListener2(PocketSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PocketVo pocket = AplusApplication.getInstance().getPocket(position);
        if (pocket.id != dialog.currentPocketId) {
            dialog.adapter.setSelectedId(pocket.id);
            if (dialog.listener != null) {
                dialog.listener.onPocketSelected(pocket.id);
            }
        }
        dialog.dismiss();
    }
}
