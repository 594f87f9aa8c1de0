package com.zenmelin.aplusbabies.Widget;

import android.view.View;
import android.widget.EditText;

/**
 * Makes the text field that gains focus the editor's current one, where pictures are inserted.
 */
class FocusChangeHandler implements View.OnFocusChangeListener {
    final MyRichEditText editor;

    FocusChangeHandler(MyRichEditText editor) {
        this.editor = editor;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            editor.currentEditText = (EditText) v;
        }
    }
}
