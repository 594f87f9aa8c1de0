/*
 * Limits RemarkActivity's memo to 280 bytes in GBK. It keeps a copy of the text before each change
 * and puts that copy back when the edited text goes over the limit.
 */
package com.zenmelin.aplusbabies.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.nio.charset.Charset;

class RemarkTextWatcher implements TextWatcher {
    final RemarkActivity activity;
    String previousText;

    RemarkTextWatcher(RemarkActivity activity) {
        this.activity = activity;

        previousText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = activity.memoEdit.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 280 GBK bytes, i.e. 140 Chinese characters
        if (activity.memoEdit.getText().toString().getBytes(Charset.forName("GBK")).length > 280) {
            // Restoring previousText fires this watcher again, and that pass is within the limit,
            // so it stops there; the caret then moves to the end and a toast is shown.
            activity.memoEdit.setText(previousText);
            activity.memoEdit.setSelection(activity.memoEdit.getText().length());
            activity.showToast("\u5907\u6ce8\u6700\u591a140\u4e2a\u6c49\u5b57\uff0c\u8bf7\u4fee\u6539");
        }
    }
}
