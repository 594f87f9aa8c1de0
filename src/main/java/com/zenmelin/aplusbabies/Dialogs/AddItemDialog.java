/*
 * Dialog with name and quantity fields: cancel closes it, while confirm reads both fields and
 * passes them, with the dialog itself, to the OnConfirmListener. The dialog stays open on confirm,
 * so the listener decides whether to dismiss it, for example after checking the input.
 */
package com.zenmelin.aplusbabies.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;

public class AddItemDialog extends BaseDialog {
    private EditText nameInput, quantityInput;
    private TextView cancelButton, confirmButton;
    private OnConfirmListener listener;

    /**
     * resId is the layout handed to BaseDialog; the listener may be null, in which case confirm
     * does nothing.
     */
    public AddItemDialog(Context context, int resId, OnConfirmListener listener) {
        super(context, 0, resId);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        nameInput = (EditText) contentView.findViewById(R.id.et_add_item_dialog_name);
        quantityInput = (EditText) contentView.findViewById(R.id.et_add_item_dialog_quantity);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_dialog_add_item_cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_dialog_add_item_confirm);
    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_add_item_cancel:
                dismiss();
                break;
            case R.id.tv_dialog_add_item_confirm:
                // Text is passed unparsed: empty fields arrive as empty strings, and quantity is
                // not checked to be numeric.
                String name = nameInput.getText().toString();
                String quantity = quantityInput.getText().toString();

                if (listener != null) {
                    listener.onConfirm(AddItemDialog.this, name, quantity);
                }
                break;
        }
    }

    public interface OnConfirmListener {
        public void onConfirm(Dialog dialog, String name, String quantity);
    }
}
