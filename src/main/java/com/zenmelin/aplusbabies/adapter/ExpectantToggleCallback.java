/*
 * Receives the result of the update started by ExpectantCheckListener. On success it inverts the
 * pocket's checked flag, shows a toast when the flag became true, and sets the tapped check box to
 * match.
 */
package com.zenmelin.aplusbabies.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import org.json.JSONObject;

import com.zenmelin.aplusbabies.util.JsonResponseHandler;

class ExpectantToggleCallback extends JsonResponseHandler {

    final ExpectantCheckListener listener;
    final View view;

    ExpectantToggleCallback(ExpectantCheckListener listener, String fail, View view) {
        super(fail);
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        listener.pocket.checked = !listener.pocket.checked;
        if (listener.pocket.checked) {
            Toast.makeText(listener.adapter.context, "已准备好该物品", Toast.LENGTH_SHORT).show();
        }
        // view is the tapped check box that ExpectantCheckListener handed over, so the cast holds.
        CheckBox checkBox = (CheckBox) view;
        checkBox.setChecked(listener.pocket.checked);
    }
}
