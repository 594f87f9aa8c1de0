/*
 * Two-button confirmation dialog that shows a message. The confirm button passes its click to the
 * caller's listener, and either button then closes the dialog.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;

public class ConfirmDialog extends BaseDialog {

    private TextView tipsText;
    private TextView confirmButton;
    private TextView cancelButton;
    private String message;
    private View.OnClickListener confirmListener;

    /**
     * The listener must not be null, because onClick calls it without a check when confirm is
     * tapped.
     */
    public ConfirmDialog(Context context, String msg, View.OnClickListener listener) {
        super(context, 0, R.layout.layout_common_tips_dialog);
        message = msg;
        confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel skips the listener. On confirm the listener runs before the dialog closes.
        if (v.getId() == R.id.tv_common_confirm_confirm) {
            confirmListener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void initViews() {
        tipsText = (TextView) contentView.findViewById(R.id.tv_common_confirm_dialog_tips);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_common_confirm_confirm);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_common_confirm_cancle);
        tipsText.setText(message);
    }

    @Override
    protected void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
