/*
 * Records which pocket was tapped in CreatePocketDialog's list. It maps the row to the
 * application's pocket cache, highlights the pocket in the adapter, and stores its id where the
 * save button and savePost read it.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.zenmelin.aplusbabies.App.AplusApplication;
import com.zenmelin.aplusbabies.Vo.PocketVo;

class PocketItemClickListener implements AdapterView.OnItemClickListener {
    final CreatePocketDialog dialog;

    PocketItemClickListener(CreatePocketDialog createPocketDialog) {
        dialog = createPocketDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        PocketVo pocketVo = AplusApplication.getInstance().getPocket(position - 1);
        dialog.adapter.setSelectedId(pocketVo.id);
        dialog.selectedPocketId = pocketVo.id;
    }
}
