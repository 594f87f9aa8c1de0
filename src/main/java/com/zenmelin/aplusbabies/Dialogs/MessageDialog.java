/*
 * Shows the fixed message layout with no views looked up, no listeners bound and no click
 * handling, so it has no actions of its own.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;

import com.zenmelin.aplusbabies.R;

public class MessageDialog extends BaseDialog {
    public MessageDialog(Context context) {
        super(context, 0, R.layout.layout_dialog_show_message);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
